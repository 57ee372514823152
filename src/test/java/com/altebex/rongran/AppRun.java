package com.altebex.rongran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Environment;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import com.altebex.rongran.camerasurfaceview.LocalStorage;
import com.altebex.rongran.utils.HttpView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Clock;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import lending.LendingServer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs the app as its users do: the server stand-in on this machine, screens started from their
 * intents, and the main looper turned until the server's replies have arrived.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRun {
    static final String MOBILE = "13800138000";
    static final String PASSWORD = "secret1";

    /** The server's clock; a test moves it with {@link #days}. */
    Instant now = Instant.parse("2026-03-02T08:00:00Z");
    LendingServer server;

    @Before
    public void startServer() throws IOException {
        // The clock reads the field on every call, so days() moves the server's time without
        // restarting the server.
        server = new LendingServer(1, "400-123-4567", 3000, new Clock() {
            @Override public ZoneId getZone() { return ZoneOffset.UTC; }
            @Override public Clock withZone(ZoneId zone) { return this; }
            @Override public Instant instant() { return now; }
        });
        // The server's address is published under this property before any screen starts.
        System.setProperty("rongran.api.url", server.start());
        // Each test is a new process on a new device: FileProvider must not keep the roots of the
        // last test's storage.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    void days(int n) {
        // 86400 seconds per day: days(10) takes 2026-03-02T08:00Z to 2026-03-12T08:00Z.
        now = now.plusSeconds(86400L * n);
    }

    /** Turns the main looper until the condition holds; replies arrive from HttpView's threads. */
    static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                // idle() runs only what is already posted. Replies posted later from HttpView's
                // threads need another turn, hence the loop and the sleep.
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                // The condition is checked before the deadline, so one that holds on the last turn
                // still passes.
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting");
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // fail() throws an AssertionError, which this catch does not take. Only exceptions
            // from call() or sleep are wrapped.
            throw new AssertionError(e);
        }
    }

    static void waitForText(final TextView view, final String text) {
        waitFor(new Callable<Boolean>() {
            @Override public Boolean call() { return text.equals(view.getText().toString()); }
        });
        assertEquals(text, view.getText().toString());
    }

    static void waitForToast(final String text) {
        waitFor(new Callable<Boolean>() {
            @Override public Boolean call() { return text.equals(ShadowToast.getTextOfLatestToast()); }
        });
    }

    static String toast() {
        // Turns the looper first, so a toast posted by the last step is the one read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(TextView view, String text) {
        view.setText(text);
    }

    static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The intent that the screen started last, checked to open the given screen. */
    static Intent started(Activity from, Class<? extends Activity> screen) {
        // getNextStartedActivity() removes the intent it returns, so each start can be checked
        // only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Follows the screen's last start to the next screen, as the user would see it. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        return start(screen, started(from, screen));
    }

    /** A call through the app's own client; returns the reply's data. */
    static JSONObject api(String path, String... pairs) throws Exception {
        List<NameValuePair> params = new ArrayList<>();
        // Arguments are name, value, name, value. An odd count throws on the last name.
        for (int i = 0; i < pairs.length; i += 2) {
            params.add(new BasicNameValuePair(pairs[i], pairs[i + 1]));
        }
        final Message[] reply = new Message[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            // The message is copied because the looper recycles the original after handleMessage
            // returns.
            @Override public void handleMessage(Message msg) { reply[0] = Message.obtain(msg); }
        };
        new HttpView(RuntimeEnvironment.getApplication(), handler, path, params, 1).getHttp();
        waitFor(new Callable<Boolean>() {
            @Override public Boolean call() { return reply[0] != null; }
        });
        // Any what other than 1 fails the test and reports the path and the reply's payload.
        assertEquals(path + " " + reply[0].obj, 1, reply[0].what);
        return new JSONObject(String.valueOf(reply[0].obj));
    }

    /** Registers and logs in a user, as the register screen does, and stores the token. */
    void loggedIn() throws Exception {
        api("home/reg_send_sms?", "mobile", MOBILE);
        // The code is the server's last SMS to this number, so reg_send_sms must come first.
        String token = api("home/register?", "mobile", MOBILE, "password", PASSWORD,
                "smscode", server.lastSms(MOBILE), "device_id", "", "baidu_push_channel_id", "").getString("token");
        LocalStorage.set("phone_token", token);
    }

    /** A user whose identity and bank card passed, as their screens submit them. */
    void verified() throws Exception {
        loggedIn();
        identity("11010519491231002X");
        api("verify/bankcard_apply?", "mobile", MOBILE, "bank_card_no", "6222020200112233445");
    }

    /** Submits the identity form with its three photos through ManualCertificationActivity. */
    ManualCertificationActivity identity(String idNumber) throws IOException {
        // The photo files are written again on every call, because each test starts on empty
        // storage.
        for (String name : new String[]{"one", "two", "three"}) {
            File file = new File(Environment.getExternalStorageDirectory(), "TCM/" + name + ".jpg");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
            }
        }
        final ManualCertificationActivity screen = start(ManualCertificationActivity.class);
        type(screen.manualName, "张三");
        type(screen.manualHm, idNumber);
        click(screen.manualSq);
        // Any toast marks the reply, whether it is success or rejection. identity("12345") in
        // HomeTest relies on this.
        waitFor(new Callable<Boolean>() {
            @Override public Boolean call() { return ShadowToast.getTextOfLatestToast() != null; }
        });
        return screen;
    }
}
