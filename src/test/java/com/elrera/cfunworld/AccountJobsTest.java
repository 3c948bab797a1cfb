/*
 * Robolectric tests that drive the account screens by clicks and typed text. Each test then checks
 * the next started activity, the latest toast or dialog, and what UserCache and EMClient hold.
 * Each test takes the CfunServer from LiveServer.get(), reads SMS codes or credits balances
 * through it, and waits on asynchronous replies with LiveServer.idleUntil before asserting.
 * UserCache state carries across screens, so each test sets the first-run flag and cached user it
 * needs. The helpers at the end build activities from intents, read the next started intent, type
 * into fields, tap rows found by their text and fetch the user record.
 */
package com.elrera.cfunworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrera.cfunworld.app.CfunApplication;
import com.elrera.cfunworld.bean.UserInfo;
import com.elrera.cfunworld.net.APIConstants;
import com.elrera.cfunworld.net.NetExecutor;
import com.elrera.cfunworld.net.UserCache;
import com.elrera.cfunworld.net.callback.UserInfoCallback;
import com.elrera.cfunworld.util.LanguageUtil;
import com.hyphenate.chat.EMClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import cfun.server.CfunServer;
import okhttp3.Call;

/**
 * Jobs 1-6 of JOBS.md (start, guide, log in, register, forgot password, profile setup) driven
 * through the screens against the server replacement, with the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Set before every test; tests read SMS codes from it and credit balances through it.
     */
    private CfunServer mServer;

    @Before
    public void setUp() {
        mServer = LiveServer.get();
    }

    @Test
    public void appStartOpensGuideThenLoginFormThenHomeWhenLoggedIn() {
        Context app = RuntimeEnvironment.getApplication();
        // Confirms the run uses the app's own Application class.
        assertTrue(app instanceof CfunApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity first = start(launch);
        // On first start the launcher activity opens the guide and finishes itself.
        assertEquals(GuideActivity.class.getName(), next(first).getComponent().getClassName());
        assertTrue(first.isFinishing());

        // With the first-run flag off and no cached user, the launched screen starts nothing and
        // shows the phone field.
        UserCache.setUserFirst(false);
        Activity later = start(launch);
        assertNull(shadowOf(later).getNextStartedActivity());
        assertEquals(View.VISIBLE, later.findViewById(R.id.etPhone).getVisibility());

        // Once signUp has cached a logged-in user, the same launch intent goes straight to
        // HomeActivity.
        LiveServer.signUp();
        Activity cached = start(launch);
        assertEquals(HomeActivity.class.getName(), next(cached).getComponent().getClassName());
    }

    @Test
    public void guideShowsPagesOfTheAppLanguageAndEnjoyLeadsToLoginOnce() {
        LanguageUtil.saveCurLanguage(2);    // 日文，同语言设置页
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.vpGuide);
        int[] jp = {R.mipmap.bg_guide_1_jp, R.mipmap.bg_guide_2_jp, R.mipmap.bg_guide_3_jp};
        // Checks the pages in order against the three resources. getCreatedFromResId is
        // Robolectric's record of the resource each drawable was loaded from.
        assertEquals(jp.length, pager.getChildCount());
        for (int i = 0; i < jp.length; i++) {
            ImageView page = (ImageView) pager.getChildAt(i);
            assertEquals(jp[i], shadowOf(page.getDrawable()).getCreatedFromResId());
        }
        Button enjoy = guide.findViewById(R.id.btEnjoy);
        // The enjoy button stays hidden until the last page, index 2, is current.
        assertEquals(View.GONE, enjoy.getVisibility());
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, enjoy.getVisibility());
        enjoy.performClick();
        Intent login = next(guide);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen opened from the guide starts nothing further.
        assertNull(shadowOf(start(login)).getNextStartedActivity());
    }

    @Test
    public void logInCachesTokenAndChatUserElseShowsTipOrServerError() {
        String phone = LiveServer.signUp();
        // Drops the login that signUp cached, so the form starts logged out.
        UserCache.clear();
        UserCache.setUserFirst(false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Button bt = login.findViewById(R.id.btLogin);
        type(login, R.id.etPhone, phone);
        assertFalse(bt.isClickable());     // 密码为空
        type(login, R.id.etPwd, "pass");
        assertTrue(bt.isClickable());
        clickForToast(bt);                 // 密码太短：不发送，提示
        assertEquals(login.getString(R.string.input_new_pwd), ShadowToast.getTextOfLatestToast());

        // A password that is long enough but wrong reaches the server. The test waits for its
        // error toast, then checks that no token is cached and no screen is started.
        type(login, R.id.etPwd, "wrong1234");
        clickForToast(bt);
        LiveServer.idleUntil(() -> "Wrong phone number or password".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(TextUtils.isEmpty(UserCache.getUserToken()));
        assertNull(shadowOf(login).getNextStartedActivity());

        type(login, R.id.etPwd, "pass1234");
        // No pause is needed here because success shows no toast.
        bt.performClick();
        Intent home = waitNext(login);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        UserInfo.UserData cached = UserCache.getUserInfo().info;
        assertFalse(TextUtils.isEmpty(cached.token));
        assertEquals(phone, cached.phone);
        // The chat session is logged in under the account id.
        assertEquals(cached.id, EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void registerWithCountryAndSmsCodeLogsInElseShowsWhy() {
        UserCache.setUserFirst(false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tvGoRegister).performClick();
        // start() builds whatever activity the intent names; the cast confirms it is the register
        // screen.
        RegisterActivity reg = (RegisterActivity) start(next(login));

        reg.findViewById(R.id.tvAreaNo).performClick();
        Intent pick = next(reg);
        CountryActivity country = (CountryActivity) start(pick);
        // The search text filters the list before the row showing "Japan" is tapped, which
        // finishes the picker.
        type(country, R.id.etSearch, "日本");
        clickRowWithText(country.findViewById(R.id.recyCountry), "Japan");
        assertTrue(country.isFinishing());
        // Robolectric does not deliver the result by itself, so the picker's result intent is
        // handed back to the register screen by hand.
        shadowOf(reg).receiveResult(pick, Activity.RESULT_OK, shadowOf(country).getResultIntent());
        assertEquals("+0081", ((TextView) reg.findViewById(R.id.tvAreaNo)).getText().toString());

        final String phone = LiveServer.newPhone();
        type(reg, R.id.etPhone, phone);
        reg.findViewById(R.id.btGetCode).performClick();
        // Waits until the server has recorded a code for this phone, then reads it.
        LiveServer.idleUntil(() -> mServer.lastSmsCode(phone) != null);
        String code = mServer.lastSmsCode(phone);
        ((CheckBox) reg.findViewById(R.id.cbAgree)).setChecked(true);
        Button bt = reg.findViewById(R.id.btRegister);
        type(reg, R.id.etPwd, "pass1234");
        assertFalse(bt.isClickable());     // 验证码为空

        // Chooses a code that always differs from the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        type(reg, R.id.etMsgCode, "000000".equals(code) ? "111111" : "000000");
        bt.performClick();
        // The server's rejection appears as a tip dialog, not a toast.
        LiveServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("Wrong verification code",
                ((TextView) tip.findViewById(R.id.tvTipMessage)).getText().toString());
        tip.dismiss();

        type(reg, R.id.etMsgCode, code);
        type(reg, R.id.etPwd, "12345");
        clickForToast(bt);                 // 密码太短：不发送（否则下面会“已注册”）
        assertEquals(reg.getString(R.string.input_new_pwd), ShadowToast.getTextOfLatestToast());

        type(reg, R.id.etPwd, "pass1234");
        bt.performClick();
        // A successful register leads to profile setup, with the user cached and logged in to chat
        // just as after log in.
        Intent set = waitNext(reg);
        assertEquals(RegisterSettingActivity.class.getName(), set.getComponent().getClassName());
        UserInfo.UserData cached = UserCache.getUserInfo().info;
        assertFalse(TextUtils.isEmpty(cached.token));
        assertEquals(phone, cached.phone);
        assertEquals(cached.id, EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void forgotPasswordSetsTheNewOneForLogin() {
        final String phone = LiveServer.signUp();
        UserCache.clear();
        UserCache.setUserFirst(false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tvForgetPwd).performClick();
        ForgetPwdActivity forget = (ForgetPwdActivity) start(next(login));
        // Keeps the code sent during signUp, so the wait below ends only when a different code has
        // been recorded.
        final String old = mServer.lastSmsCode(phone);
        type(forget, R.id.etPhone, phone);
        forget.findViewById(R.id.btGetCode).performClick();
        LiveServer.idleUntil(() -> !old.equals(mServer.lastSmsCode(phone)));
        type(forget, R.id.etMsgCode, mServer.lastSmsCode(phone));
        type(forget, R.id.etPwd, "newpass99");
        forget.findViewById(R.id.btFinish).performClick();
        // The screen finishes itself once the reset is accepted.
        LiveServer.idleUntil(forget::isFinishing);

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(again, R.id.etPhone, phone);
        type(again, R.id.etPwd, "newpass99");
        again.findViewById(R.id.btLogin).performClick();
        // Logging in with the new password on a fresh login screen proves the reset reached the
        // server.
        assertEquals(HomeActivity.class.getName(), waitNext(again).getComponent().getClassName());
        assertFalse(TextUtils.isEmpty(UserCache.getUserToken()));
    }

    @Test
    public void profileSetupSavesChosenAvatarAndNickThenOpensHome() {
        String phone = LiveServer.signUp();
        // 头像列表没取到：提示无网络，点完成时再取
        LiveServer.failCalls(url -> url.startsWith(APIConstants.USER_AVATAR_INIT));
        RegisterSettingActivity set = Robolectric.buildActivity(RegisterSettingActivity.class).setup().get();
        LiveServer.idleUntil(() -> set.getString(R.string.no_data_net_work).equals(ShadowToast.getTextOfLatestToast()));
        // Passing null stops the failures, so the retry on Finish goes through.
        LiveServer.failCalls(null);
        // Builds the nickname from the last seven digits of this test's phone.
        String nick = "Nk" + phone.substring(phone.length() - 7);
        type(set, R.id.etNick, nick);
        // Tapped while no avatar list is loaded; the test then waits until the list holds six
        // avatars.
        set.findViewById(R.id.btFinish).performClick();
        final RecyclerView avatars = set.findViewById(R.id.recyAvatar);
        LiveServer.idleUntil(() -> avatars.getAdapter() != null && avatars.getAdapter().getItemCount() == 6);
        // Each row shows the set_avatar_no string followed by a three-digit number; this taps 003.
        clickRowWithText(avatars, set.getString(R.string.set_avatar_no) + "003");
        set.findViewById(R.id.btFinish).performClick();
        assertEquals(HomeActivity.class.getName(), waitNext(set).getComponent().getClassName());
        assertTrue(set.isFinishing());

        // Reads the saved record back from the server, not from the cache.
        UserInfo.UserData saved = fetchUserInfo().info;
        assertEquals(nick, saved.name);
        assertEquals("avatar_3.png", saved.avatar);
        assertEquals("2", saved.avatar_level);
    }

    @Test
    public void infoRecordMergedIntoLoginRecordKeepsTokenAndTakesCounters() {
        String phone = LiveServer.signUp();    // 登录记录（USER_LOGIN），同登录页
        UserInfo.UserData login = UserCache.getUserInfo().info;
        // Credits 7 to this phone on the server so the info record carries a non-zero counter.
        mServer.credit(phone, 7);
        UserInfo info = fetchUserInfo();
        // The info reply carries no token, so the merge must keep the token from the login record.
        assertNull(info.info.token);
        UserCache.saveUserInfo(info, UserCache.USER_INFO);    // 同“我的”页刷新

        // After the merge, token, id, phone and invitation match the login record, while counters
        // match the info record as two-decimal or integer strings.
        UserInfo.UserData merged = UserCache.getUserInfo().info;
        assertEquals(login.token, merged.token);
        assertEquals(login.id, merged.id);
        assertEquals(phone, merged.phone);
        assertEquals(login.invitation, merged.invitation);
        assertEquals("7.00", merged.cfun_num);
        assertEquals("0", merged.fond_num);
        assertEquals("0", merged.buy_num);
        assertEquals("0.00", merged.workload);
    }

    /******************************************************** helpers ********************************************************/

    private static Activity start(Intent intent) {
        // Resolves the class named in the intent, so any screen can be built with that intent's
        // extras.
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() runs the activity through create, start, postCreate, resume and visible.
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Intent next(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be read
        // only once.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no activity started by " + activity.getClass().getSimpleName(), intent);
        return intent;
    }

    private static Intent waitNext(Activity activity) {
        final AtomicReference<Intent> next = new AtomicReference<>();
        // Repeats the same consuming read until an intent appears and keeps the one found.
        LiveServer.idleUntil(() -> {
            next.set(shadowOf(activity).getNextStartedActivity());
            return next.get() != null;
        });
        return next.get();
    }

    /**
     * Fails with ClassCastException if the id is not an EditText.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** ToastUtil drops a toast within 1.4 s of the last one, so a user's pause comes first. */
    private static void clickForToast(View button) {
        LiveServer.idleFor(1500);
        button.performClick();
    }

    /** Taps the list row that shows this text (its nearest clickable parent). */
    private static void clickRowWithText(View list, String text) {
        View view = findText(list, text);
        assertNotNull("no row showing " + text, view);
        // Climbs parents from the matched text until one has a click listener, then taps it.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View findText(View view, String text) {
        // Searches depth-first and returns the first TextView whose whole text equals the string.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The cached user's record as the server now holds it (the app's own user info call). */
    private static UserInfo fetchUserInfo() {
        final AtomicReference<Object> reply = new AtomicReference<>();
        // Stores either the UserInfo or the exception, so the wait ends on either outcome.
        NetExecutor.userInfo(new UserInfoCallback() {
            @Override
            public void onResponse(UserInfo info, int id) {
                reply.set(info);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                reply.set(e);
            }
        });
        LiveServer.idleUntil(() -> reply.get() != null);
        // On failure, the message shows the exception or the unsuccessful reply.
        assertTrue("user info failed: " + reply.get(), reply.get() instanceof UserInfo
                && ((UserInfo) reply.get()).isSuccess());
        return (UserInfo) reply.get();
    }
}
