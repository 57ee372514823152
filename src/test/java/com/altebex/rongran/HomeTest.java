/*
 * Tests the launcher MainActivity, its drawer header and the screens it opens against the
 * LendingServer from AppRun; serve() replaces that server with one offering another app version or
 * credit limit. home() waits until the home/index reply is stored and, when a token exists, the
 * user info too, then drains the intents the setup started. The update tests play the device side:
 * storage permission, the public Downloads folder, signatures of the installed app and of the
 * downloaded archive, and the DOWNLOAD_COMPLETE broadcast. The support test resets Unicorn's
 * static fields first, since they outlive a single test.
 */
package com.altebex.rongran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.altebex.rongran.camerasurfaceview.LocalStorage;
import com.qiyukf.unicorn.api.Unicorn;

import java.io.File;
import java.io.IOException;
import java.time.Clock;
import java.time.ZoneOffset;

import lending.LendingServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The launcher's home screen and drawer: credit, update, log out, web pages, contact, about. */
public class HomeTest extends AppRun {
    /**
     * The same hotline AppRun's server is built with, so either server reports it.
     */
    static final String TEL = "400-123-4567";
    /**
     * OURS becomes the installed app's signer in downloaded(); an archive signed by THEIRS must
     * not be installed.
     */
    static final Signature OURS = new Signature("0a0b0c"), THEIRS = new Signature("0d0e0f");

    /** Replaces the stand-in with one that offers this app version and credit limit. */
    private void serve(int version, int creditLimit) throws IOException {
        // The old server is stopped before the new one starts, and the property points the app at
        // the new address.
        server.stop();
        // A fixed clock: this server's time stays at the value of now when serve() ran, whatever
        // days() does later.
        server = new LendingServer(version, TEL, creditLimit, Clock.fixed(now, ZoneOffset.UTC));
        System.setProperty("rongran.api.url", server.start());
    }

