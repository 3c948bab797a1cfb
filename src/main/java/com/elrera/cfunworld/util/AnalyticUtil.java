/*
 * Wraps the Umeng MobclickAgent statistics API in static helpers, so screens can report analytics
 * without calling the library directly. The setup calls (debug mode, crash capture, log
 * encryption) and the session calls (resume, pause, sign-in) pass their arguments on unchanged.
 * Each named event helper picks one of the key constants and passes it to onAction, which calls
 * MobclickAgent.onEvent. Helpers that take an id first put it into a one-entry map, so the event
 * is sent with a single attribute.
 */
package com.elrera.cfunworld.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no instance state, and every member is static, so callers use it without creating an
 * object.
 */
public class AnalyticUtil {

    //友盟统计自定义事件KEY
    public static String ACTION_LOGIN_LOGIN = "Login_LoginButton"; // 登录
    /**
     * Each key is the event ID given to onEvent; its trailing comment names the UI action it
     * marks.
     */
    public static String ACTION_LOGIN_REGISTERED = "Login_Registered"; // 立即注册
    public static String ACTION_HOMEPAGE_CFUN = "Homepage_Cfun"; // CFUN 流转主页
    public static String ACTION_HOMEPAGE_MINING_POWER = "Homepage_MiningPowerValue"; // 本月矿工
    public static String ACTION_HOMEPAGE_WORKS = "Homepage_Works"; // 精選優質
    public static String ACTION_HOMEPAGE_MY = "Homepage_MePageButton"; // 我的
    public static String ACTION_WORKS_DETAIL_COMIC_CHAPTER = "Worksdetails_Workselection"; // 作品selection
    public static String ACTION_WORKS_DETAIL_COMIC_TRY_READ = "Worksdetails_Readingtest"; // 閱讀試看
    public static String ACTION_WORKS_DETAIL_COMIC_BUY = "Worksdetails_Purchase"; // 購買選集
    public static String ACTION_WORKS_DETAIL_COMIC_GOON_READ = "Worksdetails_Continuereading"; // 繼續閱讀
    public static String ACTION_WORKS_DETAIL_COMIC_BUY_TIP_CONFIRM_BUY = "Buytipspage_Confirmorder"; // 确定购买
    public static String ACTION_WORKS_DETAIL_COMIC_BUY_TIP_JUST_CHARGE = "Buytipspage_Chargetokensnow"; // 立即充值
    public static String ACTION_WORKS_DETAIL_COMIC_BUY_TIP_BUY_SUCCESS_TO_SHARE_NOW = "Buysuccesstipspage_Sharingnow"; // 立即分享
    public static String ACTION_WORKS_DETAIL_COMIC_BUY_TIP_BUY_SUCCESS_GOON_READ = "Buysuccesstipspage_Continuereading"; // 继续阅读
    public static String ACTION_REGISTER_REGIST = "Registrationpage_Registration"; // 点击注册
    public static String ACTION_REGISTER_LOGIN = "Registrationpage_Login"; // 快速登录
    public static String ACTION_REGISTER_SUCCESS = "Sucessfulregistrationpage_Finishtextlink"; // 碎碎念条款
    public static String ACTION_VERSION_UPDATE_NOT_MUST_CANCLE = "UpdateNonMandatoryBullets_CancelButton"; // 暂时不更新
    public static String ACTION_VERSION_UPDATE_NOT_MUST_CONFIRM_UPDATE = "UpdateNonMandatoryBullets_UpdateButton"; // (非必须升级)马上更新
    public static String ACTION_VERSION_UPDATE_MUST_CONFIRM_UPDATE = "UpdateMandatoryBullets_UpdateButton"; // (必须升级)马上更新
    public static String ACTION_CFCHAT_SEND_MESSAGE_COUNT = "CFChatSendMessageCount"; // CFUIM发布聊天
    public static String ACTION_CFCHAT_SEND_MESSAGE_COUNT_WITH_ARGUE = "CFChatSendMessageCountWithArgue"; // CFUIM发布讨论

    //友盟设置Debug模式
    public static void setDebugMode(boolean debug) {
        // Passes the flag to a library-wide setting, so it covers every later call made through
        // this class.
        MobclickAgent.setDebugMode(debug);
    }

    //友盟设置是否 捕获未能处理的 异常信息
    public static void setCatchUncaughtException(boolean enable) {
        // When enabled, the library records exceptions that nothing else caught; the flag is
        // passed on as is.
        MobclickAgent.setCatchUncaughtExceptions(enable);
    }


    public static void onResume(Context context) {
        // Call this together with onPause for the same screen; the library uses the resume and
        // pause pair to time the page.
        MobclickAgent.onResume(context);
    }


    public static void onPause(Context context) {
        // Closes the interval that onResume opened for the same context.
        MobclickAgent.onPause(context);
    }


    public static void onUserLogin(String uid) {
        // Signs the profile in with only a user id; the overload below also names the account
        // provider.
        MobclickAgent.onProfileSignIn(uid);
    }
    public static void onUserLogin(String provider, String uid) {
        MobclickAgent.onProfileSignIn( provider, uid);
    }

    //友盟 对上传的日志文件加密
    public static void enableEncrypt(boolean enable) {
        // Turns encryption of uploaded logs on or off for all later uploads.
        MobclickAgent.enableEncrypt(enable);
    }

