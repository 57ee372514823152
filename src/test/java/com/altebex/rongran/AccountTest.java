/*
 * Drives the real screens with Robolectric, using helpers from AppRun: it starts activities, types
 * into their fields, taps buttons, and checks the toast that each tap brings. Success paths also
 * check state through the phone_token in LocalStorage and through api calls, which return the
 * logged-in user. The *ChecksInOrder tests fill one more field per step, so each toast names the
 * first rule still unmet. Later tests cover a refusal from the server, shown as its msg, and a
 * server that cannot be reached.
 */
package com.altebex.rongran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.altebex.rongran.camerasurfaceview.LocalStorage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Jobs 3-6: log in, register, reset a forgotten password, change the password; and their rules. */
public class AccountTest extends AppRun {
    /**
     * It differs from PASSWORD, so it shows whether a password change really took effect.
     */
    static final String NEW = "secret2";
    /**
     * The toast expected whenever the server cannot be reached.
     */
    static final String NETWORK = "请求失败,网络异常";

    @Test
    public void logInFromHome() throws Exception {
        // Logging in first makes sure the account exists. Dropping the token makes home look
        // logged out, and the old token is kept to show that logging in issues a new one.
        loggedIn();
        String old = token();
        LocalStorage.removeItem("phone_token");
        EnterActivity screen = enter();
        type(screen.user, MOBILE);
        type(screen.passwd, PASSWORD);
        assertTrue(screen.btnLoginLogin.isEnabled());
        assertEquals("成功登入", submit(screen.btnLoginLogin));
        assertTrue(screen.isFinishing());
        assertNotEquals(old, token());
        // api sends the newly stored token, so the mobile it returns proves that this session
        // belongs to MOBILE.
        assertEquals(MOBILE, api("user/get_info?").getString("mobile"));
    }

    @Test
    public void registerFromLogin() throws Exception {
        EnterActivity enter = enter();
        click(enter.loginRegisterBtn);
        RegisterActivity screen = next(enter, RegisterActivity.class);
        // The agreement link has to open the address that home stored under privacy_mobile.
        click(screen.editRead);
        WebViewActivity agreement = next(screen, WebViewActivity.class);
        assertEquals("用户注册协议", agreement.biaoti.getText().toString());
        assertEquals(LocalStorage.get("privacy_mobile"), shadowOf(agreement.webView).getLastLoadedUrl());

        type(screen.editRegisterMobile, MOBILE);
        sendCode(screen.editRegisterValidcode);
        // sendCode has already checked the countdown. Cancelling it stops further ticks for the
        // rest of the test.
        screen.timer.cancel();
        // fill splits on spaces, so none of these values may contain one.
        fill(server.lastSms(MOBILE) + " " + PASSWORD + " " + PASSWORD,
                screen.editRegisterValid, screen.editRegisterPassword, screen.editOkPassword);
        assertEquals("成功注册", submit(screen.editRegisterOk));
        assertTrue(screen.isFinishing());
        assertEquals(MOBILE, api("user/get_info?").getString("mobile"));
    }

    @Test
    public void resetForgottenPasswordThenLogIn() throws Exception {
        loggedIn();
        LocalStorage.removeItem("phone_token");
        EnterActivity enter = enter();
        click(enter.forgetPasswdBtn);
        ForgetPassActivity screen = next(enter, ForgetPassActivity.class);
        type(screen.forRegisterMobile, MOBILE);
        sendCode(screen.forRegisterValidcode);
        screen.timer.cancel();
        fill(server.lastSms(MOBILE) + " " + NEW + " " + NEW,
                screen.forRegisterValid, screen.forRegisterPassword, screen.forOkPassword);
        assertEquals("密码修改成功", submit(screen.forRegisterOk));
        assertTrue(screen.isFinishing());

        // The login screen is still open under the screen that just closed, and it now accepts
        // NEW.
        fill(MOBILE + " " + NEW, enter.user, enter.passwd);
        assertEquals("成功登入", submit(enter.btnLoginLogin));
    }

