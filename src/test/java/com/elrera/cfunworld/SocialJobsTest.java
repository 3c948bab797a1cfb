/*
 * Robolectric tests that drive the comment, report, author, square and group chat screens against
 * LiveServer and wait on LiveServer.idleUntil for each network result instead of sleeping a fixed
 * time. The helpers at the bottom walk the activity's view tree to find views by id or by visible
 * text, so the checks read what a user would see across list rows. Every test except the
 * worker-thread toast test signs up a reader first. Tests do not assume an empty server: they
 * stamp text with nanoTime, count existing comments, or measure list sizes relative to a starting
 * count.
 */
package com.elrera.cfunworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elrera.cfunworld.bean.CommentInfo;
import com.elrera.cfunworld.im.ui.ChatActivity;
import com.elrera.cfunworld.im.ui.ChooseCampDialog;
import com.elrera.cfunworld.net.APIConstants;
import com.elrera.cfunworld.net.NetExecutor;
import com.elrera.cfunworld.net.callback.CommentCallback;
import com.elrera.cfunworld.util.ToastUtil;
import com.elrera.cfunworld.view.CartoonGroupJoinResDialog;
import com.elrera.cfunworld.view.ComicTaskResDialog;
import com.elrera.cfunworld.view.krecyclerview.recyclerview.LRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;