    //友盟 自定义事件统计
    public static void onAction( Context context, String actionId ) {
        // Every helper below that takes no id ends here and sends the event ID with no attributes.
        MobclickAgent.onEvent( context, actionId );
    }
    public static void onAction( Context context, String actionId, Map< String, String > actionParams ) {
        // Helpers that take an id end here; each map entry becomes an attribute of the event, such
        // as worksId=42 for a tap on a featured work.
        MobclickAgent.onEvent( context, actionId, actionParams );
    }

    /**
     * 登录
     * 登录
     */
    public static void onActionLoginLogin(Context context){
        onAction(context,ACTION_LOGIN_LOGIN);
    }

    /**
     * 登录
     * 立即注册
     */
    public static void onActionLoginRegist(Context context){
        onAction(context,ACTION_LOGIN_REGISTERED);
    }

    /**
     * 首页
     * CFUN 流转
     */
    public static void onActionHomeCFUN(Context context){
        onAction(context,ACTION_HOMEPAGE_CFUN);
    }

    /**
     * 首页
     * 本月矿工
     */
    public static void onActionHomeKL(Context context){
        onAction(context,ACTION_HOMEPAGE_MINING_POWER);
    }

    /**
     * 首页
     * 精選優質
     * @param worksId 作品Id
     */
    public static void onActionHomeWorks(Context context,String worksId){
        // A new map is built on each call, so no attributes carry over from one event to the next.
        Map<String,String> params = new HashMap<String,String>();
        params.put("worksId",worksId);
        onAction(context,ACTION_HOMEPAGE_WORKS,params);
    }

    /**
     * me页
     */
    public static void onActionHomeMy(Context context){
        onAction(context,ACTION_HOMEPAGE_MY);
    }

    //work --> 作品详情 -> 选集

    /**
     * work --> 作品详情 -> 选集
     * @param chapterId 章回Id
     */
    public static void onActionComicChapter(Context context,String chapterId){
        Map<String,String> params = new HashMap<String,String>();
        // The chapter id is sent under the key "chaperId", spelled exactly this way, so reports
        // must look it up by that key.
        params.put("chaperId",chapterId);
        onAction(context,ACTION_WORKS_DETAIL_COMIC_CHAPTER,params);
    }

    /**
     * work --> 作品详情 -> 阅读试看
     */
    public static void onActionComicReadTry(Context context){
        onAction(context,ACTION_WORKS_DETAIL_COMIC_TRY_READ);
    }

    /**
     * work --> 作品详情 -> 购买选集
     */
    public static void onActionComicBuy(Context context){
        onAction(context,ACTION_WORKS_DETAIL_COMIC_BUY);
    }

    /**
     * work --> 作品详情 -> 继续阅读
     */
    public static void onActionComicGoonRead(Context context){
        onAction(context,ACTION_WORKS_DETAIL_COMIC_GOON_READ);
    }

    /**
     * work --> 购买确认弹框 -> 确定购买
     */
    public static void onActionComicBuyTipConfirmBuy(Context context){
        // The two buttons of the purchase confirmation dialog send separate events, so confirm
        // taps and top-up taps can be counted apart.
        onAction(context,ACTION_WORKS_DETAIL_COMIC_BUY_TIP_CONFIRM_BUY);
    }

    /**
     * work --> 购买确认弹框 -> 立即充值
     */
    public static void onActionComicBuyTipToCharge(Context context){
        onAction(context,ACTION_WORKS_DETAIL_COMIC_BUY_TIP_JUST_CHARGE);
    }

    /**
     * work --> 购买Status弹框 ->购買成功 -> 继续阅读
     */
    public static void onActionComicSuccessBuyTipGoonRead(Context context){
        // Success-dialog buttons have their own keys, separate from the detail page's
        // continue-reading key, so the two entry points stay distinct.
        onAction(context,ACTION_WORKS_DETAIL_COMIC_BUY_TIP_BUY_SUCCESS_GOON_READ);
    }

    /**
     * work --> 购买Status弹框 ->购買成功 -> 立即分享
     */
    public static void onActionComicSuccessBuyTipShareNow(Context context){
        onAction(context,ACTION_WORKS_DETAIL_COMIC_BUY_TIP_BUY_SUCCESS_TO_SHARE_NOW);
    }



    /**
     * 注册页
     * 点击注册
     */
    public static void onActionRegisterRegist(Context context){
        onAction(context,ACTION_REGISTER_REGIST);
    }

    /**
     * 注册页
     * 快速登录
     */
    public static void onActionRegisterLogin(Context context){
        onAction(context,ACTION_REGISTER_LOGIN);
    }


    /**
     * CFUIM发布聊天
     */

    public static void onActionCFChatSendMessageCount(Context context,String groupId){
        Map<String,String> params = new HashMap<String,String>();
        // The group id goes with each sent chat message, so message counts can be split by group.
        params.put("groupId",groupId);
        onAction(context,ACTION_CFCHAT_SEND_MESSAGE_COUNT,params);
    }


    /**
     * CFUIM发布讨论
     */
    public static void onActionCFChatSendMessageCountWithArgue(Context context,String argueId){
        Map<String,String> params = new HashMap<String,String>();
        // Discussion messages use their own event and an argueId attribute, so they are counted
        // apart from group chat.
        params.put("argueId",argueId);
        onAction(context,ACTION_CFCHAT_SEND_MESSAGE_COUNT_WITH_ARGUE,params);
    }
}