    @Test
    public void changePasswordFromSettings() throws Exception {
        // While logged out, the password item in the drawer's settings leads to the login screen.
        MainActivity home = start(MainActivity.class);
        click(((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.bar_install));
        InstallActivity settings = next(home, InstallActivity.class);
        click(settings.installPass);
        started(settings, EnterActivity.class);

        // After logging in, the same item opens the change-password screen.
        loggedIn();
        String old = token();
        click(settings.installPass);
        ChangePasswordActivity screen = next(settings, ChangePasswordActivity.class);
        fill(PASSWORD + " " + NEW + " " + NEW,
                screen.changeRegisterMobile, screen.changeRegisterPassword, screen.changeOkPassword);
        assertEquals("成功修改密码", submit(screen.changeRegisterOk));
        assertTrue(screen.isFinishing());
        assertNotEquals(old, token());
        assertEquals(MOBILE, api("user/get_info?").getString("mobile"));

        // Putting the old token back and reopening home must bring the expired-login toast, so the
        // change made that token invalid. The api login then shows that the server stored NEW.
        ShadowToast.reset();
        LocalStorage.set("phone_token", old);
        start(MainActivity.class);
        waitForToast("登录已过期，请重新登录");
        api("home/login?", "mobile", MOBILE, "password", NEW, "device_id", "", "baidu_push_channel_id", "");
    }

    @Test
    public void codeCountdownStopsWhenTheScreenCloses() throws Exception {
        // setup runs each screen through create, start and resume, so both countdowns run at the
        // same time.
        ActivityController<RegisterActivity> reg = Robolectric.buildActivity(RegisterActivity.class).setup();
        type(reg.get().editRegisterMobile, MOBILE);
        ActivityController<ForgetPassActivity> forget = Robolectric.buildActivity(ForgetPassActivity.class).setup();
        type(forget.get().forRegisterMobile, MOBILE);
        Button[] buttons = {reg.get().editRegisterValidcode, forget.get().forRegisterValidcode};
        for (Button button : buttons) {
            sendCode(button);
        }
        reg.pause().stop().destroy();
        forget.pause().stop().destroy();
        // The first idle runs whatever was pending when the screens were destroyed. After a
        // snapshot, another 1.5 seconds must leave both labels unchanged.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        String[] shown = {buttons[0].getText().toString(), buttons[1].getText().toString()};
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown[0], buttons[0].getText().toString());
        assertEquals(shown[1], buttons[1].getText().toString());
    }

    @Test
    public void loginChecksInOrder() {
        EnterActivity screen = start(EnterActivity.class);
        assertEquals("请输入手机号码", submit(screen.btnLoginLogin));
        // Ten digits, one short of a mobile number.
        type(screen.user, "1380013800");
        assertEquals("手机号码格式不正确", submit(screen.btnLoginLogin));
        type(screen.user, MOBILE);
        assertEquals("请输入密码", submit(screen.btnLoginLogin));
    }

    @Test
    public void registerChecksInOrder() {
        RegisterActivity screen = start(RegisterActivity.class);
        Button ok = screen.editRegisterOk;
        assertEquals("请输入手机号码", submit(screen.editRegisterValidcode));
        // Eleven digits, but it starts with 2.
        type(screen.editRegisterMobile, "23800138000");
        assertEquals("手机号码格式不正确", submit(screen.editRegisterValidcode));
        // The submit button checks the number again before the code, in the same order as the SMS
        // button.
        type(screen.editRegisterMobile, "");
        assertEquals("请输入手机号码", submit(ok));
        type(screen.editRegisterMobile, "23800138000");
        assertEquals("手机号码格式不正确", submit(ok));
        type(screen.editRegisterMobile, MOBILE);
        assertEquals("请输入验证码", submit(ok));
        type(screen.editRegisterValid, "123456");
        assertEquals("请输入密码", submit(ok));
        type(screen.editRegisterPassword, PASSWORD);
        assertEquals("请输入确定密码", submit(ok));
        // NEW does not match PASSWORD, so the confirmation fails.
        type(screen.editOkPassword, NEW);
        assertEquals("密码输入不正确", submit(ok));
    }