/**
 * Jobs 14-18 (comments, report, author page, square, group chat) driven through the screens against
 * the server replacement, and the comment rules: one praise per reader, only one's own comment is
 * deleted, paging stops at an empty page.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {

    @Before
    public void setUp() {
        // The returned instance is not kept; tests reach the server afterwards through
        // LiveServer's static methods.
        LiveServer.get();
    }

    @Test
    public void commentsArePostedPraisedReportedAndDeleted() {
        LiveServer.signUp();
        // Chapter "0" is the same chapter that postComment writes to, so comments posted by the
        // helper and from this screen share one list.
        Activity a = open(ComicCommentActivity.class, new Intent().putExtra("worksId", "5").putExtra("worksChapterId", "0"));
        // Waiting for the visible no_more text means the first load has ended before anything is
        // typed.
        LiveServer.idleUntil(() -> shows(a, a.getString(R.string.no_more)));
        // nanoTime makes the text unique, so contains() and rows(a).get(0) cannot match a comment
        // left by an earlier run.
        String text = "Harbour talk " + System.nanoTime();
        ((EditText) a.findViewById(R.id.etComment)).setText(text);
        a.findViewById(R.id.btCommentSend).performClick();
        LiveServer.idleUntil(() -> rows(a).contains(text));
        // A successful post also pops the task result dialog and clears the input field.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ComicTaskResDialog);
        assertEquals("", ((EditText) a.findViewById(R.id.etComment)).getText().toString());
        // The new comment is expected as the first row, which the praise, report and delete steps
        // below rely on by using row 0.
        assertEquals(text, rows(a).get(0));

        views(a, R.id.layoutFond).get(0).performClick();
        // The count reaches "1" because this freshly signed-up reader is the only one who has
        // praised the new comment.
        LiveServer.idleUntil(() -> "1".equals(fondNum(a)));

        operate(a, 0, R.id.tvOperateReport);
        // getNextStartedActivity consumes the started intent, so a later call sees only activities
        // started after this one.
        Intent report = shadowOf(a).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(text, report.getStringExtra("commentComment"));

        operate(a, 0, R.id.tvOperateDelete);
        // The writer may delete this comment: the row goes away and the success toast shows.
        LiveServer.idleUntil(() -> !rows(a).contains(text));
        assertEquals(a.getString(R.string.comment_delete_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentAndGroupAreReportedWithAChosenReason() {
        LiveServer.signUp();
        // The returned id is the first row of page 1 of comic 3, which is the comment just posted.
        String id = postComment("3", "Spoiler ahead");
        Activity a = open(ReportActivity.class, new Intent().putExtra("commentId", id)
                .putExtra("commentNickName", "reader").putExtra("commentComment", "Spoiler ahead"));
        // The reasons come from the server, so the test waits until one of them is shown.
        LiveServer.idleUntil(() -> shows(a, "Advertising or spam"));
        assertTrue(shows(a, "Spoiler ahead"));
        for (View reason : views(a, R.id.tvReason)) {
            if ("Advertising or spam".equals(((TextView) reason).getText().toString())) {
                ((View) reason.getParent()).performClick();
            }
        }
        // Index 1 means the chosen reason is expected second in the list, so this depends on the
        // order in which the server returns reasons.
        assertEquals(View.VISIBLE, views(a, R.id.ivCheck).get(1).getVisibility());
        a.findViewById(R.id.btReport).performClick();
        // The screen finishes once the report is accepted, and that is when the success toast
        // appears.
        LiveServer.idleUntil(a::isFinishing);
        assertEquals(a.getString(R.string.comment_report_success), ShadowToast.getTextOfLatestToast());

        // Only a group id is passed: no comment fields, so the reported user's info block stays
        // hidden.
        Activity g = open(ReportActivity.class, new Intent().putExtra("groupId", "hx_group_3"));
        LiveServer.idleUntil(() -> g.findViewById(R.id.btReport).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, g.findViewById(R.id.layoutReportUserInfo).getVisibility());
        g.findViewById(R.id.btReport).performClick();
        LiveServer.idleUntil(g::isFinishing);
    }

    @Test
    public void authorPageFromComicDetailShowsTheAuthorsComics() {
        LiveServer.signUp();
        Activity detail = open(ComicWorksDetailActivity.class, new Intent().putExtra("worksId", "2"));
        LiveServer.idleUntil(() -> shows(detail, "Paper Moon Express"));
        detail.findViewById(R.id.tvProductAuthor).performClick();
        // The intent started by the author tap is replayed into open below, so the author page
        // receives exactly the extras the detail screen sent.
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(AuthorActivity.class.getName(), next.getComponent().getClassName());

        Activity a = open(AuthorActivity.class, next);
        LiveServer.idleUntil(() -> shows(a, "林小川"));
        assertTrue(shows(a, "画灯火与小镇的人。"));
        List<String> comics = texts(views(a, R.id.tvComicName));
        assertTrue(comics.toString(), comics.contains("灯火小镇") && comics.contains("Paper Moon Express"));
        // An exact count of two shows that comics by other authors are not listed.
        assertEquals(2, comics.size());
    }

    @Test
    public void squareListsTopicsAndJoinsAComicGroup() {
        LiveServer.signUp();
        // 20 条新话题排在前面，种子数据的 3 条落到第 2 页
        for (int i = 0; i < 20; i++) {
            // Each post waits for its callback before the next one starts, so the topics are
            // created one after another in loop order.
            AtomicReference<Object> posted = new AtomicReference<>();
            NetExecutor.squareCreate("{\"cartoon_id\":\"4\",\"title\":\"Garden\",\"content\":\"garden talk " + i + "\"}",
                    LiveServer.callback(posted));
            LiveServer.idleUntil(() -> posted.get() != null);
        }
        HomeActivity home = open(HomeActivity.class, new Intent());
        home.findViewById(R.id.tvTabSquare).performClick();
        // The first page holds 20 rows, all of them topics just posted.
        LiveServer.idleUntil(() -> views(home, R.id.tvComicNewDesc).size() == 20);
        LRecyclerView rv = home.mViewPager.getChildAt(HomeActivity.PAGE_SQUARE).findViewById(R.id.recyclerView);
        // Scrolling to the last row loads the next page: 20 + 3 seeded topics gives 23 rows.
        rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
        LiveServer.idleUntil(() -> views(home, R.id.tvComicNewDesc).size() == 23);
        List<String> topics = texts(views(home, R.id.tvComicNewDesc));
        // Row 20 is the first row of page 2, so this depends on the server's ordering of the
        // seeded topics.
        assertEquals("Iron Harbor chapter 2 is out. Which side are you on?", topics.get(20));

        // 第 2 页的最后一条是漫画 1 的话题
        views(home, R.id.layoutChatGroup).get(22).performClick();
        // peek leaves the intent in place, and the getNextStartedActivity call after it takes it.
        LiveServer.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("hx_group_1", chat.getStringExtra("userId"));
        assertEquals("1", chat.getStringExtra("worksId"));
        // An empty reward_cfun extra is expected for a group reached from the square.
        assertEquals("", chat.getStringExtra("reward_cfun"));
        Activity c = open(ChatActivity.class, chat);
        // The free message count "3" sits between the two halves of the free chat hint.
        LiveServer.idleUntil(() -> shows(c, c.getString(R.string.free_group_chat1) + "3" + c.getString(R.string.free_group_chat2)));
    }

    /** The chat SDK answers a group join on its own thread: the hint it toasts shows and the thread goes on. */
    @Test
    public void aJoinHintToastedFromAWorkerThreadShowsAndFreesTheThread() throws Exception {
        // Both static fields are reset by reflection so a toast from an earlier test cannot
        // suppress this one through ToastUtil's cached toast or its last-shown time.
        Field cached = ToastUtil.class.getDeclaredField("mToast");     // no cached toast, none just shown
        cached.setAccessible(true);
        cached.set(null, null);
        Field last = ToastUtil.class.getDeclaredField("mBackTime");
        last.setAccessible(true);
        last.set(null, 0L);
        Context app = RuntimeEnvironment.getApplication();
        String hint = app.getString(R.string.Join_the_group_chat);
        Thread worker = new Thread(() -> ToastUtil.show(app, hint));
        // Daemon, so a thread stuck inside show cannot keep the test JVM alive.
        worker.setDaemon(true);
        worker.start();
        worker.join(3000);
        // With a 3 s join timeout, a thread that is no longer alive shows that show returned and
        // did not block the worker.
        assertFalse(worker.isAlive());
        // The toast is only seen after the main looper runs, so the test idles until it appears.
        LiveServer.idleUntil(() -> hint.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void squareRowsShowTheirOwnTopicAndAFailedPullEnds() {
        LiveServer.signUp();
        // a second home screen made before the first one lays out its rows
        ActivityController<HomeActivity> first = Robolectric.buildActivity(HomeActivity.class).create();
        open(HomeActivity.class, new Intent());
        HomeActivity home = first.start().postCreate(null).resume().visible().get();
        home.findViewById(R.id.tvTabSquare).performClick();
        LiveServer.idleUntil(() -> views(home, R.id.tvComicNewDesc).size() > 0);
        // The row must be inflated with the first home screen's context, not with the one opened
        // later.
        assertSame(home, views(home, R.id.tvComicNewDesc).get(0).getContext());

        // a topic without a comic, pulled in on top of rows that showed comics
        String text = "no comic " + System.nanoTime();
        AtomicReference<Object> posted = new AtomicReference<>();
        // There is no cartoon_id in this topic, so its row has no comic to show.
        NetExecutor.squareCreate("{\"title\":\"Chat\",\"content\":\"" + text + "\"}", LiveServer.callback(posted));
        LiveServer.idleUntil(() -> posted.get() != null);
        LRecyclerView rv = home.mViewPager.getChildAt(HomeActivity.PAGE_SQUARE).findViewById(R.id.recyclerView);
        // refresh pulls the new topic in on top of rows that already showed comics.
        rv.refresh();
        LiveServer.idleUntil(() -> texts(views(home, R.id.tvComicNewDesc)).contains(text));
        View row = views(home, R.id.tvComicNewDesc).get(texts(views(home, R.id.tvComicNewDesc)).indexOf(text));
        // The loop climbs from the topic text to the nearest ancestor that holds tvProductTitle,
        // which is this topic's row.
        while (row.findViewById(R.id.tvProductTitle) == null) {
            row = (View) row.getParent();
        }
        // An empty title shows that the row does not keep a comic title from a row shown earlier.
        assertEquals("", ((TextView) row.findViewById(R.id.tvProductTitle)).getText().toString());

        // a pull whose request fails ends, so the next pull asks again
        AtomicInteger dropped = LiveServer.failCalls(url -> url.startsWith(APIConstants.SQUARE_INFO));
        rv.refresh();
        LiveServer.idleUntil(() -> dropped.get() == 1);
        // The pause lets the failed pull end, so the second refresh must send a new request, which
        // brings the counter to 2.
        LiveServer.idleFor(300);
        rv.refresh();
        LiveServer.idleUntil(() -> dropped.get() == 2);
    }

    @Test
    public void groupChatSendsFreeThenPaidMessagesAndStoresTheCamp() {
        // The returned phone is used below as the chat nick and to credit coins.
        String phone = LiveServer.signUp();
        AtomicReference<Object> joined = new AtomicReference<>();
        // The reader joins group 4 before the chat opens.
        NetExecutor.groupUserJoin("4", LiveServer.callback(joined));
        LiveServer.idleUntil(() -> joined.get() != null);
        Intent intent = new Intent().putExtra("chatType", 2).putExtra("userId", "hx_group_4").putExtra("worksId", "4")
                .putExtra("reward_cfun", "").putExtra("nick", phone).putExtra("standpoint", "y").putExtra("msg_version", "1");
        ChatActivity c = open(ChatActivity.class, intent);
        // With no camp stored yet, the chat screen starts the camp chooser.
        LiveServer.idleUntil(() -> shadowOf(c).peekNextStartedActivity() != null);
        Intent camp = shadowOf(c).getNextStartedActivity();
        assertEquals(ChooseCampDialog.class.getName(), camp.getComponent().getClassName());
        // The chooser is an activity of its own; its result is handed back to the chat by hand
        // with receiveResult.
        ChooseCampDialog d = Robolectric.buildActivity(ChooseCampDialog.class, camp).setup().get();
        // btUnLike picks the camp that the header then shows as "Disagree".
        d.findViewById(R.id.btUnLike).performClick();
        LiveServer.idleUntil(d::isFinishing);
        shadowOf(c).receiveResult(camp, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
        assertTrue(shows(c, "花园应该对外开放吗？ · Disagree"));

        ListView list = c.findViewById(R.id.listChat);
        // Counts are taken relative to the rows already there, such as history or hints.
        int before = list.getAdapter().getCount();
        // Three messages go out, and each one waits until the list has grown by exactly one row.
        for (int i = 1; i <= 3; i++) {
            send(c, "hello " + i);
            final int n = before + i;
            LiveServer.idleUntil(() -> list.getAdapter().getCount() == n);
        }
        // After the free messages the cost hint shows, and the fourth message needs coins.
        LiveServer.idleUntil(() -> shows(c, c.getString(R.string.chat_msg_cost)));
        send(c, "no coins");
        LiveServer.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CartoonGroupJoinResDialog);
        Dialog noCfun = ShadowDialog.getLatestDialog();
        // The refused message adds no row: the count stays at before + 3.
        assertEquals(before + 3, list.getAdapter().getCount());
        // "Get CFun" opens the wallet
        noCfun.findViewById(R.id.btRight).performClick();
        assertEquals(MyCfunWalletActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());

        // One coin is credited: one paid message goes through, and the next one is refused again.
        LiveServer.get().credit(phone, 1);
        send(c, "paid one");
        LiveServer.idleUntil(() -> list.getAdapter().getCount() == before + 4);
        send(c, "no coins again");
        // The test waits for a new dialog instance, not the earlier noCfun one, that is showing.
        LiveServer.idleUntil(() -> ShadowDialog.getLatestDialog() != noCfun && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(before + 4, list.getAdapter().getCount());

        // 服务器记住了阵营：再进群不再要求选择
        ChatActivity again = open(ChatActivity.class, intent);
        LiveServer.idleUntil(() -> shows(again, "花园应该对外开放吗？ · Disagree"));
        // The pause gives the chat time to start a chooser; none must be started.
        LiveServer.idleFor(300);
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void aCommentIsPraisedOnceAndOnlyItsWriterDeletesIt() {
        LiveServer.signUp();
        String text = "Written by someone else " + System.nanoTime();
        postComment("1", text);
        // Signing up again switches the app to a second reader, so the comment above belongs to
        // someone else.
        LiveServer.signUp();
        Intent intent = new Intent().putExtra("worksId", "1").putExtra("worksChapterId", "0");
        Activity a = open(ComicCommentActivity.class, intent);
        LiveServer.idleUntil(() -> rows(a).contains(text));
        // Row 0 is expected to be the other reader's comment, the newest on comic 1.
        View fond = views(a, R.id.layoutFond).get(0);
        fond.performClick();
        LiveServer.idleUntil(() -> "1".equals(fondNum(a)));
        fond.performClick();
        // A second tap by the same reader must leave the count at "1".
        LiveServer.idleFor(300);
        assertEquals("1", fondNum(a));

        // Reopening reloads the counts from the server, so a "1" after another tap shows that the
        // server also refuses a second praise.
        Activity again = open(ComicCommentActivity.class, intent);
        LiveServer.idleUntil(() -> rows(again).contains(text));
        views(again, R.id.layoutFond).get(0).performClick();
        LiveServer.idleFor(300);
        assertEquals("1", fondNum(again));

        // ToastUtil drops a toast shown within 1.4 s of the one before (e.g. from the previous test)
        LiveServer.idleFor(1500);
        // The current reader did not write this comment, so the delete is refused with a toast and
        // the row stays.
        operate(again, 0, R.id.tvOperateDelete);
        LiveServer.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("You can only delete your own comments", ShadowToast.getTextOfLatestToast());
        assertTrue(rows(again).contains(text));
    }

    @Test
    public void commentPagingStopsAtAnEmptyPage() {
        LiveServer.signUp();
        // Existing comments on comic 6 are counted first, because earlier runs may have left some.
        int total = countComments("6");
        // Posts are added up to a full multiple of 20, at least 20: 0 existing gives 20 posts, 33
        // gives (20 - 13) % 20 = 7 posts for 40, and 40 gives 0 posts. The last page is then full,
        // so the page after it comes back empty.
        for (int i = total == 0 ? 20 : (20 - total % 20) % 20; i > 0; i--, total++) {
            postComment("6", "page filler " + i);
        }
        Activity a = open(ComicCommentActivity.class, new Intent().putExtra("worksId", "6").putExtra("worksChapterId", "0"));
        LiveServer.idleUntil(() -> views(a, R.id.tvCommentContent).size() == 20);
        LRecyclerView rv = a.findViewById(R.id.recyclerView);
        String noMore = a.getString(R.string.no_more);
        // After a full first page the end of the list cannot be known yet, so no_more must not
        // show.
        assertFalse(shows(a, noMore));
        // Each scroll loads one more page, and the test waits until rows are added or no_more
        // shows. The assertion catches a page that is loaded twice.
        for (int shown = 20; !shows(a, noMore); shown = views(a, R.id.tvCommentContent).size()) {
            assertTrue("more rows than the server holds", shown <= total);
            rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
            final int before = shown;
            LiveServer.idleUntil(() -> shows(a, noMore) || views(a, R.id.tvCommentContent).size() > before);
        }
        rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
        // Scrolling again after no_more must load nothing more.
        LiveServer.idleFor(300);
        assertEquals(total, views(a, R.id.tvCommentContent).size());
    }

    /************************************** helpers **************************************/

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup takes the activity through create, start, post-create, resume and visible.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void send(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.etChatMsg)).setText(text);
        chat.findViewById(R.id.btChatSend).performClick();
    }

    /** taps a comment row's text, then an entry of the operate dialog */
    private static void operate(Activity a, int row, int entry) {
        // The operate dialog opened by this tap is then found as the latest dialog.
        views(a, R.id.layoutContent).get(row).performClick();
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
    }

    private static List<String> rows(Activity a) {
        return texts(views(a, R.id.tvCommentContent));
    }

    private static String fondNum(Activity a) {
        // Only the first row's praise count is read.
        return ((TextView) views(a, R.id.tvFondNum).get(0)).getText().toString();
    }

    /** a TextView with this text that is itself visible (its list may be hidden while empty) */
    private static boolean shows(Activity a, String text) {
        for (View v : views(a, 0)) {
            if (v instanceof TextView && v.getVisibility() == View.VISIBLE && text.equals(((TextView) v).getText().toString())) {
                return true;
            }
        }
        return false;
    }

    /** views with this id (0: all views) in layout order */
    private static List<View> views(Activity a, int id) {
        List<View> out = new ArrayList<>();
        // Only the activity's own window is searched. Dialog views are reached through
        // ShadowDialog instead.
        collect(a.getWindow().getDecorView(), id, out);
        return out;
    }

    private static void collect(View v, int id, List<View> out) {
        // Id 0 matches every view. Parents are added before their children, which gives layout
        // order.
        if (id == 0 || v.getId() == id) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    private static List<String> texts(List<View> views) {
        List<String> out = new ArrayList<>();
        for (View v : views) {
            // Each view passed in must be a TextView.
            out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    /** posts a comment with the app's call as the cached reader; returns its id */
    private static String postComment(String comicId, String text) {
        AtomicReference<Object> done = new AtomicReference<>();
        // The text goes into the JSON as it is.
        NetExecutor.comicComment("{\"id\":\"" + comicId + "\",\"chapter_id\":\"0\",\"content\":\"" + text + "\"}",
                LiveServer.callback(done));
        LiveServer.idleUntil(() -> done.get() != null);
        assertTrue("post failed: " + done.get(), done.get() instanceof com.elrera.cfunworld.bean.BaseResponse);
        List<CommentInfo.CommentDetail> first = commentPage(comicId, 1);
        // The new comment is taken to be the first on page 1, since the server lists the newest
        // comment first, as the screen test above also expects.
        return first.get(0).id;
    }

    private static int countComments(String comicId) {
        int total = 0;
        for (int page = 1; ; page++) {
            int n = commentPage(comicId, page).size();
            total += n;
            // A page shorter than 20, including an empty one, is the last. For example 20, 20 and
            // 0 rows give 40 after three requests.
            if (n < 20) {
                return total;
            }
        }
    }

    private static List<CommentInfo.CommentDetail> commentPage(String comicId, int page) {
        AtomicReference<Object> done = new AtomicReference<>();
        // Either the page or the error is stored, so the wait ends in both cases.
        NetExecutor.comicComments(comicId, page, new CommentCallback() {
            @Override
            public void onResponse(CommentInfo info, int id) {
                done.set(info);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                done.set(e);
            }
        });
        LiveServer.idleUntil(() -> done.get() != null);
        List<CommentInfo.CommentDetail> list = ((CommentInfo) done.get()).list;
        // A missing list counts as an empty page, which ends countComments.
        return list == null ? new ArrayList<CommentInfo.CommentDetail>() : list;
    }
}
