/*
 * Drives the comic detail and chapter reader screens under Robolectric with the CfunServer from
 * LiveServer, checking views, dialogs, toasts and the server's own answer for a comic. Most tests
 * sign up a user first, open screens through the private helpers, tap views, and wait on
 * LiveServer.idleUntil conditions, using fixed delays only where the expected state cannot be
 * waited for. Purchases and favourites are read back with NetExecutor.comicInfo in serverInfo, so
 * a screen assertion is matched by what the server reports. The helpers at the end collect views
 * by id, climb from a chapter name to its clickable row, and click labelled entries in dialogs.
 */
package com.elrera.cfunworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrera.cfunworld.bean.ComicWorksInfo;
import com.elrera.cfunworld.dao.DaoManager;
import com.elrera.cfunworld.net.APIConstants;
import com.elrera.cfunworld.net.NetExecutor;
import com.elrera.cfunworld.net.UserCache;
import com.elrera.cfunworld.net.callback.CartoonWorksCallback;
import com.elrera.cfunworld.util.AppUtil;
import com.elrera.cfunworld.util.DensityUtil;
import com.elrera.cfunworld.util.ResUtil;
import com.elrera.cfunworld.view.CartoonBuyDialog;
import com.elrera.cfunworld.view.CartoonBuyResDialog;
import com.elrera.cfunworld.view.CartoonShareDialog;
import com.elrera.cfunworld.view.ComicBottomView;
import com.elrera.cfunworld.view.ComicTaskResDialog;
import com.elrera.cfunworld.view.CustomShareDialog;
import com.elrera.cfunworld.view.ExpandTextView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;

/**
 * Jobs 9-13: comic detail, favourite, buy, read and share, driven through the screens against the
 * server replacement; then the rules they rest on (too few coins, favouriting twice).
 */
@RunWith(RobolectricTestRunner.class)
public class ComicJobsTest {

    /**
     * Runs before each test: makes sure the server from LiveServer.get() exists and sets
     * UserCache's first-user flag to false.
     */
    @Before
    public void setUp() {
        LiveServer.get();
        UserCache.setUserFirst(false);
    }

