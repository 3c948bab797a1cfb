package com.elrera.cfunworld;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elrera.cfunworld.bean.UserInfo;
import com.elrera.cfunworld.net.NetExecutor;
import com.elrera.cfunworld.net.UserCache;
import com.elrera.cfunworld.net.callback.CustomCallback;
import com.elrera.cfunworld.net.callback.UserInfoCallback;
import com.elrera.cfunworld.util.Md5Util;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import cfun.server.CfunServer;
import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Test helper: the server replacement on the loopback port that cfun.host names (one per test JVM),
 * a wait that lets replies arrive on the main looper, and a reader account made through the app's
 * own calls.
 */
public final class LiveServer {

    /**
     * One server per test JVM, started on first use.
     */
    private static CfunServer sServer;
    private static int sPhones;
    /**
     * Volatile because OkHttp's worker threads read it in the interceptor while tests set it on
     * the main thread.
     */
    private static volatile Predicate<String> sFail;
    private static final AtomicInteger sFailed = new AtomicInteger();
    /**
     * A single shared instance, so the contains() check finds it and it is added to the client
     * only once.
     */
    private static final Interceptor FAIL_CALLS = chain -> {
        Predicate<String> fail = sFail;
        if (fail != null && fail.test(chain.request().url().toString())) {
            sFailed.incrementAndGet();
            // Throwing IOException makes OkHttp report the call as failed, the same way a missing
            // network does.
            throw new IOException("no network for " + chain.request().url());
        }
        return chain.proceed(chain.request());
    };

    private LiveServer() {
    }

    public static synchronized CfunServer get() {
        if (sServer == null) {
            try {
                // The port comes from the cfun.port system property, which must be set.
                sServer = CfunServer.start(Integer.getInteger("cfun.port"));
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return sServer;
    }

    /** Idles the main looper until the condition holds; fails after 15 s. */
    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // idle() runs only what has been posted so far; replies posted later by network
            // threads are picked up on a later round, after the 10 ms sleep.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so a condition that holds at the deadline still passes.
            assertTrue("timed out waiting for the app", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lets the looper run for a while (for replies that should change nothing). */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A phone number no other test uses in this JVM. */
    public static synchronized String newPhone() {
        // Eight digits after 139: with sPhones = 1 and nanoTime % 1000 = 5 the number is 1 +
        // 50000, giving "13900050001". The count stays distinct while it is below 10000.
        return String.format("139%08d", ++sPhones + (int) (System.nanoTime() % 1000) * 10000);
    }

    /**
     * Registers a reader (SMS code from the server's log) and logs in with the app's own calls,
     * caching the login as LoginActivity does. Returns the phone; the password is "pass1234".
     */
    public static String signUp() {
        // Three steps in order, each waiting for its reply: SMS code, registration with that code,
        // login.
        final String phone = newPhone();
        final CfunServer server = get();
        final AtomicReference<Object> done = new AtomicReference<>();
        NetExecutor.userMsgCode("{\"country\":\"0086\",\"phone\":\"" + phone + "\",\"type\":\"register\"}",
                callback(done));
        idleUntil(() -> done.get() != null);
        // done is reused, so it is cleared or the next wait would pass at once on the old reply.
        done.set(null);
        NetExecutor.userRegister("{\"country\":\"0086\",\"phone\":\"" + phone + "\",\"code\":\""
                + server.lastSmsCode(phone) + "\",\"password\":\"" + Md5Util.md5("pass1234")
                + "\",\"lang\":\"en\"}", callback(done));
        idleUntil(() -> done.get() != null);
        done.set(null);
        NetExecutor.login("{\"country\":\"0086\",\"phone\":\"" + phone + "\",\"password\":\""
                + Md5Util.md5("pass1234") + "\"}", new UserInfoCallback() {
            @Override
            public void onResponse(UserInfo info, int id) {
                // The phone is put on the reply before caching, so the cached user carries it.
                info.info.phone = phone;
                UserCache.saveUserInfo(info, UserCache.USER_LOGIN);
                done.set(info);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                done.set(e);
            }
        });
        idleUntil(() -> done.get() != null);
        // Both an error and a refused login fail here, with the reply shown in the message.
        assertTrue("login failed: " + done.get(), done.get() instanceof UserInfo
                && ((UserInfo) done.get()).isSuccess());
        return phone;
    }

    /**
     * From now on the app's calls whose address passes {@code fail} fail as with no network; null
     * lets every call through again. Returns the count of calls failed since. Waits out
     * ToastUtil's 1.4 s gap first, so a failure's notice is not dropped.
     */
    public static AtomicInteger failCalls(Predicate<String> fail) {
        // 1.5 s is longer than the 1.4 s toast gap.
        idleFor(1500);
        OkHttpClient app = OkHttpUtils.getInstance().getOkHttpClient();
        // initClient replaces the shared client, so all later calls go through the interceptor.
        if (!app.interceptors().contains(FAIL_CALLS)) {
            OkHttpUtils.initClient(app.newBuilder().addInterceptor(FAIL_CALLS).build());
        }
        sFail = fail;
        // The same counter is returned on every call and reset here, so a counter taken earlier is
        // reset as well.
        sFailed.set(0);
        return sFailed;
    }

    /** A callback that keeps the reply, or the error, in {@code into}. */
    public static CustomCallback callback(final AtomicReference<Object> into) {
        // Callers wait for a non-null value: a BaseResponse for a reply, even a refusal, or an
        // Exception for an error.
        return new CustomCallback() {
            @Override
            public void onResponse(com.elrera.cfunworld.bean.BaseResponse response, int id) {
                into.set(response);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                into.set(e);
            }
        };
    }
}
