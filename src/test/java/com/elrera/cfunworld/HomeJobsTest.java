/*
 * Drives HomeActivity and its pages under Robolectric against the loopback server replacement from
 * LiveServer, one scenario per test: home tab contents, a newer version's dialog and download, the
 * Me tab, log out, replies that arrive after the screen is gone, a failed refresh, an offline
 * server, no network and an opened push. Several tests first call LiveServer.signUp() and then
 * nameReader(), so a logged-in, named reader is cached before HomeActivity starts and its first
 * requests use that account. Replies come from a real server, so every wait idles the main looper
 * through LiveServer.idleUntil or idleFor. Tests that change server-wide state, such as the
 * advertised version or the online flag, put it back in a finally block, because LiveServer.get()
 * hands every test in the JVM the same server.
 */
package com.elrera.cfunworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrera.cfunworld.bean.BaseResponse;
import com.elrera.cfunworld.bean.UserInfo;
import com.elrera.cfunworld.fragment.MineFragment;
import com.elrera.cfunworld.net.APIConstants;
import com.elrera.cfunworld.net.NetExecutor;
import com.elrera.cfunworld.net.UserCache;
import com.elrera.cfunworld.net.downloader.DownloadService;
import com.elrera.cfunworld.util.AppUtil;
import com.elrera.cfunworld.util.ParamUtil;
import com.elrera.cfunworld.util.TimeUtil;
import com.elrera.cfunworld.view.krecyclerview.recyclerview.LRecyclerView;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import cfun.server.CfunServer;

