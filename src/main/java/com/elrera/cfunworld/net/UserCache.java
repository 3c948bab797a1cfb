/*
 * Keeps the logged-in user's profile as Gson JSON under the "user_info" key in shared preferences.
 * It also keeps per-user entries keyed by that user's id: the cached comic task, the last day the
 * app was opened, and group silent flags. A global first-run flag and the home banner are stored
 * as well. No copy is held in memory; every getter re-reads and re-parses the stored string, so a
 * save is seen by the next read. NetService depends on getUserToken and getUserLang for its
 * request headers.
 */
package com.elrera.cfunworld.net;

import android.text.TextUtils;

import com.elrera.cfunworld.R;
import com.elrera.cfunworld.bean.ComicTaskResInfo;
import com.elrera.cfunworld.bean.HomeBannerInfo;
import com.elrera.cfunworld.bean.UserInfo;
import com.elrera.cfunworld.util.AppUtil;
import com.elrera.cfunworld.util.LanguageUtil;
import com.elrera.cfunworld.util.LogUtil;
import com.elrera.cfunworld.util.ResUtil;
import com.elrera.cfunworld.util.SharePreUtil;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class UserCache {

    /**
     * Value for saveUserInfo's type argument that copies the identity fields returned by login.
     */
    public final static int USER_LOGIN = 1;
    /**
     * Value for saveUserInfo's type argument that copies the profile counters and the avatar.
     */
    public final static int USER_INFO = 2;

    /**
     * Merges rather than replaces: it loads the stored record, overwrites only the fields chosen
     * by userInfoType, and writes everything back. Fields outside the chosen set, such as lang,
     * keep their stored values, and any other type value rewrites the record unchanged. info.info
     * must be non-null.
     */
    public static void saveUserInfo(UserInfo info, int userInfoType) {
        UserInfo beanInfo = getUserInfo();
        if (userInfoType == USER_LOGIN) {
            beanInfo.info.name = info.info.name;
            beanInfo.info.id = info.info.id;
            beanInfo.info.avatar = info.info.avatar;
            beanInfo.info.token = info.info.token;
            beanInfo.info.phone = info.info.phone;
            beanInfo.info.invitation = info.info.invitation;
        } else if (userInfoType == USER_INFO) {
            beanInfo.info.name = info.info.name;
            beanInfo.info.cfun_num = info.info.cfun_num;
            beanInfo.info.fond_num = info.info.fond_num;
            beanInfo.info.buy_num = info.info.buy_num;
            beanInfo.info.avatar = info.info.avatar;
            beanInfo.info.avatar_level = info.info.avatar_level;
            beanInfo.info.workload = info.info.workload;
        }
        SharePreUtil.setString(AppUtil.getContext(), "user_info", new Gson().toJson(beanInfo));
    }

    public static UserInfo getUserInfo() {

        UserInfo beanInfo;
        String beanStr = SharePreUtil.getString(AppUtil.getContext(), "user_info");
        // An empty or absent string, including the state after clear(), yields a blank record
        // whose info is non-null, so callers can read info fields without a null check; those
        // fields are then null.
        if (TextUtils.isEmpty(beanStr)) {
            beanInfo = new UserInfo();
            beanInfo.info = new UserInfo.UserData();
        } else {
            beanInfo = new Gson().fromJson(beanStr, UserInfo.class);
        }
        return beanInfo;
    }

    public static String getUserToken() {
        String token;
        UserInfo beanInfo = getUserInfo();
        // For a blank record this returns the null token field; NetService treats null and ""
        // alike.
        if (beanInfo != null && beanInfo.info != null) {
            token = beanInfo.info.token;
        } else {
            token = "";
        }
        return token;
    }

    public static String getUserLang() {
        String lang;
        UserInfo beanInfo = getUserInfo();
        if (beanInfo != null && beanInfo.info != null && beanInfo.info.lang != null ) {
            lang = beanInfo.info.lang;
        } else {
            // The fallback is set only on the local copy and never saved, so each call recomputes
            // it from LanguageUtil until a language is stored.
            beanInfo.info.lang = LanguageUtil.getCurLanguageLetter();
            lang = beanInfo.info.lang;
        }
        return lang;
    }

    /**
     * 缓存用户任务
     *
     * @param userTaskInfo
     */
    public static void saveUserComicTask(ComicTaskResInfo userTaskInfo) {
        UserInfo beanInfo = getUserInfo();
        String id = beanInfo.info.id;
        // The task is cached only for a known user, under the key "<id>_user_task", so each
        // account keeps its own task.
        if (!TextUtils.isEmpty(id)) {
            SharePreUtil.setString(AppUtil.getContext(), id + "_user_task", new Gson().toJson(userTaskInfo));
        }
    }

    public static ComicTaskResInfo getUserComicTask() {
        UserInfo beanInfo = getUserInfo();
        String id = beanInfo.info.id;

        String userTaskStr = SharePreUtil.getString(AppUtil.getContext(), id + "_user_task");
        // Returns null only when the stored string is null; otherwise Gson parses it.
        if (userTaskStr == null) {
            return null;
        }

        ComicTaskResInfo beanTask = new Gson().fromJson(userTaskStr, ComicTaskResInfo.class);
        if (beanTask != null) {
            // Each of the four checks runs on its own, replacing the server's taskDesc with a
            // localized string for a known action type; other types keep the stored description.
            // tlz must be non-null.
            if (APIConstants.TASK_ACTION_TODAY_LOGIN == beanTask.tlz.actionType) {
                beanTask.tlz.taskDesc = ResUtil.getString(R.string.day_login);
            }
            if (APIConstants.TASK_ACTION_COMIC_FOND == beanTask.tlz.actionType) {
                beanTask.tlz.taskDesc = ResUtil.getString(R.string.workload_type_3);
            }
            if (APIConstants.TASK_ACTION_COMIC_COMMENT == beanTask.tlz.actionType) {
                beanTask.tlz.taskDesc = ResUtil.getString(R.string.workload_type_5);
            }
            if (APIConstants.TASK_ACTION_COMMENT_FOND == beanTask.tlz.actionType) {
                beanTask.tlz.taskDesc = ResUtil.getString(R.string.workload_type_11);
            }
        }

        return beanTask;
    }

    /**
     * 是否第一次进入APP
     */
    public static void setUserFirst(boolean isFirst) {
        // The key must be spelled identically here and in isUserFirst, or the flag is never read
        // back.
        SharePreUtil.setBoolean(AppUtil.getContext(), "isAppFisrt", isFirst);
    }

    public static boolean isUserFirst() {
        // Defaults to true, so a fresh install reports a first launch until setUserFirst(false) is
        // called.
        return SharePreUtil.getBoolean(AppUtil.getContext(), "isAppFisrt", true);
    }

    /**
     * 缓存用户当天首次进APP，用来判断是否第一次登陆
     *
     */
    public static void setTodayFirst() {
        UserInfo beanInfo = getUserInfo();
        String id = beanInfo.info.id;

        Calendar mCal = Calendar.getInstance();
        // The stored value has day granularity in the device's time zone; isTodayFirst formats the
        // same way and compares the two strings for equality.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        LogUtil.d("系统时间","==========="+format.format(mCal.getTime()));
        SharePreUtil.setString(AppUtil.getContext(), id + "_isToadyFisrt", ""+format.format(mCal.getTime()));
    }

    public static boolean isTodayFirst() {
        UserInfo beanInfo = getUserInfo();
        String id = beanInfo.info.id;
        Calendar mCal = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        String today = format.format(mCal.getTime());
        String savedDay = SharePreUtil.getString(AppUtil.getContext(), id + "_isToadyFisrt");
        // True when nothing is saved for this user or the saved day differs from today, so the
        // first launch each day reports true and later launches that day report false.
        return !today.equals(savedDay);
    }

    public static void clear() {
        // Only the profile is emptied; per-user task, day and group keys stay stored under the old
        // id.
        SharePreUtil.setString(AppUtil.getContext(), "user_info", "");
    }

    public static void saveUserLang() {
        LanguageUtil.saveCurLanguage(LanguageUtil.getCurLanguage());
    }

    public static void saveHomeBanner(HomeBannerInfo homeBannerInfo) {
        SharePreUtil.setString(AppUtil.getContext(), "home_banner", new Gson().toJson(homeBannerInfo));
    }

    public static HomeBannerInfo getHomeBanner() {
        HomeBannerInfo homeBannerInfo;
        String homeBannerStr = SharePreUtil.getString(AppUtil.getContext(), "home_banner");
        // There is no empty check; Gson returns null for an empty string, so callers may receive
        // null.
        homeBannerInfo = new Gson().fromJson(homeBannerStr, HomeBannerInfo.class);
        return homeBannerInfo;
    }

    public static void setGroupSilent(String chatId, boolean isSilent) {
        LogUtil.d("","存，user_" + UserCache.getUserInfo().info.id + "_group_" + chatId + ", " + isSilent);
        // The flag is stored per user and chat under "user_<id>_group_<chatId>"; isGroupSilent
        // builds the same key and defaults to false.
        SharePreUtil.setBoolean(AppUtil.getContext(), "user_" + UserCache.getUserInfo().info.id + "_group_" + chatId, isSilent);
    }

    public static boolean isGroupSilent(String chatId) {
        boolean isSilent = SharePreUtil.getBoolean(AppUtil.getContext(), "user_" + UserCache.getUserInfo().info.id + "_group_" + chatId, false);
        LogUtil.d("","取，user_" + UserCache.getUserInfo().info.id + "_group_" + chatId + ", " + isSilent);
        return isSilent;
    }
}
