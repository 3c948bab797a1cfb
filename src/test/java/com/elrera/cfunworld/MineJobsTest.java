/*
 * Runs the Me-area screens under Robolectric against the shared server replacement: purchases and
 * favourites, KL and wallet, contracts, nickname, feedback, language, about and the agreement
 * page. setUp takes the server, remembers the default Locale and sets the user-first flag off.
 * tearDown puts the Locale back, because the language tests change it for the whole process. Data
 * is set up through the app's own NetExecutor calls, wrapped by call(), which idles the main
 * looper until a reply body or error text arrives. Screens are read through find(), which matches
 * only visible views with exactly the given text, and tapped through click(), which climbs to the
 * nearest clickable ancestor.
 */
package com.elrera.cfunworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrera.cfunworld.net.APIConstants;
import com.elrera.cfunworld.net.NetExecutor;
import com.elrera.cfunworld.net.UserCache;
import com.elrera.cfunworld.util.EditTextUtil;
import com.elrera.cfunworld.util.LanguageUtil;
import com.elrera.cfunworld.util.SharePreUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.elrera.cfunworld.view.krecyclerview.recyclerview.LRecyclerView;
import com.zhy.http.okhttp.callback.StringCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import cfun.server.CfunServer;
import okhttp3.Call;

/**
 * The "Me" jobs (20 to 27 of JOBS.md) run through their screens against the server replacement,
 * then the rules they rest on: a taken nickname, too short or empty feedback.
 */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    private CfunServer mServer;
    /**
     * The default Locale saved before each test, so tearDown can restore it whatever the test
     * changed.
     */
    private Locale mLocale;

    @Before
    public void setUp() {
        mServer = LiveServer.get();
        mLocale = Locale.getDefault();
        UserCache.setUserFirst(false);
    }

    @After
    public void tearDown() {
        Locale.setDefault(mLocale);
    }

    @Test
    public void myPurchasesAndFavouritesListTheServersRecords() {
        readerWithRecords();
        Activity buy = Robolectric.buildActivity(MyBuyActivity.class).setup().get();
        // Comic 2, bought in readerWithRecords, is listed by its title once the purchases reply
        // lands.
        LiveServer.idleUntil(() -> !find(buy, "Paper Moon Express").isEmpty());

        Activity fav = Robolectric.buildActivity(MyFavActivity.class).setup().get();
        LiveServer.idleUntil(() -> !find(fav, "Paper Moon Express").isEmpty());
        // Both favourites are listed, and comic 1's title appears exactly once.
        assertEquals(1, find(fav, "灯火小镇").size());
        // 最新收藏在第一行：取消它，这一行消失
        fav.findViewById(R.id.layoutFond).performClick();
        LiveServer.idleUntil(() -> find(fav, "Paper Moon Express").isEmpty());
        assertEquals(1, find(fav, "灯火小镇").size());

        // A fresh screen loads again from the server, which shows that the removal was stored
        // there and not only dropped from the list.
        Activity again = Robolectric.buildActivity(MyFavActivity.class).setup().get();
        LiveServer.idleUntil(() -> !find(again, "灯火小镇").isEmpty());
        assertTrue(find(again, "Paper Moon Express").isEmpty());
    }

    /** A failed load of purchases or favourites says so and ends its spinner, so a pull loads again. */
    @Test
    public void purchasesAndFavouritesLoadAgainAfterAFailedLoad() {
        readerWithRecords();
        // Only purchase requests fail. startsWith also covers any address that carries more after
        // the base.
        LiveServer.failCalls(url -> url.startsWith(APIConstants.MY_BUY));
        Activity buy = Robolectric.buildActivity(MyBuyActivity.class).setup().get();
        LiveServer.idleUntil(() -> res().getString(R.string.no_data_net_work).equals(ShadowToast.getTextOfLatestToast()));
        // Failures are lifted before the pull, so the reload reaches the server. failCalls first
        // waits 1.5 s, so a later toast is not dropped.
        LiveServer.failCalls(null);
        ((LRecyclerView) buy.findViewById(R.id.recyclerView)).refresh();
        LiveServer.idleUntil(() -> !find(buy, "Paper Moon Express").isEmpty());

        Activity fav = Robolectric.buildActivity(MyFavActivity.class).setup().get();
        LiveServer.idleUntil(() -> !find(fav, "Paper Moon Express").isEmpty());
        LRecyclerView list = fav.findViewById(R.id.recyclerView);
        // The favourites pull fails. Then calling the favourite endpoint again for comic 2 removes
        // it on the server, so only a second pull that really reloads can make its row disappear.
        LiveServer.failCalls(url -> url.startsWith(APIConstants.MY_FOND));
        list.refresh();
        LiveServer.idleFor(300);
        LiveServer.failCalls(null);
        call(cb -> NetExecutor.userCartoonFond("2", "{}", cb));
        list.refresh();
        LiveServer.idleUntil(() -> find(fav, "Paper Moon Express").isEmpty());
    }

    @Test
    public void klWalletAndAddressShowTheAccount() throws Exception {
        readerWithRecords();
        String[] klType = res().getStringArray(R.array.klType);
        String[] cfunType = res().getStringArray(R.array.cfunType);
        Activity kl = Robolectric.buildActivity(MyKlActivity.class).setup().get();
        // Waits until the type at index 3 appears on two rows, a sign that the record list has
        // loaded.
        LiveServer.idleUntil(() -> find(kl, klType[3]).size() == 2);
        assertEquals("4.00", text(kl, R.id.tvToadyKlVal));
        assertEquals("0.1 CFun", text(kl, R.id.tvEqualRankVal));

        Activity wallet = Robolectric.buildActivity(MyCfunWalletActivity.class).setup().get();
        // The wallet reads 20.00, which is the 50 credited minus the 30 paid for comic 2. The
        // 30.00 row and one row each of types 3 and 1 are the records behind it.
        LiveServer.idleUntil(() -> "20.00".equals(text(wallet, R.id.tvWalletVal)));
        assertEquals(1, find(wallet, cfunType[3]).size());
        assertEquals(1, find(wallet, cfunType[1]).size());
        assertEquals(1, find(wallet, "30.00").size());
        String shown = text(wallet, R.id.tvWalletAddr);
        wallet.findViewById(R.id.layoutWalletAddr).performClick();
        Intent next = shadowOf(wallet).getNextStartedActivity();
        String addr = next.getStringExtra("walletAddr");
        // The shown address keeps the first 8 and last 8 characters around "...". A 40-character
        // address, for example, shows as 19 characters.
        assertEquals(addr.substring(0, 8) + "..." + addr.substring(addr.length() - 8), shown);

        Activity addrPage = Robolectric.buildActivity(MyCfunWalletAddrActivity.class, next).setup().get();
        assertEquals(addr, text(addrPage, R.id.tvWalletAddr));
        // The QR bitmap is read back pixel by pixel and decoded with ZXing, and it must give the
        // full address.
        Bitmap qr = ((BitmapDrawable) ((ImageView) addrPage.findViewById(R.id.ivWalletAddrCode)).getDrawable()).getBitmap();
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        assertEquals(addr, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText());

        addrPage.findViewById(R.id.btCopyAddr).performClick();
        ClipboardManager clip = (ClipboardManager) addrPage.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts the full address, not the shortened one, as the clipboard's first item.
        assertEquals(addr, clip.getPrimaryClip().getItemAt(0).getText().toString());
        addrPage.findViewById(R.id.btTradeBuy).performClick();
        Intent trade = shadowOf(addrPage).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, trade.getAction());
        // The trade button opens the trade_addr resource with a plain VIEW intent.
        assertEquals(res().getString(R.string.trade_addr), trade.getDataString());
    }

    @Test
    public void smartContractRowsOpenTheirContractImages() {
        Activity list = Robolectric.buildActivity(SmartContractActivity.class).setup().get();
        int[] rows = {R.id.btKlPro, R.id.btCfunPro};
        // The titles are matched in the same order as the rows. The CFun one carries a "CFun "
        // prefix.
        String[] titles = {res().getString(R.string.smart_contract_kl), "CFun " + res().getString(R.string.smart_contract_cfun)};
        for (int i = 0; i < rows.length; i++) {
            list.findViewById(rows[i]).performClick();
            Intent next = shadowOf(list).getNextStartedActivity();
            assertEquals(SmartContractInfoActivity.class.getName(), next.getComponent().getClassName());
            Activity info = Robolectric.buildActivity(SmartContractInfoActivity.class, next).setup().get();
            assertEquals(1, find(info, titles[i]).size());
            // 资源图 360x1200：按宽度 360 量出 1200 高说明图已解码
            for (int id : new int[] {R.id.ivLargeSmart, R.id.imageView}) {
                View image = info.findViewById(id);
                image.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                assertEquals(1200, image.getMeasuredHeight());
            }
        }
    }

    @Test
    public void newNicknameIsSavedAndShownOnMe() {
        // signUp caches the login, so Home's Me page loads this reader. The 300 ms idle lets that
        // load finish before the header is tapped.
        LiveServer.signUp();
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tvTabMine).performClick();
        LiveServer.idleFor(300);
        home.findViewById(R.id.layoutUserInfo).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ModifyUserInfoActivity.class.getName(), next.getComponent().getClassName());

        // "N" plus up to six digits from nanoTime, so the name is new on the shared server in each
        // run.
        String name = "N" + (System.nanoTime() % 1000000);
        Activity modify = Robolectric.buildActivity(ModifyUserInfoActivity.class, next).setup().get();
        // typed at the cursor: a full-width comma stays, an emoji goes, a space is dropped and the counter follows
        EditText nick = modify.findViewById(R.id.etNick);
        nick.setText("你好");
        nick.setSelection(2);
        nick.getText().insert(2, "，");
        nick.setSelection(1);
        nick.getText().insert(1, "\uD83D\uDE00");
        assertEquals("你好，", nick.getText().toString());
        nick.getText().insert(1, " ");
        assertEquals("你好，", nick.getText().toString());
        // The counter counts characters, so 你, 好 and the full-width comma make 3.
        assertEquals("3", text(modify, R.id.tvCurNum));
        assertEquals(res().getString(R.string.no_emoji), ShadowToast.getTextOfLatestToast());
        // the no-space filter on its own (the nick field's next filter replaces it) drops pasted spaces
        EditText plain = new EditText(modify);
        EditTextUtil.setEditTextInhibitInputSpace(plain);
        plain.setText("a b");
        assertEquals("ab", plain.getText().toString());
        // ToastUtil drops a toast shown within 1.4 s of the one before
        LiveServer.idleFor(1500);
        nick.setText(name);
        // The save button's text is input_nick_save, and the feedback and language screens use the
        // same string.
        click(modify, res().getString(R.string.input_nick_save));
        LiveServer.idleUntil(modify::isFinishing);
        assertEquals(res().getString(R.string.set_nick_success), ShadowToast.getTextOfLatestToast());

        // Home is handed RESULT_OK for the request that opened the edit screen. The wait then
        // shows the Me page picking up the new name.
        shadowOf(home).receiveResult(next, Activity.RESULT_OK, null);
        LiveServer.idleUntil(() -> name.equals(text(home, R.id.tvNick)));
        assertEquals(name, UserCache.getUserInfo().info.name);
    }

    @Test
    public void takenNicknameShowsTheErrAndKeepsTheName() {
        LiveServer.signUp();
        // The first reader takes the name. The second signUp replaces the cached login, so the
        // edit screen acts as the second reader.
        String taken = "T" + (System.nanoTime() % 1000000);
        call(cb -> NetExecutor.userModifyName("{\"name\":\"" + taken + "\"}", cb));
        LiveServer.signUp();
        Activity modify = Robolectric.buildActivity(ModifyUserInfoActivity.class).setup().get();
        ((EditText) modify.findViewById(R.id.etNick)).setText(taken);
        click(modify, res().getString(R.string.input_nick_save));
        LiveServer.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("This nickname is taken", ShadowToast.getTextOfLatestToast());
        assertFalse(modify.isFinishing());
        // The server still holds an empty name for the second reader.
        assertTrue(call(NetExecutor::userInfo).contains("\"name\":\"\""));
    }

    @Test
    public void feedbackIsSent() {
        LiveServer.signUp();
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText content = feedback.findViewById(R.id.etContent);
        // 提示语是 hint，不是内容
        assertEquals("", content.getText().toString());
        assertEquals(res().getString(R.string.input_feedback_content), content.getHint().toString());
        // 25 characters, over the 10-character minimum, so save is enabled.
        content.setText("Pagesloadslowlyonchapter2");
        ((EditText) feedback.findViewById(R.id.etContact)).setText("reader@example.com");
        click(feedback, res().getString(R.string.input_nick_save));
        LiveServer.idleUntil(feedback::isFinishing);
        assertEquals(res().getString(R.string.feedback_succes), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shortOrEmptyFeedbackIsNotSent() {
        LiveServer.signUp();
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText content = feedback.findViewById(R.id.etContent);
        // 不足 10 个字：保存变灰且无效
        content.setText("tooshort");
        String save = res().getString(R.string.input_nick_save);
        assertEquals(res().getColor(R.color.gray_C0C, null), find(feedback, save).get(0).getCurrentTextColor());
        click(feedback, save);
        LiveServer.idleFor(500);
        // No toast after the tap means nothing was sent.
        assertNull(ShadowToast.getTextOfLatestToast());
        // 先写够再清空：也不发送
        content.setText("longenoughtext");
        content.setText("");
        click(feedback, save);
        LiveServer.idleFor(500);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void chosenLanguageFollowsOnScreensAndInTheLangHeader() {
        LiveServer.signUp();
        // The controller is kept so Home can be paused and resumed around the result below.
        ActivityController<HomeActivity> homeRun = Robolectric.buildActivity(HomeActivity.class).setup();
        Activity home = homeRun.get();
        home.findViewById(R.id.tvTabMine).performClick();
        LiveServer.idleFor(300);
        click(home, res().getString(R.string.language));
        Intent next = shadowOf(home).getNextStartedActivity();
        Activity language = Robolectric.buildActivity(LanguageActivity.class, next).setup().get();
        // The entry at index 2 is the one the checks below expect to be Japanese.
        click(language, res().getStringArray(R.array.languageLarge)[2]);
        click(language, res().getString(R.string.input_nick_save));
        assertTrue(language.isFinishing());

        // 回到"我"页：文字、国旗和底部栏换成日文
        homeRun.pause();
        // Home is paused before and resumed after it receives the language screen's result, as on
        // a real return, so both its result handling and its resume handling run.
        shadowOf(home).receiveResult(next, shadowOf(language).getResultCode(), null);
        homeRun.resume();
        // A Japanese-configured context gives the expected strings without changing the test's own
        // resources.
        Context jp = localized(Locale.JAPANESE);
        assertEquals(jp.getString(R.string.tab_home), text(home, R.id.tvTabHome));
        List<TextView> row = find(home, jp.getString(R.string.language));
        assertEquals(1, row.size());
        ImageView flag = ((View) row.get(0).getParent()).findViewById(R.id.ivRowImg);
        // The language row's flag must come from the Japanese mipmap.
        assertEquals(R.mipmap.ic_jp, shadowOf(flag.getDrawable()).getCreatedFromResId());

        // 新页面用日文资源，服务器按 lang 头回日文
        Activity report = Robolectric.buildActivity(ReportActivity.class,
                new Intent().putExtra("groupId", "1")).setup().get();
        assertEquals(1, find(report, jp.getString(R.string.group_data)).size());
        // The report reasons come from the server and are in Japanese, so the waited-for text
        // shows that the chosen language reached the request.
        LiveServer.idleUntil(() -> !find(report, "わいせつ・低俗").isEmpty());
    }

    @Test
    public void aboutShowsTheAppVersion() throws Exception {
        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The version is read from the package manager, so the check follows whatever versionName
        // the build has.
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        assertEquals(res().getString(R.string.about_version, version), text(about, R.id.tvAppVersion));
    }

    @Test
    public void agreementLinkLoadsTheAgreementPage() {
        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.findViewById(R.id.tvMustKnow).performClick();
        Intent next = shadowOf(register).getNextStartedActivity();
        Activity web = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        WebView view = web.findViewById(R.id.webview);
        // With English in force, the agreement URL ends in language=en.
        assertEquals("http://www.agreement-host.example/#/agreement?language=en", shadowOf(view).getLastLoadedUrl());
        assertEquals(1, find(web, res().getString(R.string.user_must_konw)).size());
        // a system language none of the four (French), none saved: the agreement in the default
        // English, no flag, and the language is left as it is
        SharePreUtil.setInteger(register, "lanIndex", -1);
        Locale.setDefault(Locale.FRANCE);
        register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.findViewById(R.id.tvMustKnow).performClick();
        assertTrue(shadowOf(register).getNextStartedActivity().getStringExtra("url").endsWith("?language=en"));
        assertNull(LanguageUtil.getCurLanguageRes());
        LanguageUtil.setLang();
        assertEquals(-1, LanguageUtil.getCurLanguage());
        assertEquals(Locale.FRANCE, Locale.getDefault());
    }

    /** 一个读者：充值 50，买下漫画 2（30），先后收藏漫画 1 和 2 */
    private static void readerWithRecords() {
        // Comic 2 is bought with 30 of the 50 credited. Favouriting 1 and then 2 makes comic 2 the
        // newest favourite, which the first favourites row relies on.
        String phone = LiveServer.signUp();
        LiveServer.get().credit(phone, 50);
        // The purchase reply body must contain "200".
        assertTrue(call(cb -> NetExecutor.pay("{\"id\":\"2\",\"type\":\"1\"}", cb)).contains("200"));
        call(cb -> NetExecutor.userCartoonFond("1", "{}", cb));
        call(cb -> NetExecutor.userCartoonFond("2", "{}", cb));
    }

    /** Runs one NetExecutor call and returns the body of its reply. */
    private static String call(Consumer<StringCallback> request) {
        // An error is turned into "error ..." text, so the wait also ends on failure and callers
        // can check the body either way.
        AtomicReference<String> reply = new AtomicReference<>();
        request.accept(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                reply.set(response);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                reply.set("error " + e);
            }
        });
        LiveServer.idleUntil(() -> reply.get() != null);
        return reply.get();
    }

    private static android.content.res.Resources res() {
        return RuntimeEnvironment.getApplication().getResources();
    }

    private static Context localized(Locale locale) {
        // A copy of the configuration, so the application's own resources stay unchanged.
        Configuration config = new Configuration(res().getConfiguration());
        config.setLocale(locale);
        return RuntimeEnvironment.getApplication().createConfigurationContext(config);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Visible TextViews of the screen showing exactly this text. */
    private static List<TextView> find(Activity activity, String text) {
        List<TextView> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), text, found);
        return found;
    }

    private static void collect(View view, String text, List<TextView> found) {
        // A hidden or gone view is skipped together with its whole subtree, so text on hidden
        // pages does not count.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // The match is on exact text. A longer text that merely contains it is not found.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    /** Taps the text as a user would: the nearest view holding a click listener gets the click. */
    private static void click(Activity activity, String text) {
        List<TextView> found = find(activity, text);
        assertFalse("no \"" + text + "\" on screen", found.isEmpty());
        View view = found.get(0);
        // Climbs to the nearest ancestor with a click listener, and fails with a message if the
        // root is reached without finding one.
        while (!view.hasOnClickListeners()) {
            assertNotNull("\"" + text + "\" is not clickable", view.getParent());
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