    /** Job 9: a tapped comic's detail shows title, labels, author, chapters with price, lock and read mark, fond count. */
    @Test
    public void detailShowsTheComic() {
        LiveServer.signUp();
        ComicWorksDetailActivity detail = detail("3");
        assertEquals("星のかけら", text(detail, R.id.tvProductTitle));
        assertEquals("#Magic #Adventure ", text(detail, R.id.tvProductTag));
        assertEquals("Aoi Mika", text(detail, R.id.tvProductAuthor));
        // The fond count is checked against what the server reports now, not a fixed number.
        assertEquals(serverInfo("3").fond_num, text(detail, R.id.tvGood));
        ExpandTextView desc = detail.findViewById(R.id.tvSimpleDesc);
        // The description text is ExpandTextView's first child; the cast relies on that.
        TextView descText = (TextView) desc.getChildAt(0);
        assertEquals(ResUtil.getColor(R.color.black_606), descText.getCurrentTextColor());
        // 简介保留 XML 的上边距；短简介展开再收起后文字仍设为自己的行高
        assertEquals(DensityUtil.dip2px(detail, 8), ((ViewGroup.MarginLayoutParams) desc.getLayoutParams()).topMargin);
        // The height before any click is the reference: after an odd number of toggles, each
        // followed by 100 ms of idling, the text's max height must equal it.
        int descHeight = descText.getHeight();
        for (int i = 0; i < 3; i++) {
            desc.performClick();
            LiveServer.idleFor(100);
        }
        assertEquals(descHeight, descText.getMaxHeight());
        List<View> rows = all(detail.findViewById(R.id.recyChapter), R.id.tvChapterName);
        // Comic 3 must list four chapters; index 1 is the second chapter.
        assertEquals(4, rows.size());
        assertEquals("第2話 森の灯り", ((TextView) rows.get(1)).getText().toString());
        // 免费章节无锁，收费章节上锁，"需购买"提示在最后一个免费章节下；未读过时标记第一章
        assertEquals(View.GONE, row(rows, 0).findViewById(R.id.ivClose).getVisibility());
        assertEquals(View.VISIBLE, row(rows, 1).findViewById(R.id.ivClose).getVisibility());
        assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.layoutNeedBuy).getVisibility());
        assertEquals("50.00", text(detail.findViewById(R.id.comicBottomView), R.id.tvAllPrice));
        assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.ivCheck).getVisibility());
        assertEquals(View.INVISIBLE, row(rows, 1).findViewById(R.id.ivCheck).getVisibility());
        // 没有群信息的漫画：底栏按无群显示
        ComicWorksInfo noGroup = serverInfo("3");
        noGroup.group_info = null;
        ComicBottomView bottom = detail.findViewById(R.id.comicBottomView);
        bottom.setInfo(noGroup, false);
        assertEquals(View.GONE, bottom.findViewById(R.id.layoutShareGetCfunNotBuy).getVisibility());
    }

    /** The description's text size from XML is the size drawn, on a dense screen too. */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void descriptionTextSizeFromXmlIsKept() {
        // At xxhdpi the scaled density is 3, so 14sp should draw at 42 px; a size applied as raw
        // pixels would read 14 and fail.
        Context context = RuntimeEnvironment.getApplication();
        // Built from an attribute set holding only etvSize, without inflating a layout.
        ExpandTextView desc = new ExpandTextView(context,
                Robolectric.buildAttributeSet().addAttribute(R.attr.etvSize, "14sp").build());
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()),
                ((TextView) desc.getChildAt(0)).getTextSize(), 0.01f);
    }

    /** Job 10: the heart favourites on the server; count, icon and the KL reward dialog follow. */
    @Test
    public void favouriteAComic() {
        LiveServer.signUp();
        ComicWorksDetailActivity detail = detail("4");
        // Read before the tap so the wait can look for exactly one more, e.g. 12 becoming "13".
        int before = Integer.parseInt(text(detail, R.id.tvGood));
        detail.findViewById(R.id.ivGood).performClick();
        LiveServer.idleUntil(() -> text(detail, R.id.tvGood).equals("" + (before + 1)));
        assertEquals(R.mipmap.ic_like_pressed, iconOf(detail.findViewById(R.id.ivGood)));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ComicTaskResDialog);
        // is_fond "1" confirms the favourite reached the server, not just the icon.
        assertEquals("1", serverInfo("4").is_fond);
    }

    /** Job 11: short balance leads to the wallet; with coins the comic is paid in the reader, unlocked and the balance drops. */
    @Test
    public void buyAComic() {
        // signUp returns the phone number, which credit needs later to give this user coins.
        String phone = LiveServer.signUp();
        ComicWorksDetailActivity detail = detail("5");
        detail.findViewById(R.id.layoutBuyNow).performClick();
        // With the new user's balance too low, the buy dialog's button reads "Top up CFun" and
        // opens the wallet instead of buying.
        buyDialogButton("Top up CFun").performClick();
        assertEquals(MyCfunWalletActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertEquals("0", serverInfo("5").is_buy);

        // The 20 coins reach UserCache only through a newly opened detail screen, which the 20.00
        // wait checks.
        LiveServer.get().credit(phone, 20);
        ComicWorksDetailActivity paid = detail("5");
        LiveServer.idleUntil(() -> "20.00".equals(UserCache.getUserInfo().info.cfun_num));
        List<View> rows = all(paid.findViewById(R.id.recyChapter), R.id.tvChapterName);
        row(rows, 0).performClick();
        Intent read = shadowOf(paid).getNextStartedActivity();
        // Tapping row 0 starts the reader directly, with no buy dialog.
        ComicWorksChapterContentActivity reader = reader(read);
        // 下一话收费：购买后再点下一话，显示刚买的这一话
        reader.findViewById(R.id.ivComicNext).performClick();
        // Now that the balance covers it, the next paid chapter's dialog offers "Buy now".
        buyDialogButton("Buy now").performClick();
        LiveServer.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CartoonBuyResDialog);
        assertEquals("1", serverInfo("5").is_buy);
        reader.findViewById(R.id.ivComicNext).performClick();
        // The second tap after buying moves on; the wait watches the stored read record's chapter
        // id rather than the view.
        LiveServer.idleUntil(() -> "502".equals(DaoManager.create().query("5").getChapterId()));
        assertEquals("Chapter 2: The Storm", text(reader, R.id.tvComicTitle));
        reader.onBackPressed();
        // The detail and reader activities are built separately, so the reader's result code and
        // intent are handed to detail with receiveResult; row 1's lock then refreshes.
        shadowOf(paid).receiveResult(read, shadowOf(reader).getResultCode(), shadowOf(reader).getResultIntent());
        assertEquals(View.INVISIBLE, row(rows, 1).findViewById(R.id.ivClose).getVisibility());
        detail("5");
        // 20.00 minus what this user spent leaves 7.50, i.e. 12.50 paid; a new detail screen
        // refreshes the cached balance.
        LiveServer.idleUntil(() -> "7.50".equals(UserCache.getUserInfo().info.cfun_num));
    }

    /** Job 12: a free chapter's pages, next/previous chapter, the read record (once per work) and the mark on detail. */
    @Test
    public void readAChapter() {
        LiveServer.signUp();
        ComicWorksDetailActivity detail = detail("1");
        List<View> rows = all(detail.findViewById(R.id.recyChapter), R.id.tvChapterName);
        row(rows, 0).performClick();
        Intent read = shadowOf(detail).getNextStartedActivity();
        ComicWorksChapterContentActivity reader = reader(read);
        assertEquals("第一话 守灯人", text(reader, R.id.tvComicTitle));
        // The reader stores a record for the work as soon as it opens; chapterCur counts from 1.
        assertEquals("1", DaoManager.create().query("1").getChapterCur());

        reader.findViewById(R.id.ivComicNext).performClick();
        // Each chapter change is waited on through the stored record, and the title is checked
        // after.
        LiveServer.idleUntil(() -> "2".equals(DaoManager.create().query("1").getChapterCur()));
        assertEquals("第二话 迷路的猫", text(reader, R.id.tvComicTitle));
        assertEquals("102", DaoManager.create().query("1").getChapterId());
        reader.findViewById(R.id.ivComicNext).performClick();
        // Comic 1 has three chapters: these taps reach chapter 3 and then find none after it,
        // which only shows a toast.
        reader.findViewById(R.id.ivComicNext).performClick();
        LiveServer.idleUntil(() -> "3".equals(DaoManager.create().query("1").getChapterCur()));
        assertEquals("Already the last chapter", ShadowToast.getTextOfLatestToast());
        reader.findViewById(R.id.ivComicLast).performClick();
        LiveServer.idleUntil(() -> "2".equals(DaoManager.create().query("1").getChapterCur()));
        // Reading comic 1 creates no record under works id 4; query looks records up by works id.
        assertNull(DaoManager.create().query("4"));

        // 返回详情页：阅读标记移到读到的章节
        reader.onBackPressed();
        shadowOf(detail).receiveResult(read, shadowOf(reader).getResultCode(), shadowOf(reader).getResultIntent());
        assertEquals(View.VISIBLE, row(rows, 1).findViewById(R.id.ivCheck).getVisibility());
        assertEquals(View.INVISIBLE, row(rows, 0).findViewById(R.id.ivCheck).getVisibility());
        // A new detail screen shows the progress line from the stored record.
        TextView progress = detail("1").findViewById(R.id.tvReadProgress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals("Read up to chapter 2", progress.getText().toString());
    }

    /** Job 13: share from detail (owned) and from the reader (not bought, via the share prompt) reach the share stand-in. */
    @Test
    public void shareAComic() {
        LiveServer.signUp();
        ComicWorksDetailActivity detail = detail("1");
        // Comic 1's detail screen opens the share dialog directly from the title bar.
        titleRight(detail).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomShareDialog);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "WeChat");
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.getLastPlatform());
        // 关闭后再显示：内容只有一份
        Dialog share = ShadowDialog.getLatestDialog();
        // 100 ms lets the dismissal after the platform click run before the dialog is shown again.
        LiveServer.idleFor(100);
        share.show();
        assertEquals(1, ((ViewGroup) share.findViewById(R.id.parentContent)).getChildCount());
        share.dismiss();
        assertEquals("灯火小镇", ShareAction.getLastWeb().getTitle());
        assertEquals("一座只在夜里亮灯的小镇，和一个守灯人的故事。", ShareAction.getLastWeb().getDescription());
        // The link ends with the work id, then the user's id, then the invitation code as icode.
        assertTrue(ShareAction.getLastWeb().getUrl().endsWith("/homedetail/1/" + UserCache.getUserInfo().info.id
                + "?icode=" + UserCache.getUserInfo().info.invitation));

        // With comic 2 not bought, the reader's share icon opens CartoonShareDialog first, and its
        // button leads to the platform list.
        ComicWorksDetailActivity paid = detail("2");
        row(all(paid.findViewById(R.id.recyChapter), R.id.tvChapterName), 0).performClick();
        ComicWorksChapterContentActivity reader = reader(shadowOf(paid).getNextStartedActivity());
        reader.findViewById(R.id.ivComicShare).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof CartoonShareDialog);
        prompt.findViewById(R.id.btCartoonShare).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "QQ");
        assertEquals(SHARE_MEDIA.QQ, ShareAction.getLastPlatform());
        assertEquals("Paper Moon Express", ShareAction.getLastWeb().getTitle());
    }

    /** Too few coins: no purchase, the chapter stays locked, the paid chapter's pages are refused. */
    @Test
    public void payingWithTooFewCoins() {
        String phone = LiveServer.signUp();
        LiveServer.get().credit(phone, 40);
        ComicWorksDetailActivity six = detail("6");
        // Screen six is opened first so its cached balance is 40 before the other purchase.
        LiveServer.idleUntil(() -> "40.00".equals(UserCache.getUserInfo().info.cfun_num));
        // 另一页先花掉 30，本页缓存的余额仍是 40：按钮是"购买"，但服务器拒绝
        ComicWorksDetailActivity two = detail("2");
        two.findViewById(R.id.layoutBuyNow).performClick();
        buyDialogButton("Buy now").performClick();
        // Waiting for the result dialog makes sure the first purchase finished before screen six
        // tries.
        LiveServer.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CartoonBuyResDialog);

        six.findViewById(R.id.layoutBuyNow).performClick();
        buyDialogButton("Buy now").performClick();
        LiveServer.idleUntil(() -> "Not enough CFun".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", serverInfo("6").is_buy);
        List<View> rows = all(six.findViewById(R.id.recyChapter), R.id.tvChapterName);
        assertEquals(View.VISIBLE, row(rows, 1).findViewById(R.id.ivClose).getVisibility());
        // The still-locked row reopens the buy dialog and starts no activity.
        row(rows, 1).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CartoonBuyDialog);
        assertNull(shadowOf(six).getNextStartedActivity());

        // 未购买的收费章节：服务器不给页面，也不记阅读记录
        Intent intent = new Intent(six, ComicWorksChapterContentActivity.class);
        intent.putExtra("worksId", "6");
        intent.putExtra("chapterId", "602");
        intent.putExtra("chapterCur", 1);
        ComicWorksChapterContentActivity reader = Robolectric.buildActivity(ComicWorksChapterContentActivity.class,
                intent).setup().get();
        // A fixed 1000 ms wait: the expected outcome is that nothing arrives, which no condition
        // can wait for.
        LiveServer.idleFor(1000);
        assertEquals(0, ((ViewGroup) reader.findViewById(R.id.layoutComicContent)).getChildCount());
        assertNull(DaoManager.create().query("6"));
    }

    /** Favouriting twice toggles back: count and icon return, the server has it unfavoured. */
    @Test
    public void favouritingTwiceTogglesBack() {
        LiveServer.signUp();
        ComicWorksDetailActivity detail = detail("1");
        String before = text(detail, R.id.tvGood);
        detail.findViewById(R.id.ivGood).performClick();
        // Waits for any change, then taps the count label, which must toggle back as the heart
        // does.
        LiveServer.idleUntil(() -> !text(detail, R.id.tvGood).equals(before));
        detail.findViewById(R.id.tvGood).performClick();
        LiveServer.idleUntil(() -> text(detail, R.id.tvGood).equals(before));
        assertEquals(R.mipmap.ic_like_unpressed, iconOf(detail.findViewById(R.id.ivGood)));
        ComicWorksInfo info = serverInfo("1");
        assertEquals("0", info.is_fond);
        // The server's fond_num returns to the count shown before the first tap.
        assertEquals(before, info.fond_num);
    }

    /** A failed detail load says so, and share then opens nothing. */
    @Test
    public void failedDetailLoadShowsTheNoticeAndShareOpensNothing() {
        LiveServer.signUp();
        // Every call whose URL starts with CARTOON_INFO is made to fail, so the detail screen gets
        // no info.
        LiveServer.failCalls(url -> url.startsWith(APIConstants.CARTOON_INFO));
        ComicWorksDetailActivity detail = Robolectric.buildActivity(ComicWorksDetailActivity.class,
                new Intent().putExtra("worksId", "1")).setup().get();
        LiveServer.idleUntil(() -> ResUtil.getString(R.string.no_data_net_work).equals(ShadowToast.getTextOfLatestToast()));
        titleRight(detail).performClick();
        // With no info loaded, the share view opens no dialog at all, so the latest dialog is
        // null.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** The capture helpers: a laid-out view is drawn on its bitmap; compressing stops at quality 0. */
    @Test
    public void aCapturedViewIsDrawnAndCompressingEnds() throws Exception {
        List<Integer> drawnOn = new ArrayList<>();
        View v = new View(RuntimeEnvironment.getApplication()) {
            @Override
            protected void onDraw(Canvas canvas) {
                drawnOn.add(canvas.getWidth());
            }
        };
        // The view is never attached to a window, so it is measured and laid out by hand to 40 by
        // 30.
        v.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 40, 30);
        Bitmap shot = AppUtil.createViewBitmap(v);
        assertEquals(List.of(40), drawnOn);     // drawn once, on the 40-pixel-wide bitmap's canvas
        // no quality gets it under 1 byte: the quality-0 image comes back
        AtomicReference<Bitmap> small = new AtomicReference<>();
        // compressImage runs on a daemon thread with a 10-second join, so a loop that never ends
        // leaves small unset and fails the assertion instead of hanging the run.
        Thread worker = new Thread(() -> small.set(AppUtil.compressImage(shot, 1)));
        worker.setDaemon(true);
        worker.start();
        worker.join(10000);
        assertNotNull(small.get());
    }

    // ---------------------------------------------------------------------------------------------

    /** Opens the detail page as a tap on a comic does, and waits for the server's answer. */
    private static ComicWorksDetailActivity detail(String id) {
        // Waits until the title has text, the sign that the detail answer has been applied.
        Intent intent = new Intent();
        intent.putExtra("worksId", id);
        ComicWorksDetailActivity a = Robolectric.buildActivity(ComicWorksDetailActivity.class, intent).setup().get();
        LiveServer.idleUntil(() -> text(a, R.id.tvProductTitle).length() > 0);
        return a;
    }

    private static ComicWorksChapterContentActivity reader(Intent intent) {
        ComicWorksChapterContentActivity a = Robolectric.buildActivity(ComicWorksChapterContentActivity.class,
                intent).setup().get();
        ViewGroup pages = a.findViewById(R.id.layoutComicContent);
        // Ready once at least one page exists and the last page's image has a drawable.
        LiveServer.idleUntil(() -> pages.getChildCount() > 0
                && ((ImageView) pages.getChildAt(pages.getChildCount() - 1).findViewById(R.id.ivComicImg)).getDrawable() != null);
        return a;
    }

    private static ComicWorksInfo serverInfo(String id) {
        AtomicReference<ComicWorksInfo> info = new AtomicReference<>();
        // onError does nothing, so a failed fetch leaves the reference null and the wait's
        // condition never holds.
        NetExecutor.comicInfo(id, new CartoonWorksCallback() {
            @Override
            public void onResponse(ComicWorksInfo response, int i) {
                info.set(response);
            }

            @Override
            public void onError(Call call, Exception e, int i) {
            }
        });
        LiveServer.idleUntil(() -> info.get() != null);
        return info.get();
    }

    private static View buyDialogButton(String label) {
        TextView button = ShadowDialog.getLatestDialog().findViewById(R.id.btCartoonBuy);
        // Checking the label first makes a dialog in the wrong state fail here instead of at a
        // later step.
        assertEquals(label, button.getText().toString());
        return button;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static int iconOf(View image) {
        // Robolectric's drawable shadow keeps the resource id it was created from, so icons are
        // compared by id rather than by pixels.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    /** The list row holding a chapter name: the nearest ancestor with a click listener. */
    private static View row(List<View> names, int i) {
        View v = names.get(i);
        // Climbs the parent chain; a clickable ancestor must exist.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        return v;
    }

    /**
     * Depth-first in child order, including root itself and views that are hidden.
     */
    private static List<View> all(View root, int id) {
        List<View> out = new ArrayList<>();
        if (root.getId() == id) {
            out.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return out;
    }

    /** The title bar's right view (share). */
    private static View titleRight(ComicWorksDetailActivity a) {
        // Relies on the title bar's first child being a group whose child at index 2 is the share
        // view.
        return ((ViewGroup) a.getTitleBar().getChildAt(0)).getChildAt(2);
    }

    private static void clickText(View root, String label) {
        // Matches clickable TextViews whose text equals the label; a match ends the search in that
        // branch, but sibling branches are still searched.
        if (root instanceof TextView && label.contentEquals(((TextView) root).getText()) && root.hasOnClickListeners()) {
            root.performClick();
            return;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), label);
            }
        }
    }
}