    /** Starts the launcher; waits for home/index and, with a token, for user/get_info. */
    private static MainActivity home() {
        MainActivity home = start(MainActivity.class);
        // With a token, home also requests the user info, so the wait must cover that reply as
        // well.
        boolean token = LocalStorage.get("phone_token") != null;
        waitFor(() -> LocalStorage.get("privacy_mobile") != null
                && (!token || LocalStorage.get("secret_mobile_na") != null));
        // Draining every started intent means later started() checks see only what the test's own
        // clicks start.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // forget the screens that the setup started
        }
        return home;
    }

    private static View drawer(MainActivity home, int id) {
        // The drawer's entries live in its first header view, not in its menu.
        return home.navigationView.getHeaderView(0).findViewById(id);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Version 1 matches the app, so no update is offered, and the 5000 limit differs from AppRun's
     * server to show the home screen takes the server's value.
     */
    @Test
    public void homeShowsTheServersPagesCreditAndVerification() throws Exception {
        serve(1, 5000);
        verified();
        MainActivity home = home();
        String base = server.baseUrl();
        assertEquals(TEL, LocalStorage.get("tel_mobile"));
        assertEquals(base + "page/fee.html", LocalStorage.get("fee_mobile"));
        assertEquals(base + "page/contract.html", LocalStorage.get("contract_mobile"));
        assertEquals(base + "page/secret.html", LocalStorage.get("secret_mobile"));
        assertEquals(base + "page/privacy.html", LocalStorage.get("privacy_mobile"));
        assertEquals("5000", text(home.undrawn));
        assertEquals("剩余可用额度（元）：5000", text(home.remainingUndrawn));
        assertEquals("完成认证", text(home.approveRenz));
        // The verification banner is hidden once verified; the log-out test shows it again after
        // logging out.
        assertEquals(View.GONE, home.approveLin.getVisibility());
        assertEquals(MOBILE, text(drawer(home, R.id.nav_my_tel)));
        assertEquals("张三", text(drawer(home, R.id.nav_my_rz)));
        assertNull("same version: no update offered", ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void homeWithoutServerSaysNetworkFailed() {
        server.stop();
        start(MainActivity.class);
        waitForToast("请求失败,网络异常");
    }

    /**
     * started() takes the intent on each pass, so every entry is checked against its own click.
     */
    @Test
    public void guardedEntriesWithoutTokenOpenLogin() {
        MainActivity home = home();
        for (View entry : new View[]{home.approveOk, home.borrowMoneyOk, home.borrowMoneyHuan,
                drawer(home, R.id.my_approve), drawer(home, R.id.my_overdue), drawer(home, R.id.my_lianxi)}) {
            click(entry);
            started(home, EnterActivity.class);
        }
    }

    /**
     * A logged-in user with no identity yet; the rejected identity then shows on the home screen
     * only after the return replays its reload.
     */
    @Test
    public void unverifiedUserIsSentToVerificationAndSeesTheReviewOnReturn() throws Exception {
        loggedIn();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        waitFor(() -> LocalStorage.get("secret_mobile_na") != null);
        assertEquals("你尚未完成认证", text(home.approveRenz));
        for (View entry : new View[]{home.borrowMoneyOk, home.borrowMoneyHuan, drawer(home, R.id.my_overdue)}) {
            // Reset so toast() reads this click's toast, not the last entry's.
            ShadowToast.reset();
            click(entry);
            assertEquals("您尚未完成认证，请先认证", toast());
            started(home, ApproveActivity.class);
        }
        ShadowToast.reset();
        // An ID number this short is rejected by the server's check.
        identity("12345");                                   // rejected: bad id number
        controller.pause().stop().restart().start().resume(); // back on the home screen
        waitForText(home.approveRenz, "认证未通过");
    }

    /**
     * AppRun's server offers 3000, and borrowing all of it leaves 0, so the borrow entry only
     * toasts and starts nothing.
     */
    @Test
    public void verifiedUserWithNoCreditLeftIsToldToRepay() throws Exception {
        verified();
        api("user/save_emergency?", "name1", "李四", "mobile1", "13900000001", "relationship1", "父母",
                "name2", "王五", "mobile2", "13900000002", "relationship2", "朋友");
        api("borrow/apply?", "amount", "3000");
        MainActivity home = home();
        assertEquals("剩余可用额度（元）：0", text(home.remainingUndrawn));
        click(home.borrowMoneyOk);
        assertEquals("您的额度已用完，请先还款。", toast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void logOutForgetsTheTokenAndResetsHome() throws Exception {
        serve(1, 5000);
        verified();
        MainActivity home = home();
        // Removed so the wait below can see the user info the click refreshes.
        LocalStorage.removeItem("secret_mobile_na");
        click(drawer(home, R.id.bar_tuichu_denglu));
        // The click refreshes the user info too; a user reading the popup lets that land first.
        waitFor(() -> LocalStorage.get("secret_mobile_na") != null);
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Confirming in the popup logs out and closes it.
        click(popup.getContentView().findViewById(R.id.submit));
        assertFalse(popup.isShowing());
        assertNull(LocalStorage.get("phone_token"));
        // After log out the screen shows 3000, not the 5000 this server gave the user.
        assertEquals("3000", text(home.undrawn));
        assertEquals("剩余可用额度（元）：3000", text(home.remainingUndrawn));
        assertEquals("你尚未完成认证", text(home.approveRenz));
        assertEquals(View.VISIBLE, home.approveLin.getVisibility());
        assertEquals("未登入", text(drawer(home, R.id.nav_my_rz)));
        assertEquals("", text(drawer(home, R.id.nav_my_tel)));
        assertEquals("已退出登录", toast());
        // With the token gone the same entry opens login.
        click(drawer(home, R.id.bar_tuichu_denglu));
        started(home, EnterActivity.class);
    }

    /** Starts the launcher against a server offering version 2; returns its update dialog. */
    private AlertDialog update() throws IOException {
        // Version 2 is newer than the app's, so the launcher shows the update dialog.
        serve(2, 3000);
        start(MainActivity.class);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Plays the device: the download of an apk of this package and signer completes. Returns the install started, or null. */
    private static Intent downloaded(String packageName, Signature signer) {
        // As on a device, the public Downloads folder lies in external storage (FileProvider's root).
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        PackageManager pm = app().getPackageManager();
        // The installed app's signer must be set, or there would be nothing to compare the
        // archive's signer with.
        shadowOf(pm).getInternalMutablePackageInfo(app().getPackageName()).signatures = new Signature[]{OURS};
        PackageInfo apk = new PackageInfo();
        apk.packageName = packageName;
        apk.signatures = new Signature[]{signer};
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "myApp.apk");
        // The package manager now reports this package and signer for the file the download
        // leaves.
        shadowOf(pm).setPackageArchiveInfo(file.getAbsolutePath(), apk);
        // The broadcast DownloadManager sends when a download ends, here for download id 0.
        app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        shadowOf(Looper.getMainLooper()).idle();
        // Other started intents are skipped; only one with the apk MIME type counts as an install.
        for (Intent started; (started = shadowOf(app()).getNextStartedActivity()) != null; ) {
            if ("application/vnd.android.package-archive".equals(started.getType())) {
                return started;
            }
        }
        // null means no install was started.
        return null;
    }

    private static DownloadManager downloads() {
        return (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Storage is granted, and a file left by an earlier update lies where the new one is saved.
     */
    @Test
    public void updateDownloadsTheNewVersionAndInstallsIt() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        File last = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "myApp.apk");
        last.getParentFile().mkdirs();
        assertTrue(last.createNewFile());
        AlertDialog dialog = update();
        assertEquals("新版本 2 可供下载", shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        // The download button must delete the old file and queue the new version's download.
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertFalse("the last update's file makes way for the new one", last.exists());
        assertEquals("the prompt stays, its button gone", View.GONE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        assertEquals(server.baseUrl() + "download/rongran-2.apk",
                shadowOf(shadowOf(downloads()).getRequest(0)).getUri().toString());
        // As on a device, only what some activity handles can be started: here, an installer.
        ComponentName installer = new ComponentName("com.android.packageinstaller", "InstallerActivity");
        // With checkActivities(true) Robolectric throws for intents no activity handles, so an
        // installer that accepts apk views is registered first.
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(installer);
        IntentFilter apks = new IntentFilter(Intent.ACTION_VIEW);
        apks.addCategory(Intent.CATEGORY_DEFAULT);
        apks.addDataType("application/vnd.android.package-archive");
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(installer, apks);
        shadowOf(app()).checkActivities(true);
        Intent install = downloaded(app().getPackageName(), OURS);
        assertNotNull("install started", install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install points at the downloaded file.
        assertTrue(install.getData().toString().endsWith("/myApp.apk"));
    }

    /**
     * update() is called twice, each time with a fresh server and dialog: without the storage
     * permission nothing is queued, with it exactly one download.
     */
    @Test
    public void updateInstallsNothingRefusedOrForeign() throws Exception {
        click(update().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("storage refused: nothing downloaded", 0, shadowOf(downloads()).getRequestCount());
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(update().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(1, shadowOf(downloads()).getRequestCount());
        // Neither a foreign signer nor a foreign package name leads to an install.
        assertNull("signed by another", downloaded(app().getPackageName(), THEIRS));
        assertNull("another package", downloaded("com.other.app", OURS));
    }

    @Test
    public void feeAndSecretPagesOpenTheStoredUrls() {
        // home() has stored the page URLs that these entries open.
        MainActivity home = home();
        click(home.borrowMoneyDingdan);
        WebViewActivity fee = next(home, WebViewActivity.class);
        assertEquals("费率查询", text(fee.biaoti));
        assertEquals(server.baseUrl() + "page/fee.html", shadowOf(fee.webView).getLastLoadedUrl());
        click(drawer(home, R.id.my_chaxun));
        WebViewActivity secret = next(home, WebViewActivity.class);
        assertEquals("借款秘籍", text(secret.biaoti));
        assertEquals(server.baseUrl() + "page/secret.html", shadowOf(secret.webView).getLastLoadedUrl());
    }

    /**
     * Pages 2 and 4 load stored URLs; page 5 loads the URL passed in borrow_amount_zong itself,
     * and only page 2 shows the confirm bar.
     */
    @Test
    public void webIdPicksTitlePageAndConfirmBar() {
        home();
        String[][] pages = {{"2", "借款协议", server.baseUrl() + "page/contract.html"},
                {"4", "用户注册协议", server.baseUrl() + "page/privacy.html"}, {"5", "提示", "http://pay.example/1"}};
        for (String[] page : pages) {
            Intent intent = new Intent(app(), WebViewActivity.class).putExtra("web_id", page[0])
                    .putExtra("borrow_amount_zong", "http://pay.example/1");
            WebViewActivity web = start(WebViewActivity.class, intent);
            assertEquals(page[1], text(web.biaoti));
            assertEquals(page[2], shadowOf(web.webView).getLastLoadedUrl());
            assertEquals(page[0].equals("2") ? View.VISIBLE : View.GONE, web.pactWeb.getVisibility());
        }
    }

    @Test
    public void contactUsDialsTheHotlineAndOpensSupportAsTheUser() throws Exception {
        // Unicorn's fields are static, so values left by another test could otherwise pass the
        // asserts below.
        Unicorn.userInfo = null;
        Unicorn.openedTitle = null;
        verified();
        MainActivity home = home();
        click(drawer(home, R.id.my_lianxi));
        ContactUsActivity contact = next(home, ContactUsActivity.class);
        assertEquals(TEL, text(contact.contactUsTel));
        // Dialing only fills in the number; ACTION_DIAL leaves the call to the user.
        click(contact.contactUsDh);
        Intent dial = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + TEL, dial.getDataString());
        click(contact.zaixianKefu);
        assertEquals("在线客服", Unicorn.openedTitle);
        assertTrue(Unicorn.userInfo.data, Unicorn.userInfo.data.contains("张三"));
        assertTrue(Unicorn.userInfo.data, Unicorn.userInfo.data.contains(MOBILE));
        // Support is opened under the user's mobile number as their id.
        assertEquals("the user's own support id", MOBILE, Unicorn.userInfo.userId);
    }

    @Test
    public void aboutUsShowsNameAndVersion() {
        MainActivity home = home();
        click(drawer(home, R.id.my_guanyu));
        AboutUsActivity about = next(home, AboutUsActivity.class);
        // The about screen shows the app's name and version 1.0, the same version serve(1, ...)
        // offers.
        assertEquals("融然", text(about.aboutName));
        assertEquals("版本号：1.0", text(about.aboutVersion));
    }
}
