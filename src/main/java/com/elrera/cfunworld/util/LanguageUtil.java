/*
 * Keeps the app's language as an index from 0 to 3, in the order Chinese, English, Japanese,
 * Korean, under the preference key "lanIndex", and applies it to the shared Resources
 * configuration. getCurLanguage returns the saved index, or one derived from the system locale
 * when none is saved. saveCurLanguage applies a locale and stores its index, and setLang reapplies
 * the current one. This index order must match languageLetters, both flag arrays and the
 * languageLarge and languageSmall string arrays. The isCN, isEN, isJP and isKr checks read
 * getLocale, not the saved index.
 */
package com.elrera.cfunworld.util;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import com.elrera.cfunworld.R;
import com.elrera.cfunworld.bean.LanguageInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

//多语言切换工具类
public class LanguageUtil {
    /**
     * Replaced by a new list on every getLanguageList call, so it only holds the latest result.
     */
    private static List<LanguageInfo> mLanguageList;
    /**
     * A letter's position is its language index; getCurLanguage looks for these as substrings of
     * the locale's language and country codes.
     */
    private static String[] languageLetters = {"cn", "en", "jp", "kr"};//语言代号

    /**
     * Loops over languageLarge and indexes languageSmall and drawArray with the same i, so all three
     * must have the same length (at most 4). The preference is read again on each pass.
     */
    public static List<LanguageInfo> getLanguageList() {
        mLanguageList = new ArrayList<LanguageInfo>();
        int[] drawArray = {R.mipmap.ic_cn, R.mipmap.ic_en, R.mipmap.ic_jp, R.mipmap.ic_kor};
        for (int i = 0; i < ResUtil.getStringArray(R.array.languageLarge).length; i++) {
            LanguageInfo info = new LanguageInfo(ResUtil.getStringArray(R.array.languageLarge)[i],
                    ResUtil.getStringArray(R.array.languageSmall)[i],
                    ResUtil.getDrawable(drawArray[i]));
            int index = getCurLanguage();
            //当前语言对应的项为选中
            if (index >= 0) {
                // Only the entry at the current index is marked checked; with -1 none is.
                if (index == i) {
                    info.isCheck = true;
                }
            }

            mLanguageList.add(info);
        }
        return mLanguageList;
    }

    /**
     * If nothing is saved yet but the system locale matches, this stores the derived index, so
     * later calls read the preference instead of the locale. With -1 it changes nothing.
     */
    public static void setLang() {
        saveCurLanguage(getCurLanguage());
    }

    //保持与本地化数据一致
    public static void saveCurLanguage(int languageIndex) {
        // Only 0 to 3 map to a locale; 0 and 3 carry a country (zh_CN, ko_KR), while 1 and 2 carry
        // only a language.
        Locale locale = null;
        if (languageIndex == 0) {
            locale = Locale.SIMPLIFIED_CHINESE;
        }

        if (languageIndex == 1) {
            locale = Locale.ENGLISH;
        }

        if (languageIndex == 2) {
            locale = Locale.JAPANESE;
        }

        if (languageIndex == 3) {
            locale = Locale.KOREA;
        }
        // -1（不支持的系统语言）：保持不变，也不保存
        if (locale == null) {
            return;
        }
        setLocale(locale);
        SharePreUtil.setInteger(AppUtil.getContext(), "lanIndex", languageIndex);

    }

    public static int getCurLanguage() {
        int lanIndex = SharePreUtil.getInteger(AppUtil.getContext(), "lanIndex", -1);

        if (lanIndex == -1) {
            Locale locale = getLocale();
            if (locale != null) {
                LogUtil.d("语言环境", "local=======" + locale);
                String language = locale.getLanguage() + "-" + locale.getCountry();
                LogUtil.e("语言环境", "get language:" + language);
                for (int i = 0; i < languageLetters.length; i++) {
                    // Each letter is tried against the language, then the country, before the next
                    // letter. zh-CN matches "cn" by country and gives 0; ja-JP and ko-KR match by
                    // "jp" and "kr"; en-US gives 1. en-CN gives 0 because "cn" is tried first, and
                    // zh-TW matches nothing, so it falls through to -1.
                    if (locale.getLanguage().toLowerCase().contains(languageLetters[i])) {

                        return i;
                    } else if (locale.getCountry().toLowerCase().contains(languageLetters[i])) {

                        return i;
                    }
                }
            }
        }
        // A derived index is returned but not saved here.
        return lanIndex;
    }

