/*
 * Converts text to pinyin char by char with pinyin4j, joining the readings with no separator.
 */
package com.elrera.cfunworld.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（小写、无声调，多音字取第一个读音），非汉字原样保留，例如 "中国" 得到 "zhongguo"
 */
public class HanziToPinyin {

    public static String getPinYin(String hanzi) {
        // null gives an empty string instead of throwing.
        if (hanzi == null) {
            return "";
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // ü is written as the letter v.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder sb = new StringBuilder();
        // Loops over UTF-16 chars, so a character outside the BMP is handled as two surrogates.
        for (char c : hanzi.toCharArray()) {
            String[] pinyins = null;
            try {
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // The error is only printed. pinyins stays null, so the char is appended as is.
                e.printStackTrace();
            }
            // A char with no reading, such as a digit, is kept. For several readings only the
            // first is used.
            if (pinyins != null && pinyins.length > 0) {
                sb.append(pinyins[0]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
