/*
 * Collects the app's server endpoints, input length limits and task codes as static members. Most
 * endpoints are final strings built once at class load by appending a relative path to SERVER_URL,
 * which is HOST followed by API_URL. Constants ending in a slash leave room for an id to be
 * concatenated after them, while methods build paths whose id sits in the middle. The image host,
 * the agreement page and the share link are read or written separately and do not follow HOST.
 */
package com.elrera.cfunworld.net;

import com.elrera.cfunworld.util.LogUtil;

public class APIConstants {
    /*******************************************************************************************************/
    /** 服务器接口URL*/
    public static final String API_URL = "api/v1/";

    /**最大清单页码数*/
    public static final int PAGE_NUM = 20;
    /**最小手机号码长度*/
    public static final int USER_PHONE_MIN = 5;
    /**最大手机号码长度*/
    public static final int USER_PHONE_MAX = 11;
    /**最小密码长度*/
    public static final int USER_PWD_MIN = 6;
    /**最大密码长度*/
    public static final int USER_PWD_MAX = 18;
    /**最大验证码长度*/
    public static final int USER_MSG_CODE_MAX = 6;

    /*******************************************************************************************************/
    /** app核心功能*/
    private static final String PLATFORM_TYPE = "0";
    /**
     * HOST comes from the system property cfun.host (default the live host). Changing it also
     * changes SERVER_URL and every endpoint built from it. The agreement and share URLs are
     * written out separately; the image host comes from cfun.images (see getImageUrl).
     */
    public static final String HOST = System.getProperty("cfun.host", "https://www.comic-site.example/"); //正式服
    public static final String SERVER_URL = HOST + API_URL;
    /**
     * Unlike the endpoints this flag is neither final nor initialised, so it starts false and any
     * caller can change it at run time.
     */
    public static boolean debug;
    //获取服务器状态
    public static final String SERVER_STATE = SERVER_URL + "o/server/status";
    // 版本信息
    public static final String APP_VERSION = SERVER_URL + "o/package/" + PLATFORM_TYPE + "/info";
    // 举报原因
    public static final String REPORT_REASON = SERVER_URL + "o/report/reason";
    //获取用户信息
    public static final String USER_INFO = SERVER_URL + "user/";
    //用户账单
    public static final String USER_WORKBIll = SERVER_URL + "user/bill";
    // 发送验证码信息
    public static final String USER_CODE_MSG = SERVER_URL + "user/send/code/msg";
    // 注册
    public static final String USER_REGISTER = SERVER_URL + "user/register";
    //登录
    public static final String USER_LOGIN = SERVER_URL + "user/login";
    //重置密码
    public static final String USER_RESET_PWD = SERVER_URL + "user/reset/password";
    //用户昵称
    public static final String USER_NICK = SERVER_URL + "user/name";
    //昵称是否重复检查
    public static final String USER_NICK_CHECK = SERVER_URL + "user/name/check";
    // 反馈
    public static final String USER_FEEDBACK = SERVER_URL + "user/feedback";
    /**
     * Spelled out with http and a fragment route rather than built from SERVER_URL, so it stays
     * the same when cfun.host points elsewhere.
     */
    public static final String USER_AGREEMENT = "http://www.comic-site.example/#/agreement";
    // 用户任务
    public static final String USER_WORKLOAD = SERVER_URL + "user/workload";
    //首次登录
    public static final String HOME_FIRST_LOGIN = SERVER_URL + "user/login";
    //发表漫画评论
    public static final String COMIC_COMMENT = SERVER_URL + "comment/cartoon";
    //漫画评论列表
    public static final String COMIC_COMMENT_LIST = SERVER_URL + "comment/cartoon/";
    //评论支持
    public static final String COMIC_COMMENT_PRAISE = SERVER_URL + "comment/praise/";
    //删除评论
    public static final String COMIC_COMMENT_DELETE = SERVER_URL + "comment/delete/";
    //举报评论
    public static final String COMIC_COMMENT_REPORT = SERVER_URL + "comment/report";

    //广场话题列表
    public static final String SQUARE_INFO = SERVER_URL + "topic/list";
    //发布
    public static final String SQUARE_CREATE = SERVER_URL + "topic/create";

    //首页banner图地址
    public static final String HOME_BANNER = SERVER_URL + "home/banner";

    /**
     * Ends in a slash so a further path segment can be concatenated directly; HOME_BANNER and
     * HOME_GOODLIST share this prefix but are spelled out on their own.
     */
    public static final String HOME = SERVER_URL + "home/";
    public static final String USER_AVATAR_INIT = SERVER_URL + "avatar/init/list";
    public static final String USER_FIRST_AVATAR = SERVER_URL + "user/first/avatar";

