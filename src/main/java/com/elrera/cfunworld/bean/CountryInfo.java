/*
 * Country or region entry read from country.json, with code, locale and English and Chinese names.
 * pinyin is set afterwards, and getFirstChar derives an uppercase index letter from it for
 * grouping.
 */
package com.elrera.cfunworld.bean;

import java.io.Serializable;

/**
 * 国家/地区（assets/country.json）
 */
public class CountryInfo implements Serializable {
    public String code;
    public String locale;
    public String en;
    public String zh;
    public boolean isCheck;
    private String pinyin;

    public CountryInfo() {
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getPinyin() {
        return pinyin == null ? "" : pinyin;
    }

    /**
     * 拼音首字母（大写），非字母为 '#'
     */
    public char getFirstChar() {
        // A null pinyin reads as "", which gives '#'; e.g. "zhongguo" gives 'Z' and "3d" gives
        // '#'.
        String py = getPinyin();
        if (py.length() > 0) {
            char c = Character.toUpperCase(py.charAt(0));
            // The range check puts non-Latin letters, which toUpperCase can leave outside A to Z,
            // in the '#' group.
            if (c >= 'A' && c <= 'Z') {
                return c;
            }
        }
        return '#';
    }
}
