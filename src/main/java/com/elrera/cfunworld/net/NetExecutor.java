/*
 * Wraps each REST call to the backend in a server-status check: every public request method first
 * calls serverState, which GETs APIConstants.SERVER_STATE through NetService, and only from inside
 * that status callback sends the real request to its own endpoint. If the status reports the
 * server online, the real request is sent with the caller's Callback, so the caller sees that
 * request's response or error. If the server is offline, the caller's Callback is never invoked;
 * the outcome goes instead to the single static OnServerChangeListener via serverOffline. The same
 * listener also gets a synthetic ServerInfo carrying NO_NETWORK when the device has no network, in
 * which case no request is sent at all.
 */
package com.elrera.cfunworld.net;

import com.elrera.cfunworld.bean.ServerInfo;
import com.elrera.cfunworld.net.callback.ServerInfoCallback;
import com.elrera.cfunworld.util.LogUtil;
import com.elrera.cfunworld.util.NetUtil;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;

/**
 * Holds no instance state; all fields and methods are static, so every caller in the process
 * shares the one listener slot and the one status-then-request flow.
 */
public class NetExecutor {

    private static final String TAG = "NetExecutor";

    /**
     * Single shared receiver for offline and no-network notices; it is read at notification time,
     * so a listener set after a request starts still receives that request's offline result.
     */
    private static OnServerChangeListener mSateChangeListener;

    /**
     * Code placed on the synthetic ServerInfo built in serverState when no network is available,
     * letting the listener tell a local connectivity failure apart from a server-reported offline
     * state by comparing ServerInfo.code with this constant.
     */
    public final static String NO_NETWORK = "000000";

    /********************************************************** 统一处理逻辑 -start **********************************************************/

    /**
     * 服务器挂了
     */
    private static void serverOffline(ServerInfo serverInfo) {
        // Logs the reason field of the status response the server returned; the no-network path in
        // serverState calls the listener directly and never passes through here.
        LogUtil.d(TAG, "系统维护..." + serverInfo.reason);
        // With no listener registered, an offline server only produces this log line; neither the
        // listener nor the caller's Callback hears about it, so the request simply ends silently.
        if (mSateChangeListener != null) {
            mSateChangeListener.onServerStateChange(serverInfo);
        }
    }

    /**
     * Replaces any earlier listener rather than adding to a list, so only the last one registered
     * is notified; passing null turns off both the offline and the no-network notices.
     */
    public static void setServerStateChangeListener(OnServerChangeListener listener) {
        mSateChangeListener = listener;
    }

    /**
     * Called with the status response when the server reports itself offline, or with a freshly
     * built ServerInfo whose code is NO_NETWORK when the device has no connectivity.
     */
    public interface OnServerChangeListener {
        void onServerStateChange(ServerInfo serverInfo);
    }

    /********************************************************** 统一处理逻辑 -end **********************************************************/