    public static String getCurLanguageLetter() {
        // When getCurLanguage returns -1 the default resources' language, "en", is used.
        int index = getCurLanguage();
        return languageLetters[index >= 0 ? index : 1];
    }

    public static Drawable getCurLanguageRes() {
        int resIndex = getCurLanguage();
        int[] drawArray = {R.mipmap.ic_cn, R.mipmap.ic_en, R.mipmap.ic_jp, R.mipmap.ic_kor};

        // -1 (a system language none of the four) has no flag.
        return resIndex >= 0 ? ResUtil.getDrawable(drawArray[resIndex]) : null;
    }


    /**
     * On API 24 and above this is the first entry of the default locale list; below that it is the
     * JVM default locale.
     */
    private static Locale getLocale() {
        Configuration configuration = ResUtil.getResource().getConfiguration();
        DisplayMetrics dm = ResUtil.getResource().getDisplayMetrics();
        Locale locale = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        return locale;
    }

    /**
     * Sets the JVM default and the configuration's locale, then updateConfiguration pushes both
     * into the Resources that ResUtil uses, so later lookups resolve for the new language.
     */
    private static void setLocale(Locale tarLocale) {
        Configuration configuration = ResUtil.getResource().getConfiguration();
        DisplayMetrics dm = ResUtil.getResource().getDisplayMetrics();
        Locale.setDefault(tarLocale);
        if (Build.VERSION.SDK_INT >= 24) {
            configuration.setLocale(tarLocale);
        } else {
            configuration.locale = tarLocale;
        }
        ResUtil.getResource().updateConfiguration(configuration, dm);
        String language = tarLocale.getLanguage() + "-" + tarLocale.getCountry();
        LogUtil.d("语言环境", "set language:" + language);

    }

    //判断当前系统语言是否是zh，即是否是中文
    public static boolean isCN() {
        Locale locale = getLocale();
        LogUtil.d("语言环境","==是否中文==="+locale.getLanguage());
        if (locale.getLanguage().toLowerCase().contains("zh")){
            return true;
        }else {
            return false;
        }

    }
    //判断当前系统语言是否是en，即是否是英文
    public static boolean isEN() {
        Locale locale = getLocale();
        LogUtil.d("语言环境","==是否英文==="+locale.getLanguage()+","+(getLocale()==Locale.ENGLISH)+"，"+Locale.ENGLISH.getLanguage());

        // True when the language code is exactly "en", whatever the country.
        if (getLocale()==Locale.ENGLISH||locale.getLanguage().equals(Locale.ENGLISH.getLanguage())){
            return true;
        }else {
            return false;
        }

    }
    //判断当前系统语言是否是ja，即是否是日文
    public static boolean isJP() {
        Locale locale = getLocale();
        LogUtil.d("语言环境","==是否日文==="+locale.getLanguage());
        if (locale.getLanguage().toLowerCase().contains("ja")){
            return true;
        }else if (getLocale()==Locale.JAPANESE){
            return true;
        }else {
            return false;
        }

    }
    //判断当前系统语言是否是ko，即是否是韩文
    public static boolean isKr() {
        Locale locale = getLocale();
        LogUtil.d("语言环境","==是否韩文==="+locale.getLanguage()+","+locale.getCountry());
        if (locale.getLanguage().toLowerCase().contains("ko")){
            return true;
        }else if (getLocale()==Locale.KOREA){
            return true;
        }else {
            return false;
        }

    }
}