    /*******************************************************************************************************/
    /** 首页清单相关接口*/
    public static final String HOME_GOODLIST = SERVER_URL + "home/goods/list";
    /** 漫画内容接口*/
    // 漫画章节信息
    public static final String CARTOON_INFO = SERVER_URL + "cartoon/info/";
    // 读取漫画接口
    public static final String CARTOON_CHAPTER = SERVER_URL + "cartoon/read/";
    // 创作者信息
    public static final String CARTOON_AUTHOR_INFO = SERVER_URL + "cartoon/author/";

    /*******************************************************************************************************/
    // 获取作者信息
    public static String getAuthorInfo(String id) {
        // Puts the id between cartoon/author/ and /list, so id 41 gives SERVER_URL +
        // cartoon/author/41/list; a null id is concatenated as the text null instead of throwing.
        return SERVER_URL + "cartoon/author/" + id + "/list";
    }

    // 用户收藏的漫画
    public static final String USER_CARTOON_FOND = SERVER_URL + "cartoon/fond/";
    /*******************************************************************************************************/
    //获取漫画组详情
    public static final String COMIC_GROUP_INFO = SERVER_URL + "cartoon/group/info/";
    //通过环信群组获取漫画组详情
    public static final String EASE_GROUP_INFO = SERVER_URL + "cartoon/group/info/hx/";
    //群漫画加入群聊
    public static final String GROUP_JOIN = SERVER_URL + "cartoon/group/join/";
    //群漫画退出群聊
    public static final String GROUP_EXIT = SERVER_URL + "cartoon/group/exit/";
    //添加管理员
    public static final String GROUP_ADMIN_ADD = SERVER_URL + "cartoon/group/add/admin";
    //取消管理员
    public static final String GROUP_ADMIN_DEL = SERVER_URL + "cartoon/group/del/admin";
    //群组的消息(CFun消息)
    public static String getGroupMsgCFun(String group) {
        // The group id sits in the middle of the path: group g7 yields SERVER_URL +
        // cartoon/group/g7/sendmsg.
        return SERVER_URL + "cartoon/group/" + group + "/sendmsg";
    }
    //群组的消息
    public static final String GROUP_MSG = SERVER_URL + "cartoon/group/";
    //获取群组消息次数
    public static String getGroupMsgTimes(String group) {
        // Same prefix as getGroupMsgCFun and GROUP_MSG, differing only in the final msgnum
        // segment.
        return SERVER_URL + "cartoon/group/" + group + "/msgnum";
    }

    //群组成员
    public static final String GROUP_MEMBERS = SERVER_URL + "cartoon/group/members/";
    //群组阵营
    public static final String GROUP_USER_CAMP = SERVER_URL + "cartoon/group/set/argue";
    /*******************************************************************************************************/
    // 获取图片url
    public static String getImageUrl(String img) {
        // The image host comes from the system property cfun.images and does not follow HOST.
        // The URL is logged on every call.
        String url = System.getProperty("cfun.images", "http://images.comic-site.example/") + img;
        // img is appended unchanged after the default host's trailing slash, so a bare name such
        // as a.jpg becomes the image host followed directly by a.jpg, while a leading slash in img
        // would double it.
        LogUtil.d("图片信息", url);
        return url;
    }

    // 获取分享出去的漫画的Url
    public static String getShareUrl(String cartoonId) {
        // Reads the cached user info twice, once per field; should getUserInfo or its info be
        // null, the dereference throws before any URL is built.
        String userId = UserCache.getUserInfo().info.id;
        String code = UserCache.getUserInfo().info.invitation;
        LogUtil.d("邀请码", "获取，" + code);
        // Built on the site's own http root, not HOST: cartoon 17, user 5 and code ab give the
        // root plus #/homedetail/17/5?icode=ab. None of the parts is URL-encoded, so their
        // characters go into the link unchanged.
        return "http://www.comic-site.example/#/homedetail/" + cartoonId + "/" + userId + "?icode="+code;
    }

    /*******************************************************************************************************/
    // 漫画和用户信息的支付任务
    /**
     * 漫画支付
     */
    public static final String COMIC_PAY = SERVER_URL + "pay/";

    // 用户支付的漫画信息
    public static final String MY_BUY = SERVER_URL + "cartoon/my/list";
    //我的收藏
    public static final String MY_FOND = SERVER_URL + "cartoon/my/fond/list";
    // 具体任务
    public static int TASK_ACTION_TODAY_LOGIN = 1;
    /**
     * Together with TASK_ACTION_TODAY_LOGIN these codes run 1 to 4; like debug they are public and
     * not final, so they can be reassigned at run time.
     */
    public static int TASK_ACTION_COMMENT_FOND = 2;
    public static int TASK_ACTION_COMIC_COMMENT = 3;
    public static int TASK_ACTION_COMIC_FOND = 4;
    /*******************************************************************************************************/
}
