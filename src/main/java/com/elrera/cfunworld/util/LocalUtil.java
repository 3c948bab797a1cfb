/*
 * Picks the language-specific field of a server bean by testing isCN, isEN, isJP and isKr in that
 * order, so the first matching system language wins. When none matches, the string getters return
 * "" and the chapter getter returns null. getUserAgreement instead appends the app's current
 * language letter to a URL as a query parameter. Beans must not be null, and a field is returned
 * as stored, so it may itself be null.
 */
package com.elrera.cfunworld.util;

import com.elrera.cfunworld.bean.ComicChapterInfo;
import com.elrera.cfunworld.bean.ComicInfo;
import com.elrera.cfunworld.bean.ComicWorksInfo;
import com.elrera.cfunworld.bean.CountryInfo;
import com.elrera.cfunworld.bean.GroupInfo;

import java.util.List;

/*
 * -----------------------
 * 本地化获取类
 * -----------------------
 * */
public class LocalUtil {
    //获取漫画标签
    public static String getComicLabel(ComicInfo.LabelInfo info) {
        // Each language test reads the locale again and logs it, so one call may do up to four
        // lookups.
        if (LanguageUtil.isCN()) {
            return info.cn_name;
        } else if (LanguageUtil.isEN()) {
            return info.en_name;
        } else if (LanguageUtil.isJP()) {
            return info.jp_name;
        } else if (LanguageUtil.isKr()) {
            return info.kr_name;
        }
        return "";
    }

    //获取漫画作品详情界面后的标签
    public static String getComicDetailLabel(ComicWorksInfo.LabelDetail info) {
        if (LanguageUtil.isCN()) {
            return info.cn_name;
        } else if (LanguageUtil.isEN()) {
            return info.en_name;
        } else if (LanguageUtil.isJP()) {
            return info.jp_name;
        } else if (LanguageUtil.isKr()) {
            return info.kr_name;
        }
        return "";
    }

    //获取漫画作品章节内容
    public static List<String> getComicChapterList(ComicChapterInfo.ComicInfo info) {
        // The bean's own list is returned, not a copy, so a caller that changes it changes info. A
        // null result must be checked before use.
        if (LanguageUtil.isCN()) {
            return info.content_cn;
        } else if (LanguageUtil.isEN()) {
            return info.content_cn;
        } else if (LanguageUtil.isJP()) {
            return info.content_jp;
        } else if (LanguageUtil.isKr()) {
            return info.content_jp;
        }
        return null;
    }

    //国家名称
    public static String getCountryName(CountryInfo info) {
        if (LanguageUtil.isCN()) {
            return info.zh;
        } else if (LanguageUtil.isEN()) {
            return info.en;
        } else if (LanguageUtil.isJP()) {
            return info.en;//日文暂时用英文代替
        } else if (LanguageUtil.isKr()) {
            return info.en;//韩语暂用英文代替
        }
        return "";
    }

    //群组讨论区阵营标题
    public static String getGroupCampTitle(GroupInfo.ArgueInfo info) {
        if (LanguageUtil.isCN()) {
            return info.cn_title;
        } else if (LanguageUtil.isEN()) {
            return info.en_title;
        } else if (LanguageUtil.isJP()) {
            return info.jp_title;
        } else if (LanguageUtil.isKr()) {
            return info.kr_title;
        }
        return "";
    }
    //注册界面——用户协议
    public static String getUserAgreement(String url){
        // getCurLanguageLetter never returns null; it gives "en" when no language index is
        // known. The url is used as-is, so a url that already has a query gets a second "?".
        String lan = LanguageUtil.getCurLanguageLetter();
        if (lan!=null){
            // With Japanese current, "/agreement" becomes "/agreement?language=jp".
            url = url+"?language="+lan;
        }
        LogUtil.d("注册协议地址","注册协议地址："+url);
        return url;
    }
}