    /**
     * 登录
     */
    public static void login(final String params, final Callback callback) {
        // The login post is not sent here; it is created inside the status callback, so it starts
        // only after the status response has arrived and been judged online.
        serverState(new ServerInfoCallback() {
            @Override
            public void onResponse(ServerInfo response, int id) {
                // isOnline decides between the two outcomes; there is no third branch, so any
                // status that is not online is treated as the server being down.
                if (response.isOnline()) {
                    LogUtil.d(TAG, "server is online");
                    String url = APIConstants.USER_LOGIN;
                    // From here on the caller's Callback belongs to the login request, so its
                    // onResponse receives the login result rather than the status result.
                    NetService.post(url, params, callback);
                } else {
                    // The caller's Callback gets no onResponse or onError on this path; a screen
                    // waiting on it must rely on the listener to learn that the request was
                    // dropped.
                    serverOffline(response);
                }
            }

            // When the status request itself fails, no real request is sent; the caller's
            // callback gets the error.
            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onError(call, e, id);
            }
        });
    }

    /**
     * 用户信息
     */
    public static void userInfo(final Callback callback) {
        // This overload only reads the user profile with GET; the overload taking a String sends a
        // PUT to the same APIConstants.USER_INFO address to change it.
        serverState(new ServerInfoCallback() {
            @Override
            public void onResponse(ServerInfo response, int id) {
                if (response.isOnline()) {
                    LogUtil.d(TAG, "server is online");
                    String url = APIConstants.USER_INFO;
                    // A GET with no body; the only input is the fixed URL, so nothing from the
                    // caller reaches the server.
                    NetService.get(url, callback);
                } else {
                    serverOffline(response);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onError(call, e, id);
            }
        });
    }

    /**
     * 我的购买
     */
    public static void myBuy(final int curPage, final Callback callback) {
        // curPage is captured by the anonymous callback and used only after the status check
        // succeeds, so the page number sent is the one given at call time.
        serverState(new ServerInfoCallback() {
            @Override
            public void onResponse(ServerInfo response, int id) {
                if (response.isOnline()) {
                    LogUtil.d(TAG, "server is online");
                    String url = APIConstants.MY_BUY;
                    // Paging is delegated to NetService.getList, which receives the page number
                    // separately from the base URL.
                    NetService.getList(url, curPage, callback);
                } else {
                    serverOffline(response);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onError(call, e, id);
            }
        });
    }

    /**
     * 我的收藏
     */
    public static void myFond(final int curPage, final Callback callback) {
        // Same status-then-request pattern as myBuy, differing only in the endpoint constant
        // APIConstants.MY_FOND.
        serverState(new ServerInfoCallback() {
            @Override
            public void onResponse(ServerInfo response, int id) {
                if (response.isOnline()) {
                    LogUtil.d(TAG, "server is online");
                    String url = APIConstants.MY_FOND;
                    NetService.getList(url, curPage, callback);
                } else {
                    serverOffline(response);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onError(call, e, id);
            }
        });
    }

    /**
     * 反馈
     */
    public static void userFeedback(final String params, final Callback callback) {
        // The feedback text arrives already serialized in params and is passed through unchanged
        // as the post body.
        serverState(new ServerInfoCallback() {
            @Override
            public void onResponse(ServerInfo response, int id) {
                if (response.isOnline()) {
                    LogUtil.d(TAG, "server is online");
                    String url = APIConstants.USER_FEEDBACK;
                    NetService.post(url, params, callback);
                } else {
                    serverOffline(response);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onError(call, e, id);
            }
        });
    }

    /**
     * 发送短信
     */
    public static void userMsgCode(final String params, final Callback callback) {
        // Requests a text-message code; like every method here, no code is requested while the
        // status check reports the server offline.
        serverState(new ServerInfoCallback() {
            @Override
            public void onResponse(ServerInfo response, int id) {
                if (response.isOnline()) {
                    LogUtil.d(TAG, "server is online");
                    String url = APIConstants.USER_CODE_MSG;
                    NetService.post(url, params, callback);
                } else {
                    serverOffline(response);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onError(call, e, id);
            }
        });
    }

    /**
     * 用户注册
     */
    public static void userRegister(final String params, final Callback callback) {
        // Registration posts params unchanged; the caller builds the whole body.
        serverState(new ServerInfoCallback() {
            @Override
            public void onResponse(ServerInfo response, int id) {
                if (response.isOnline()) {
                    LogUtil.d(TAG, "server is online");
                    String url = APIConstants.USER_REGISTER;
                    NetService.post(url, params, callback);
                } else {
                    serverOffline(response);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onError(call, e, id);
            }
        });
    }

    /**
     * 修改密码
     */
    public static void userResetPwd(final String param, final Callback callback) {
        // Password change goes out as a POST, unlike the nickname and avatar changes below, which
        // use PUT.
        serverState(new ServerInfoCallback() {
            @Override
            public void onResponse(ServerInfo response, int id) {
                if (response.isOnline()) {
                    LogUtil.d(TAG, "server is online");
                    String url = APIConstants.USER_RESET_PWD;
                    NetService.post(url, param, callback);
                } else {
                    serverOffline(response);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onError(call, e, id);
            }
        });
    }

    /**
     * 默认头像列表
     */
    public static void userAvatarInit(final Callback callback) {
        // Fetches the default avatar list with a plain GET and no parameters.
        serverState(new ServerInfoCallback() {
            @Override
            public void onResponse(ServerInfo response, int id) {
                if (response.isOnline()) {
                    LogUtil.d(TAG, "server is online");
                    String url = APIConstants.USER_AVATAR_INIT;
                    NetService.get(url, callback);
                } else {
                    serverOffline(response);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onError(call, e, id);
            }
        });
    }

    /**
     * 修改头像
     */
    public static void userFirstAvatar(final String param, final Callback callback) {
        // Sends param as the body of a PUT to APIConstants.USER_FIRST_AVATAR.
        serverState(new ServerInfoCallback() {
            @Override
            public void onResponse(ServerInfo response, int id) {
                if (response.isOnline()) {
                    LogUtil.d(TAG, "server is online");
                    String url = APIConstants.USER_FIRST_AVATAR;
                    NetService.put(url, param, callback);
                } else {
                    serverOffline(response);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onError(call, e, id);
            }
        });
    }

    /**
     * 检查昵称
     */
    public static void userCheckName(final String param, final Callback callback) {
        // The nickname check is sent as a PUT carrying param, not as a GET with a query, so the
        // name to check travels in the request body.
        serverState(new ServerInfoCallback() {
            @Override
            public void onResponse(ServerInfo response, int id) {
                if (response.isOnline()) {
                    LogUtil.d(TAG, "server is online");
                    String url = APIConstants.USER_NICK_CHECK;
                    NetService.put(url, param, callback);
                } else {
                    serverOffline(response);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onError(call, e, id);
            }
        });
    }

    /**
     * 修改昵称
     */
    public static void userModifyName(final String param, final Callback callback) {
        // Uses the same PUT form as userCheckName but targets APIConstants.USER_NICK.
        serverState(new ServerInfoCallback() {
            @Override
            public void onResponse(ServerInfo response, int id) {
                if (response.isOnline()) {
                    LogUtil.d(TAG, "server is online");
                    String url = APIConstants.USER_NICK;
                    NetService.put(url, param, callback);
                } else {
                    serverOffline(response);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onError(call, e, id);
            }
        });
    }

    /**
     * 更改个人信息
     */
    public static void userInfo(final String param, final Callback callback) {
        // Overload of userInfo: same URL as the no-argument version, but sends param with PUT
        // instead of reading with GET.
        serverState(new ServerInfoCallback() {
            @Override
            public void onResponse(ServerInfo response, int id) {
                if (response.isOnline()) {
                    LogUtil.d(TAG, "server is online");
                    String url = APIConstants.USER_INFO;
                    NetService.put(url, param, callback);
                } else {
                    serverOffline(response);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onError(call, e, id);
            }
        });
    }

    /**
     * 创作者工作台
     */
    public static void userWorkload(final int curPage, final String param, final Callback callback) {
        // Only curPage and callback reach the request; the page goes through NetService.getList2
        // rather than getList.
        serverState(new ServerInfoCallback() {
            @Override
            public void onResponse(ServerInfo response, int id) {
                if (response.isOnline()) {
                    LogUtil.d(TAG, "server is online");
                    String url = APIConstants.USER_WORKLOAD;
                    NetService.getList2(url, curPage, callback);
                } else {
                    serverOffline(response);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onError(call, e, id);
            }
        });
    }

    /**
     * 我的钱包账单
     */
    public static void userWalletBill(final int curPage, final Callback callback) {
        // Bill pages also go through getList2, with APIConstants.USER_WORKBIll as the base
        // address.
        serverState(new ServerInfoCallback() {
            @Override
            public void onResponse(ServerInfo response, int id) {
                if (response.isOnline()) {
                    LogUtil.d(TAG, "server is online");
                    String url = APIConstants.USER_WORKBIll;
                    NetService.getList2(url, curPage, callback);
                } else {
                    serverOffline(response);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onError(call, e, id);
            }
        });
    }

    /**
     * 收藏
     */
    public static void userCartoonFond(final String ID, final String param, final Callback callback) {
        serverState(new ServerInfoCallback() {
            @Override
            public void onResponse(ServerInfo response, int id) {
                if (response.isOnline()) {
                    LogUtil.d(TAG, "server is online");
                    // The comic ID is appended directly to the constant with no separator or
                    // encoding added here; for example, an ID of "42" yields USER_CARTOON_FOND
                    // followed by 42, and a null ID would append the text "null".
                    String url = APIConstants.USER_CARTOON_FOND + ID;
                    NetService.post(url, param, callback);
                } else {
                    serverOffline(response);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onError(call, e, id);
            }
        });
    }

    /**
     * 首页-第一次进入
     */
    public static void homeFisrtLogin(final Callback callback) {
        // Loads the data for a first visit to the home screen with a GET to
        // APIConstants.HOME_FIRST_LOGIN.
        serverState(new ServerInfoCallback() {
            @Override
            public void onResponse(ServerInfo response, int id) {
                if (response.isOnline()) {
                    LogUtil.d(TAG, "server is online");
                    String url = APIConstants.HOME_FIRST_LOGIN;
                    NetService.get(url, callback);
                } else {
                    serverOffline(response);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onError(call, e, id);
            }
        });
    }

    /**
     * 首页 -banner
     */
    public static void homeBanner(final Callback callback) {
        // The banner, goods and account requests below are independent; each runs its own status
        // check, so loading all three costs three status requests plus three data requests.
        serverState(new ServerInfoCallback() {
            @Override
            public void onResponse(ServerInfo response, int id) {
                if (response.isOnline()) {
                    LogUtil.d(TAG, "server is online");
                    String url = APIConstants.HOME_BANNER;
                    NetService.get(url, callback);
                } else {
                    serverOffline(response);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onError(call, e, id);
            }
        });
    }

    /**
     * 首页 -商品
     */
    public static void homeGoods(final Callback callback) {
        serverState(new ServerInfoCallback() {
            @Override
            public void onResponse(ServerInfo response, int id) {
                if (response.isOnline()) {
                    LogUtil.d(TAG, "server is online");
                    // Goods use the plain APIConstants.HOME address.
                    String url = APIConstants.HOME;
                    NetService.get(url, callback);
                } else {
                    serverOffline(response);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onError(call, e, id);
            }
        });
    }

    /**
     * 首页 -帐号
     */
    public static void homeAccount(final Callback callback) {
        serverState(new ServerInfoCallback() {
            @Override
            public void onResponse(ServerInfo response, int id) {
                if (response.isOnline()) {
                    LogUtil.d(TAG, "server is online");
                    // The account section reads from APIConstants.HOME_GOODLIST.
                    String url = APIConstants.HOME_GOODLIST;
                    NetService.get(url, callback);
                } else {
                    serverOffline(response);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onError(call, e, id);
            }
        });
    }

    /**
     * 广场列表
     */
    public static void squareInfo(final int curPage, final Callback callback) {
        // The square list is paged the same way as the purchase and favorite lists, through
        // NetService.getList.
        serverState(new ServerInfoCallback() {
            @Override
            public void onResponse(ServerInfo response, int id) {
                if (response.isOnline()) {
                    LogUtil.d(TAG, "server is online");
                    String url = APIConstants.SQUARE_INFO;
                    NetService.getList(url, curPage, callback);
                } else {
                    serverOffline(response);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onError(call, e, id);
            }
        });
    }

    /**
     * 广场发布
     */
    public static void squareCreate(final String param, final Callback callback) {
        // Publishing posts param unchanged to APIConstants.SQUARE_CREATE.
        serverState(new ServerInfoCallback() {
            @Override
            public void onResponse(ServerInfo response, int id) {
                if (response.isOnline()) {
                    LogUtil.d(TAG, "server is online");
                    String url = APIConstants.SQUARE_CREATE;
                    NetService.post(url, param, callback);
                } else {
                    serverOffline(response);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onError(call, e, id);
            }
        });
    }

    /**
     * 群信息
     */
    public static void comicGroupInfo(final String comicId, final Callback callback) {
        serverState(new ServerInfoCallback() {
            @Override
            public void onResponse(ServerInfo response, int id) {
                if (response.isOnline()) {
                    LogUtil.d(TAG, "server is online");
                    // Group info is looked up by comic ID appended to the base URL, while
                    // easeGroupInfo below looks up the same kind of data by the chat-service group
                    // ID.
                    String url = APIConstants.COMIC_GROUP_INFO + comicId;
                    NetService.get(url, callback);
                } else {
                    serverOffline(response);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onError(call, e, id);
            }
        });
    }

    /**
     * 群成员
     */
    public static void groupMemebers(final String groupId, final Callback callback) {
        // Lists group members with a GET whose URL ends in the raw groupId.
        serverState(new ServerInfoCallback() {
            @Override
            public void onResponse(ServerInfo response, int id) {
                if (response.isOnline()) {
                    LogUtil.d(TAG, "server is online");
                    String url = APIConstants.GROUP_MEMBERS + groupId;
                    NetService.get(url, callback);
                } else {
                    serverOffline(response);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onError(call, e, id);
            }
        });
    }

    /**
     * 群加入
     */
    public static void groupUserJoin(final String groupId, final Callback callback) {
        serverState(new ServerInfoCallback() {
            @Override
            public void onResponse(ServerInfo response, int id) {
                if (response.isOnline()) {
                    LogUtil.d(TAG, "server is online");
                    String url = APIConstants.GROUP_JOIN + groupId;
                    // Join carries no data beyond the URL, so a literal empty JSON object "{}" is
                    // sent as the post body.
                    NetService.post(url, "{}", callback);
                } else {
                    serverOffline(response);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onError(call, e, id);
            }
        });
    }

    /**
     * 群退出
     */
    public static void groupUserExit(final String groupId, final Callback callback) {
        serverState(new ServerInfoCallback() {
            @Override
            public void onResponse(ServerInfo response, int id) {
                if (response.isOnline()) {
                    LogUtil.d(TAG, "server is online");
                    String url = APIConstants.GROUP_EXIT + groupId;
                    // Exit mirrors join: the group is chosen only by the URL suffix and the body
                    // is an empty JSON object.
                    NetService.post(url, "{}", callback);
                } else {
                    serverOffline(response);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onError(call, e, id);
            }
        });
    }

    /**
     * 群设置成管理员
     */
    public static void groupAdminAdd(final String param, final Callback callback) {
        // The admin add and delete calls differ only in their endpoint constant; which member is
        // affected is decided entirely by what the caller puts in param.
        serverState(new ServerInfoCallback() {
            @Override
            public void onResponse(ServerInfo response, int id) {
                if (response.isOnline()) {
                    LogUtil.d(TAG, "server is online");
                    String url = APIConstants.GROUP_ADMIN_ADD;
                    NetService.post(url, param, callback);
                } else {
                    serverOffline(response);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onError(call, e, id);
            }
        });
    }

    /**
     * 删除管理员
     */
    public static void groupAdminDel(final String param, final Callback callback) {
        serverState(new ServerInfoCallback() {
            @Override
            public void onResponse(ServerInfo response, int id) {
                if (response.isOnline()) {
                    LogUtil.d(TAG, "server is online");
                    String url = APIConstants.GROUP_ADMIN_DEL;
                    NetService.post(url, param, callback);
                } else {
                    serverOffline(response);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onError(call, e, id);
            }
        });
    }

    /**
     * 群成员阵营设置
     */
    public static void groupUserCamp(final String param, final Callback callback) {
        // Camp assignment posts param to APIConstants.GROUP_USER_CAMP.
        serverState(new ServerInfoCallback() {
            @Override
            public void onResponse(ServerInfo response, int id) {
                if (response.isOnline()) {
                    LogUtil.d(TAG, "server is online");
                    String url = APIConstants.GROUP_USER_CAMP;
                    NetService.post(url, param, callback);
                } else {
                    serverOffline(response);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onError(call, e, id);
            }
        });
    }

    /**
     * 获取群发言次数
     */
    public static void groupUserMsgTimes(final String groupId, final Callback callback) {
        // Reads the user's remaining message count for a group with a GET.
        serverState(new ServerInfoCallback() {
            @Override
            public void onResponse(ServerInfo response, int id) {
                if (response.isOnline()) {
                    LogUtil.d(TAG, "server is online");
                    // The URL for this call is built by APIConstants from the group ID.
                    String url = APIConstants.getGroupMsgTimes(groupId);
                    NetService.get(url, callback);
                } else {
                    serverOffline(response);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onError(call, e, id);
            }
        });
    }

    /**
     * 群发言消费凯币
     */
    public static void groupUserMsgCostCFun(final String groupId, final Callback callback) {
        serverState(new ServerInfoCallback() {
            @Override
            public void onResponse(ServerInfo response, int id) {
                if (response.isOnline()) {
                    LogUtil.d(TAG, "server is online");
                    // Unlike the other group calls, the address comes from a helper in
                    // APIConstants instead of simple concatenation, and the post body is an empty
                    // JSON object.
                    String url = APIConstants.getGroupMsgCFun(groupId);
                    NetService.post(url, "{}", callback);
                } else {
                    serverOffline(response);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onError(call, e, id);
            }
        });
    }


    /**
     * 通过环信id获取群信息
     */
    public static void easeGroupInfo(final String easeGroupId, final Callback callback) {
        // Looks up a group by its chat-service ID instead of the comic ID used by comicGroupInfo.
        serverState(new ServerInfoCallback() {
            @Override
            public void onResponse(ServerInfo response, int id) {
                if (response.isOnline()) {
                    LogUtil.d(TAG, "server is online");
                    String url = APIConstants.EASE_GROUP_INFO + easeGroupId;
                    NetService.get(url, callback);
                } else {
                    serverOffline(response);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onError(call, e, id);
            }
        });
    }

    /**
     * 作者主页信息
     */
    public static void comicAuthorInfo(final String uId, final Callback callback) {
        serverState(new ServerInfoCallback() {
            @Override
            public void onResponse(ServerInfo response, int id) {
                if (response.isOnline()) {
                    LogUtil.d(TAG, "server is online");
                    // The author page URL is produced by APIConstants.getAuthorInfo from uId, not
                    // by concatenating here.
                    String url = APIConstants.getAuthorInfo(uId);
                    NetService.get(url, callback);
                } else {
                    serverOffline(response);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onError(call, e, id);
            }
        });
    }

    /**
     * 漫画详情
     */
    public static void comicInfo(final String ID, final Callback callback) {
        serverState(new ServerInfoCallback() {
            @Override
            public void onResponse(ServerInfo response, int id) {
                if (response.isOnline()) {
                    LogUtil.d(TAG, "server is online");
                    // Comic details are addressed by appending ID directly to
                    // APIConstants.CARTOON_INFO.
                    String url = APIConstants.CARTOON_INFO + ID;
                    NetService.get(url, callback);
                } else {
                    serverOffline(response);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onError(call, e, id);
            }
        });
    }

    /**
     * 漫画章节详情
     */
    public static void comicChapterInfo(final String ID, final String chapterId, final Callback callback) {
        serverState(new ServerInfoCallback() {
            @Override
            public void onResponse(ServerInfo response, int id) {
                if (response.isOnline()) {
                    LogUtil.d(TAG, "server is online");
                    // Two path segments are joined with a slash: with ID "7" and chapterId "3",
                    // the URL is CARTOON_CHAPTER followed by 7/3.
                    String url = APIConstants.CARTOON_CHAPTER + ID + "/" + chapterId;
                    NetService.get(url, callback);
                } else {
                    serverOffline(response);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onError(call, e, id);
            }
        });
    }

    /**
     * 漫画评论列表
     */
    public static void comicComments(final String ID, final int curPage, final Callback callback) {
        // Comment lists combine both techniques: the comic ID goes into the base URL, and curPage
        // is passed separately to getList.
        serverState(new ServerInfoCallback() {
            @Override
            public void onResponse(ServerInfo response, int id) {
                if (response.isOnline()) {
                    LogUtil.d(TAG, "server is online");
                    String url = APIConstants.COMIC_COMMENT_LIST + ID;
                    NetService.getList(url, curPage, callback);
                } else {
                    serverOffline(response);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onError(call, e, id);
            }
        });
    }

    /**
     * 漫画评论
     */
    public static void comicComment(final String params, final Callback callback) {
        serverState(new ServerInfoCallback() {
            @Override
            public void onResponse(ServerInfo response, int id) {
                if (response.isOnline()) {
                    LogUtil.d(TAG, "server is online");
                    String url = APIConstants.COMIC_COMMENT;
                    // Posting a comment sends params unchanged; the comic and text must be inside
                    // that body because the URL is fixed.
                    NetService.post(url, params, callback);
                } else {
                    serverOffline(response);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onError(call, e, id);
            }
        });
    }

    /**
     * 漫画评论点赞
     */
    public static void comicCommentPraise(final String ID, final Callback callback) {
        // Praise needs only the comment ID in the URL, so the body is an empty JSON object.
        serverState(new ServerInfoCallback() {
            @Override
            public void onResponse(ServerInfo response, int id) {
                if (response.isOnline()) {
                    LogUtil.d(TAG, "server is online");
                    String url = APIConstants.COMIC_COMMENT_PRAISE + ID;
                    NetService.post(url, "{}", callback);
                } else {
                    serverOffline(response);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onError(call, e, id);
            }
        });
    }

    /**
     * 漫画评论举报
     */
    public static void comicCommentReport(final String param, final Callback callback) {
        serverState(new ServerInfoCallback() {
            @Override
            public void onResponse(ServerInfo response, int id) {
                if (response.isOnline()) {
                    LogUtil.d(TAG, "server is online");
                    // The report body is param as given, with a fixed URL, unlike praise and
                    // delete, which put the ID in the URL.
                    String url = APIConstants.COMIC_COMMENT_REPORT;
                    NetService.post(url, param, callback);
                } else {
                    serverOffline(response);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onError(call, e, id);
            }
        });
    }

    /**
     * 漫画评论删除
     */
    public static void comicCommentDelete(final String ID, final Callback callback) {
        // Deletion is a POST with an empty JSON body to COMIC_COMMENT_DELETE plus the comment ID,
        // not an HTTP DELETE.
        serverState(new ServerInfoCallback() {
            @Override
            public void onResponse(ServerInfo response, int id) {
                if (response.isOnline()) {
                    LogUtil.d(TAG, "server is online");
                    String url = APIConstants.COMIC_COMMENT_DELETE + ID;
                    NetService.post(url, "{}", callback);
                } else {
                    serverOffline(response);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onError(call, e, id);
            }
        });
    }

    /**
     * 支付
     */
    public static void pay(final String param, final Callback callback) {
        // Payment is gated by the status check like everything else, so no payment request leaves
        // the device when the server reports itself offline.
        serverState(new ServerInfoCallback() {
            @Override
            public void onResponse(ServerInfo response, int id) {
                if (response.isOnline()) {
                    LogUtil.d(TAG, "server is online");
                    String url = APIConstants.COMIC_PAY;
                    NetService.post(url, param, callback);
                } else {
                    serverOffline(response);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onError(call, e, id);
            }
        });
    }

    /**
     * 服务器当前状态
     */
    public static void serverState(final Callback callback) {
        // Connectivity is checked locally before any request; when it fails, no status request is
        // made, so the wrapped real request is never sent either.
        if (NetUtil.isNetworkAvailable()) {
            String url = APIConstants.SERVER_STATE;
            // The caller's Callback receives the raw status response; in the request methods above
            // this Callback is the ServerInfoCallback that decides whether to send the real call.
            NetService.get(url, callback);
        } else if (mSateChangeListener != null) {
            // Built locally instead of received from the server; only code is assigned, so the
            // listener should branch on code before reading other fields such as reason.
            ServerInfo serverInfo = new ServerInfo();
            serverInfo.code = NO_NETWORK;
            mSateChangeListener.onServerStateChange(serverInfo);
        }
    }

    /**
     * 举报列表
     */
    public static void reportReason(final Callback callback) {
        // Fetches the list of report reasons, which the comment report in comicCommentReport can
        // draw from, with a GET.
        serverState(new ServerInfoCallback() {
            @Override
            public void onResponse(ServerInfo response, int id) {
                if (response.isOnline()) {
                    LogUtil.d(TAG, "server is online");
                    String url = APIConstants.REPORT_REASON;
                    NetService.get(url, callback);
                } else {
                    serverOffline(response);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onError(call, e, id);
            }
        });
    }

    /**
     * 当前app版本详情
     */
    public static void appVersion(final Callback callback) {
        // Even the version check waits for the server status, so when the server reports itself
        // offline the caller never receives version details.
        serverState(new ServerInfoCallback() {
            @Override
            public void onResponse(ServerInfo response, int id) {
                if (response.isOnline()) {
                    LogUtil.d(TAG, "server is online");
                    String url = APIConstants.APP_VERSION;
                    NetService.get(url, callback);
                } else {
                    serverOffline(response);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // As in every method above, a failure of the status request itself is handed to
                // the caller's Callback, which therefore cannot tell it apart from a failure of
                // the version request.
                callback.onError(call, e, id);
            }
        });
    }
}