    @Test
    public void forgetChecksInOrder() {
        ForgetPassActivity screen = start(ForgetPassActivity.class);
        Button ok = screen.forRegisterOk;
        assertEquals("请输入手机号码", submit(screen.forRegisterValidcode));
        type(screen.forRegisterMobile, "23800138000");
        assertEquals("手机号码格式不正确", submit(screen.forRegisterValidcode));
        type(screen.forRegisterMobile, "");
        assertEquals("请输入手机号码", submit(ok));
        type(screen.forRegisterMobile, "23800138000");
        assertEquals("手机号码格式不正确", submit(ok));
        type(screen.forRegisterMobile, MOBILE);
        assertEquals("请输入验证码", submit(ok));
        type(screen.forRegisterValid, "123456");
        assertEquals("请输入密码", submit(ok));
        type(screen.forRegisterPassword, NEW);
        assertEquals("请输入确定密码", submit(ok));
        type(screen.forOkPassword, PASSWORD);
        assertEquals("密码输入不正确", submit(ok));
    }

    @Test
    public void changeChecksInOrder() {
        ChangePasswordActivity screen = start(ChangePasswordActivity.class);
        Button ok = screen.changeRegisterOk;
        assertEquals("请输入旧密码", submit(ok));
        type(screen.changeRegisterMobile, PASSWORD);
        assertEquals("请输入新密码", submit(ok));
        type(screen.changeRegisterPassword, NEW);
        assertEquals("确定新密码", submit(ok));
        // "secret3" does not match NEW.
        type(screen.changeOkPassword, "secret3");
        assertEquals("新密码输入不正确", submit(ok));
    }

    @Test
    public void submitStaysGreyUntilEveryFieldIsFilled() {
        EnterActivity enter = start(EnterActivity.class);
        enablesWhenFilled(enter.btnLoginLogin, enter.user, enter.passwd);
        RegisterActivity reg = start(RegisterActivity.class);
        enablesWhenFilled(reg.editRegisterOk,
                reg.editRegisterMobile, reg.editRegisterValid, reg.editRegisterPassword, reg.editOkPassword);
        ForgetPassActivity forget = start(ForgetPassActivity.class);
        enablesWhenFilled(forget.forRegisterOk,
                forget.forRegisterMobile, forget.forRegisterValid, forget.forRegisterPassword, forget.forOkPassword);
        ChangePasswordActivity change = start(ChangePasswordActivity.class);
        enablesWhenFilled(change.changeRegisterOk,
                change.changeRegisterMobile, change.changeRegisterPassword, change.changeOkPassword);
    }

    @Test
    public void serverRefusalsShowItsMessage() throws Exception {
        loggedIn();
        ChangePasswordActivity change = start(ChangePasswordActivity.class);
        // The server refuses "wrong" as the old password, and the screen stays open so the user
        // can try again.
        fill("wrong " + NEW + " " + NEW, change.changeRegisterMobile, change.changeRegisterPassword, change.changeOkPassword);
        assertEquals("旧密码错误", submit(change.changeRegisterOk));
        assertFalse(change.isFinishing());

        LocalStorage.removeItem("phone_token");
        EnterActivity enter = start(EnterActivity.class);
        fill(MOBILE + " wrong", enter.user, enter.passwd);
        assertEquals("手机号或密码错误", submit(enter.btnLoginLogin));
        assertFalse(enter.isFinishing());
        // A refused login stores no token.
        assertNull(token());

        RegisterActivity reg = start(RegisterActivity.class);
        // 000000 is not a code the server sent, so the server refuses it.
        fill("13900139000 000000 " + PASSWORD + " " + PASSWORD,
                reg.editRegisterMobile, reg.editRegisterValid, reg.editRegisterPassword, reg.editOkPassword);
        assertEquals("验证码错误", submit(reg.editRegisterOk));
        ForgetPassActivity forget = start(ForgetPassActivity.class);
        fill(MOBILE + " 000000 " + NEW + " " + NEW,
                forget.forRegisterMobile, forget.forRegisterValid, forget.forRegisterPassword, forget.forOkPassword);
        assertEquals("验证码错误", submit(forget.forRegisterOk));
    }