/**
 * Home tab, version update, Me tab, log out, offline/no network and an opened push (jobs 7, 8, 19,
 * 28, 29, 30), each driven through HomeActivity against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * The Robolectric application of the running test, used for string resources, system services
     * and its shadow's queues of started activities and services.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();

    @Test
    public void homeTabShowsBannerSectionsGreetingFiguresAndDailyTaskOnce() {
        CfunServer server = LiveServer.get();
        String phone = LiveServer.signUp();
        String name = nameReader();
        // Crediting 12 before Home starts is what makes the CFun figure read "12.00" below, in the
        // two-decimal form the page shows.
        server.credit(phone, 12);
        HomeActivity home = startHome();
        View page = home.mViewPager.getChildAt(HomeActivity.PAGE_HOME);
        TextView nick = page.findViewById(R.id.tvHomeNick);
        TextView task = page.findViewById(R.id.tvTaskDesc);
        ViewGroup banner = page.findViewById(R.id.homeBanner);
        // Waits until all four parts of the home replies have landed: a greeting ending in a space
        // and the new nickname, three section titles, two banner children and the daily-login task
        // text. Asserting any earlier would race the loopback replies.
        LiveServer.idleUntil(() -> nick.getText().toString().endsWith(" " + name)
                && texts(page, R.id.homeItemTitle).size() == 3 && banner.getChildCount() == 2
                && mApp.getString(R.string.day_login).equals(task.getText().toString()));
        // sections in the server's sort order, figures from the server's ledger
        assertEquals(List.of("Best sellers", "Early access", "Magic"), texts(page, R.id.homeItemTitle));
        assertEquals("12.00", text(page, R.id.tvHomeCfunVal));
        // greeting bounds: noon from 11, afternoon from 13, evening from 18
        assertEquals(List.of(1, 2, 3), List.of(TimeUtil.getDuringDay(12), TimeUtil.getDuringDay(13), TimeUtil.getDuringDay(18)));
        assertEquals("+10" + mApp.getString(R.string.kl), text(page, R.id.tvTaskKl));
        // The first home load of the day has consumed the first-login flag, and the second start
        // below relies on it staying false.
        assertFalse(UserCache.isTodayFirst());
        // first banner: comic 3
        banner.getChildAt(0).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // screen is checked once and later checks see only newer starts.
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(ComicWorksDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra("worksId"));
        // a banner link whose share_from is empty still gives its comic
        assertEquals("3", AppUtil.getParam("comic_id=3&share_from=", "comic_id"));
        // the seed data's version is the app's own: no update dialog
        LiveServer.idleFor(300);
        assertNull(ShadowDialog.getLatestDialog());

        // same day again: no second first-login, the task is the cached one ("+10 KL"), KL counted once
        HomeActivity again = startHome();
        View page2 = again.mViewPager.getChildAt(HomeActivity.PAGE_HOME);
        TextView kl = page2.findViewById(R.id.tvHomeKlVal);
        // Waits for KL to read 10.00, the single daily-login reward, then idles another 300 ms so
        // that any later reply has time to change the task texts before they are checked.
        LiveServer.idleUntil(() -> "10.00".equals(kl.getText().toString()));
        LiveServer.idleFor(300);
        assertEquals(mApp.getString(R.string.day_login), text(page2, R.id.tvTaskDesc));
        assertEquals("+10 " + mApp.getString(R.string.kl), text(page2, R.id.tvTaskKl));
    }

    @Test
    public void newerVersionShowsDialogAndUpdateIsDownloadedWithProgress() {
        CfunServer server = LiveServer.get();
        // Makes the server advertise a version above the app's, with its file name and notes. The
        // finally block resets all four values to empty strings and "0".
        server.setVersion("9.9.9", "cfun_9.9.9.apk", "Faster pages", "0");
        try {
            LiveServer.signUp();
            startHome();
            LiveServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // The dialog's message is the server's update notes, taken as they are.
            assertEquals("Faster pages", ((TextView) dialog.findViewById(R.id.tvTipMessage)).getText().toString());
            // Confirming starts DownloadService, so the application shadow's queue of started
            // services is checked, not its queue of activities.
            dialog.findViewById(R.id.btTipConfirm).performClick();
            assertEquals(DownloadService.class.getName(),
                    shadowOf(mApp).getNextStartedService().getComponent().getClassName());

            // every notification the download posts, in order
            NotificationManager nm = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
            // The download is stepped one main-looper task at a time rather than idled in bulk, so
            // each intermediate notification can be read before a later post replaces it.
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            List<String> seen = new ArrayList<>();
            // The same 15 s limit as LiveServer.idleUntil. The loop ends only on one of the two
            // failure texts.
            long end = System.currentTimeMillis() + 15000;
            while (!seen.contains("下载失败") && !seen.contains("下载失败，网络异常")) {
                assertTrue("no download result: " + seen, System.currentTimeMillis() < end);
                // An empty looper means the download thread is still working. A 10 ms idleFor lets
                // its next posts arrive without spinning.
                if (looper.isIdle()) {
                    LiveServer.idleFor(10);
                    continue;
                }
                looper.runOneTask();
                // Notification id 1 is the one the download keeps updating. The shadow returns its
                // most recently posted form.
                Notification n = shadowOf(nm).getNotification(1);
                if (n != null) {
                    // Each state is written as progress/max, with "?" appended when the bar is
                    // indeterminate. For example, the first post gives "0/100" and the last
                    // progress post gives "100/100".
                    String state = n.extras.getInt(Notification.EXTRA_PROGRESS) + "/"
                            + n.extras.getInt(Notification.EXTRA_PROGRESS_MAX)
                            + (n.extras.getBoolean(Notification.EXTRA_PROGRESS_INDETERMINATE) ? "?" : "");
                    String text = String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
                    // A (state, text) pair is added only when the text differs from the last text
                    // seen, so repeated posts of one progress collapse into one pair and seen
                    // alternates state, text, state, text.
                    if (seen.isEmpty() || !seen.get(seen.size() - 1).equals(text)) {
                        seen.add(state);
                        seen.add(text);
                    }
                }
            }
            // The first pair must be 0 of 100 with the app's loading text.
            assertEquals(List.of("0/100", mApp.getString(R.string.loading)), seen.subList(0, 2));
            // In the alternating list, the entry just before the 100% text is that post's state,
            // so the bar must be full when that text shows.
            assertEquals("100/100", seen.get(seen.indexOf("正在下载,进度 100%") - 1));
            // the server's file was fetched, but a placeholder is no APK signed like the app: removed, not installed
            assertEquals("下载失败", seen.get(seen.size() - 1));
            // The fetched file is gone from the external storage root, and no install screen was
            // started.
            assertFalse(new File(android.os.Environment.getExternalStorageDirectory(), "cfun_9.9.9.apk").exists());
            assertNull(shadowOf(mApp).getNextStartedActivity());
            // The service stops itself once the download has ended.
            assertEquals(DownloadService.class.getName(),
                    shadowOf(mApp).getNextStoppedService().getComponent().getClassName());
        } finally {
            // Restores an empty advertised version, so later tests see no update dialog.
            server.setVersion("", "", "", "0");
        }
    }

    @Test
    public void meTabShowsReaderAndEntriesOpenTheirScreens() {
        CfunServer server = LiveServer.get();
        String phone = LiveServer.signUp();
        String name = nameReader();
        // 1234 credited shows as "1234.00" on the Me page.
        server.credit(phone, 1234);
        AtomicReference<Object> fond = new AtomicReference<>();
        // Favouriting comic 1 before Home starts gives the Me page one favourite and the favourite
        // task's 2.00 KL checked below.
        NetExecutor.userCartoonFond("1", "{}", LiveServer.callback(fond));
        LiveServer.idleUntil(() -> fond.get() != null);
        UserCache.setTodayFirst();
        HomeActivity home = startHome();
        View me = openMe(home, name);
        assertEquals("Lv1", text(me, R.id.tvLevel));
        assertEquals("1234.00", text(me, R.id.tvCfunVal));
        assertEquals("2.00", text(me, R.id.tvKlVal)); // the favourite task's KL
        assertEquals("1", rowValue(me, R.string.my_fav));
        assertEquals("0", rowValue(me, R.string.my_buy));
        // Switching to the Me tab also retitles the activity's title bar.
        assertEquals(mApp.getString(R.string.my), home.getTitleBar().getTitle());

        // Each tap is followed by one pop from the activity's started queue, so the second check
        // sees only the favourites screen.
        me.findViewById(R.id.layoutKlVal).performClick();
        assertEquals(MyKlActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        row(me, R.string.my_fav).performClick();
        assertEquals(MyFavActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logOutLeavesChatClearsUserAndOpensLogin() {
        LiveServer.get();
        LiveServer.signUp();
        String name = nameReader();
        // The signed-up reader's id becomes the chat login name, with the same password that
        // signUp registers.
        UserInfo.UserData user = UserCache.getUserInfo().info;
        // The callbacks do nothing. The assertion right after relies on the client having set its
        // current user by the time login returns.
        EMClient.getInstance().login(user.id, "pass1234", new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        assertEquals(user.id, EMClient.getInstance().getCurrentUser());
        HomeActivity home = startHome();
        View me = openMe(home, name);
        row(me, R.string.logout).performClick();
        // Idles until log out finishes HomeActivity, so the checks below run after every step of
        // the log-out path.
        LiveServer.idleUntil(home::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Chat user, token and id are all cleared, but the cached info object itself is still
        // there to read.
        assertNull(EMClient.getInstance().getCurrentUser());
        assertNull(UserCache.getUserInfo().info.token);
        assertNull(UserCache.getUserInfo().info.id);
    }

    @Test
    public void repliesArrivingAfterHomeIsLeftOnlyUpdateTheCache() {
        CfunServer server = LiveServer.get();
        // An update is advertised, so the version reply would open a dialog if it reached a live
        // screen.
        server.setVersion("9.9.9", "cfun_9.9.9.apk", "Faster pages", "0");
        try {
            LiveServer.signUp();
            String name = nameReader();
            // left before the version and user replies come
            Robolectric.buildActivity(HomeActivity.class).create().destroy();
            // the older Me page, left before its user reply comes
            ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
            // commitNow attaches the fragment at once, so its user request is sent before the
            // activity is torn down in lifecycle order on the next line.
            home.get().getFragmentManager().beginTransaction().add(new MineFragment(), "mine").commitNow();
            home.pause().stop().destroy();
            // One second of idling lets the version and user replies arrive for screens that are
            // already destroyed. Getting past it means none of them threw on the main looper, and
            // the cached name still holds the reader's name.
            LiveServer.idleFor(1000);
            assertEquals(name, UserCache.getUserInfo().info.name);
        } finally {
            server.setVersion("", "", "", "0");
        }
    }

    @Test
    public void failedPullToRefreshOnMeEndsSoTheNextOneAsksAgain() {
        LiveServer.get();
        LiveServer.signUp();
        String name = nameReader();
        View me = openMe(startHome(), name);
        // Lets the Me page's first user request finish before calls start failing, so only the
        // pulls below are counted.
        LiveServer.idleFor(300);
        // Only calls whose full address equals APIConstants.USER_INFO fail, and the returned
        // counter counts them. failCalls also idles 1.5 s first.
        AtomicInteger dropped = LiveServer.failCalls(APIConstants.USER_INFO::equals);
        LRecyclerView list = me.findViewById(R.id.recyclerView);
        list.refresh();
        // One dropped call proves that the first pull sent its request.
        LiveServer.idleUntil(() -> dropped.get() == 1);
        LiveServer.idleFor(300);
        // The second pull must send a request of its own and raise the count to 2. If the failed
        // pull had left the list refreshing, nothing would be sent and the wait would time out.
        list.refresh();
        LiveServer.idleUntil(() -> dropped.get() == 2);
    }

    @Test
    public void offlineServerOpensServerStateAndKeepsRepliesFromCallers() {
        CfunServer server = LiveServer.get();
        LiveServer.signUp();
        AtomicReference<Object> reply = new AtomicReference<>();
        // With the server offline, Home's own calls should lead to the maintenance screen.
        server.setOnline(false);
        try {
            startHome();
            // Each poll pops one started activity, so this drains anything Home started first
            // until ServerStateActivity turns up.
            LiveServer.idleUntil(() -> {
                Intent next = shadowOf(mApp).getNextStartedActivity();
                return next != null && ServerStateActivity.class.getName().equals(next.getComponent().getClassName());
            });
            // the offline status never reaches a caller's callback
            NetExecutor.userInfo(LiveServer.callback(reply));
            LiveServer.idleFor(500);
            assertNull(reply.get());
            // on the maintenance screen itself another offline reply opens nothing more
            Robolectric.buildActivity(ServerStateActivity.class).setup();
            while (shadowOf(mApp).getNextStartedActivity() != null) {
                // drop the ones the home screen's calls opened
            }
            NetExecutor.userInfo(LiveServer.callback(reply));
            LiveServer.idleFor(500);
            // Nothing new was started, and the offline reply again never reached the callback.
            assertNull(shadowOf(mApp).getNextStartedActivity());
            assertNull(reply.get());
        } finally {
            server.setOnline(true);
        }
        // online again: the reply reaches the caller; code 200 is success, the server's refusal is not
        NetExecutor.userInfo(LiveServer.callback(reply));
        LiveServer.idleUntil(() -> reply.get() != null);
        assertTrue(((BaseResponse) reply.get()).isSuccess());
        reply.set(null);
        // With the cache cleared, the server refuses the same call, and its err text reaches the
        // callback as a reply that is not a success.
        UserCache.clear();
        NetExecutor.userInfo(LiveServer.callback(reply));
        LiveServer.idleUntil(() -> reply.get() != null);
        assertFalse(((BaseResponse) reply.get()).isSuccess());
        assertEquals("Please log in first", ((BaseResponse) reply.get()).err);
        // a failed status request reaches the caller's callback as an error
        LiveServer.failCalls(APIConstants.SERVER_STATE::equals);
        reply.set(null);
        NetExecutor.userInfo(LiveServer.callback(reply));
        LiveServer.idleUntil(() -> reply.get() != null);
        assertTrue(reply.get() instanceof IOException);
    }

    @Test
    public void noNetworkShowsNoticeInsteadOfHome() {
        LiveServer.get();
        LiveServer.signUp();
        ConnectivityManager cm = (ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is a disconnected Wi-Fi network, so the app sees no connection before
        // Home is built.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        HomeActivity home = startHome();
        View page = home.mViewPager.getChildAt(HomeActivity.PAGE_HOME);
        // The home page shows the no-network text in place of its content, and the nickname view
        // does not exist in the page at all.
        assertEquals(mApp.getString(R.string.no_data_net_work), text(page, R.id.tvNoNetwork));
        assertNull(page.findViewById(R.id.tvHomeNick));
        AtomicReference<Object> reply = new AtomicReference<>();
        // While disconnected, a call only shows the no-network toast. It never reaches the
        // callback and opens no screen.
        NetExecutor.userInfo(LiveServer.callback(reply));
        LiveServer.idleFor(300);
        assertEquals(mApp.getString(R.string.no_data_net_work), ShadowToast.getTextOfLatestToast());
        assertNull(reply.get());
        assertNull(shadowOf(mApp).getNextStartedActivity());
    }

    @Test
    public void openedPushNotificationStartsHomeWithItsExtras() {
        LiveServer.get();
        LiveServer.signUp();
        // Builds the broadcast the push library sends when a notification is opened, aimed at this
        // package so the app's receiver gets it. Idling the looper below delivers it.
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        push.addCategory(mApp.getPackageName());
        push.setPackage(mApp.getPackageName());
        push.putExtra("cn.jpush.android.NOTIFICATION_ID", 7);
        push.putExtra("cn.jpush.android.ALERT", "New chapter");
        push.putExtra("cn.jpush.android.EXTRA", "{\"comic_id\":\"3\"}");
        mApp.sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(mApp).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
        // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from a receiver, not from an
        // activity.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(7, started.getIntExtra("cn.jpush.android.NOTIFICATION_ID", 0));
        assertEquals("New chapter", started.getStringExtra("cn.jpush.android.ALERT"));
        assertEquals("{\"comic_id\":\"3\"}", started.getStringExtra("cn.jpush.android.EXTRA"));
        // Building Home from the started intent shows that the extras reach the activity itself.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, started).setup().get();
        assertEquals(7, home.getIntent().getIntExtra("cn.jpush.android.NOTIFICATION_ID", 0));
    }

    /**
     * setup() takes the activity through create, start, resume and visible, so its views and first
     * requests exist when this returns.
     */
    private static HomeActivity startHome() {
        return Robolectric.buildActivity(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                HomeActivity.class)).setup().get();
    }

    /** Gives the signed-up reader a nickname with the app's own call (as ModifyUserInfoActivity). */
    private static String nameReader() {
        // The name is "R" plus the reader's id, so id 42 gives "R42". It is unique per account,
        // and later tests can wait for it.
        String name = "R" + UserCache.getUserInfo().info.id;
        java.util.Map<String, String> map = new java.util.HashMap<>();
        map.put("name", name);
        AtomicReference<Object> done = new AtomicReference<>();
        // ParamUtil turns the map into the request body. The wait and the success check make sure
        // the name is stored on the server before Home asks for it.
        NetExecutor.userModifyName(ParamUtil.getParamStr(map), LiveServer.callback(done));
        LiveServer.idleUntil(() -> done.get() != null);
        assertTrue(((BaseResponse) done.get()).isSuccess());
        return name;
    }

    private static View openMe(HomeActivity home, String name) {
        home.findViewById(R.id.tvTabMine).performClick();
        assertEquals(HomeActivity.PAGE_MINE, home.mViewPager.getCurrentItem());
        View me = home.mViewPager.getChildAt(HomeActivity.PAGE_MINE);
        // Waits until the nickname view exists and shows the given name, so callers get the Me
        // page after its user reply has been applied.
        LiveServer.idleUntil(() -> me.findViewById(R.id.tvNick) != null && name.equals(text(me, R.id.tvNick)));
        return me;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of every TextView with this id, in view order. */
    private static List<String> texts(View view, int id) {
        List<String> out = new ArrayList<>();
        // The root counts first and then its children, depth first, which gives view order. Hidden
        // views are included, since visibility is never checked.
        if (view.getId() == id && view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return out;
    }

    /** The clickable row of the Me list whose title is this string. */
    private View row(View me, int title) {
        ArrayList<View> found = new ArrayList<>();
        // Takes the first view whose text matches the title string.
        me.findViewsWithText(found, mApp.getString(title), View.FIND_VIEWS_WITH_TEXT);
        View v = found.get(0);
        // Climbs from the title up to the first ancestor with a click listener, which is the row
        // that handles the tap.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        return v;
    }

    private String rowValue(View me, int title) {
        // The row's value is its tvRowValue child, such as the favourite count "1".
        return text(row(me, title), R.id.tvRowValue);
    }
}
