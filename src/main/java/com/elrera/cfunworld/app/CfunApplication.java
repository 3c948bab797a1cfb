/*
 * Sets up process-wide services when the app starts and exposes two of them through static
 * getters. attachBaseContext installs MultiDex first. onCreate then stores the application context
 * and calls initOk, which sets up, in this order, the shared OkHttp client, the QR scanning
 * library, the local greenDAO database, push, Umeng analytics and sharing, and the
 * instant-messaging SDK. getContext and getDaoSession return null until onCreate has reached the
 * step that sets them.
 */
package com.elrera.cfunworld.app;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.elrera.cfunworld.dao.DaoMaster;
import com.elrera.cfunworld.dao.DaoSession;
import com.elrera.cfunworld.im.DemoHelper;
import com.elrera.cfunworld.im.HMSPushHelper;
import com.elrera.cfunworld.net.APIConstants;
import com.elrera.cfunworld.util.AnalyticUtil;
import com.elrera.cfunworld.util.AppUtil;
import com.elrera.cfunworld.util.LogUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.log.LoggerInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class CfunApplication extends Application {

    /**
     * Static so any class can reach a context that lives as long as the process, since it holds
     * the Application rather than an Activity.
     */
    private static Context mContext;

    private static DaoSession mDaoSession;

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before initOk, because several steps inside it read mContext.
        mContext = this;
        initOk();
    }


    @Override
    protected void attachBaseContext(Context base) {
        // The base context has to be attached first; MultiDex.install then runs before onCreate
        // and before any code in initOk.
        super.attachBaseContext(base);
        // 解决低版本加载dex问题
        MultiDex.install(base);
    }

    /**
     * 初始化网络库及各第三方SDK
     */
    private void initOk() {
        // Connect and read timeouts are both 10000 ms, that is 10 seconds; the logging interceptor
        // tags its output with "CFun".
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new LoggerInterceptor("CFun")) //设置日志
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)    //设置连接超时
                .readTimeout(10000L, TimeUnit.MILLISECONDS)      //设置读超时
                .build();
        // Later OkHttpUtils requests go through this client.
        OkHttpUtils.initClient(okHttpClient);         //设置默认的OkHttpClient

        ZXingLibrary.initDisplayOpinion(mContext);

        // The database file name; changing it opens a new, empty file and leaves the old data
        // behind.
        DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(mContext, "cfun_world.db");
        // Opens the database once at startup on the main thread; DevOpenHelper is a greenDAO
        // development helper, and getDaoSession returns null until this has run.
        SQLiteDatabase db = devOpenHelper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        // One session is created here and shared across the process through getDaoSession.
        mDaoSession = daoMaster.newSession();

        //------------------------------------------------------------------------------------------
        //消息推送
        JPushInterface.setDebugMode(APIConstants.debug); // 设置开启日志,发布时请关闭日志
        JPushInterface.init(this);
        //------------------------------------------------------------------------------------------
        //友盟

        UMConfigure.setLogEnabled(APIConstants.debug);
        UMConfigure.init(this, "YOUR_UMENG_APPKEY", AppUtil.getProducer(this), 1, "");

        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");

        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET", "http://sns.whalecloud.com");

        // 统计手机SDK
        MobclickAgent.startWithConfigure(
                new MobclickAgent.UMAnalyticsConfig(this, "YOUR_UMENG_APPKEY", ""));
        // Logging for push, analytics and IM all follows APIConstants.debug, so one flag turns
        // them on or off together.
        AnalyticUtil.setDebugMode(APIConstants.debug);
        AnalyticUtil.setCatchUncaughtException(true);
        AppUtil.getProducer(this);
        LogUtil.d("", "");

        //环信初始化
        DemoHelper.getInstance().init(mContext);

        // 初始化华为推送
        HMSPushHelper.getInstance().initHMSAgent(this);
        //初始化环信SDK
        EMOptions options = new EMOptions();
        // 默认添加好友时，是不需要验证的，改成需要验证
        options.setAcceptInvitationAlways(false);
        // 设置是否自动上传消息附件到服务器
        options.setAutoTransferMessageAttachments(true);
        // 设置是否自动下载缩略图
        options.setAutoDownloadThumbnail(true);

        // init reads the options object, so every option has to be set before this call.
        EMClient.getInstance().init(mContext, options);
        //debug模式跟随APIConstants.debug
        EMClient.getInstance().setDebugMode(APIConstants.debug);

    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * Returns null if called before onCreate has opened the database.
     */
    public static DaoSession getDaoSession() {
        return mDaoSession;
    }
}