    @Test
    public void unreachableServerIsANetworkFailure() {
        // The server is stopped before any screen starts. Every form below passes the local
        // checks, so each one fails only at the network.
        server.stop();
        EnterActivity enter = start(EnterActivity.class);
        fill(MOBILE + " " + PASSWORD, enter.user, enter.passwd);
        assertEquals(NETWORK, submit(enter.btnLoginLogin));
        RegisterActivity reg = start(RegisterActivity.class);
        fill(MOBILE + " 000000 " + PASSWORD + " " + PASSWORD,
                reg.editRegisterMobile, reg.editRegisterValid, reg.editRegisterPassword, reg.editOkPassword);
        assertEquals(NETWORK, submit(reg.editRegisterOk));
        ForgetPassActivity forget = start(ForgetPassActivity.class);
        fill(MOBILE + " 000000 " + NEW + " " + NEW,
                forget.forRegisterMobile, forget.forRegisterValid, forget.forRegisterPassword, forget.forOkPassword);
        assertEquals(NETWORK, submit(forget.forRegisterOk));
        ChangePasswordActivity change = start(ChangePasswordActivity.class);
        fill(PASSWORD + " " + NEW + " " + NEW, change.changeRegisterMobile, change.changeRegisterPassword, change.changeOkPassword);
        assertEquals(NETWORK, submit(change.changeRegisterOk));
    }

    /** The login screen as a logged-out user reaches it: home (which stores the page urls), 立即认证. */
    private static EnterActivity enter() {
        MainActivity home = start(MainActivity.class);
        // The wait makes sure the page addresses have been fetched, so the agreement check in
        // registerFromLogin has a value to compare with.
        waitFor(() -> LocalStorage.get("privacy_mobile") != null);
        click(home.approveOk);
        return next(home, EnterActivity.class);
    }

    /** Taps the SMS button: the countdown starts at once (59秒, not clickable), then the sent toast. */
    private static void sendCode(Button button) {
        click(button);
        waitForText(button, "59秒");
        assertFalse(button.isClickable());
        waitForToast("验证码发送成功，及时查收。");
    }

    /** Taps the view and returns the toast it brings, waiting for the server's reply if need be. */
    private static String submit(View view) {
        // The reset makes sure that only a toast raised after this tap can be returned.
        ShadowToast.reset();
        click(view);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Types the space-separated values into the fields, in order. */
    private static void fill(String values, EditText... fields) {
        // There must be at least as many values as fields, or the lookup runs past the end of the
        // array.
        String[] each = values.split(" ");
        for (int i = 0; i < fields.length; i++) {
            type(fields[i], each[i]);
        }
    }

    /** Disabled at first; enabled and yellow once all are filled; grey and disabled whenever one empties. */
    private static void enablesWhenFilled(Button button, EditText... fields) {
        assertFalse(button.isEnabled());
        for (EditText field : fields) {
            type(field, "1");
        }
        // The fields are emptied one at a time and refilled, so each field alone has to grey out
        // the button.
        for (EditText field : fields) {
            assertTrue(button.isEnabled());
            // The background must be a ColorDrawable, or the cast throws. The colors are
            // full-alpha ARGB.
            assertEquals(0xFFFED23D, ((ColorDrawable) button.getBackground()).getColor());
            type(field, "");
            assertFalse(button.isEnabled());
            assertEquals(0xFFC3C3C3, ((ColorDrawable) button.getBackground()).getColor());
            type(field, "1");
        }
    }

    /**
     * null while no one is logged in.
     */
    private static String token() {
        return (String) LocalStorage.get("phone_token");
    }
}
