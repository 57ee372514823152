/*
 * Robolectric tests for the verification centre (ApproveActivity) and the screens its three items
 * open: identity, bank card and Alipay authorisation. Each test first prepares the account with
 * calls such as `loggedIn`, `verified` or `identity`. It then drives the screens by clicking and
 * typing, and follows the intents each screen starts with `started` and `next`. Background loads
 * are awaited with `waitFor`, `waitForText` and `waitForToast`. `centre` hands back a centre whose
 * three status labels are filled, `tap` checks which screen an item opens and the title it sends,
 * and `takePhoto` answers both the camera and the crop for the identity form.
 */
package com.altebex.rongran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.altebex.rongran.camerasurfaceview.LocalStorage;
import com.moxie.client.manager.MoxieCallBackData;
import com.moxie.client.manager.MoxieSDK;
import com.moxie.client.model.MxParam;
import com.qiyukf.unicorn.api.Unicorn;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;

/** Jobs 8-13: the verification centre and its items, with their rules and failure paths. */
public class VerifyTest extends AppRun {
    /**
     * An 18-character ID-card number that the status and bank-card screens must show back
     * unchanged.
     */
    static final String ID = "11010519491231002X";
    /**
     * A 19-digit card number, inside the 16-to-19-digit rule that the rejection in
     * `rejectedBankCardShowsTheReason` names.
     */
    static final String CARD = "6222020200112233445";

    /** The centre as opened from the home screen's 立即认证, its three statuses loaded. */
    ActivityController<ApproveActivity> centre() {
        // The centre is reached through the home screen's `approveOk` button, so this also checks
        // that the button starts ApproveActivity; the started intent then builds the centre
        // itself.
        MainActivity home = start(MainActivity.class);
        click(home.approveOk);
        ActivityController<ApproveActivity> centre =
                Robolectric.buildActivity(ApproveActivity.class, started(home, ApproveActivity.class)).setup();
        // Callers read the status labels at once, so the controller is returned only after all
        // three have text.
        loaded(centre.get());
        return centre;
    }

    static void loaded(final ApproveActivity centre) {
        // Any non-empty text counts, whichever status it reads.
        waitFor(() -> centre.approveSmZt.length() > 0 && centre.approveYhkZt.length() > 0
                && centre.approveZfbZt.length() > 0);
    }

    /** Taps a centre item; returns the intent of the screen it opened, titled with the item. */
    static Intent tap(ApproveActivity centre, int item, Class<? extends Activity> screen, String title) {
        // The item's title travels in the `authenticating_id` extra, the same key
        // AuthenticatingActivity receives numeric codes under (1 for identity, 6 for Alipay).
        click(centre.findViewById(item));
        Intent intent = started(centre, screen);
        assertEquals(title, intent.getStringExtra("authenticating_id"));
        return intent;
    }

    static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void centreFromTheDrawerShowsStatusesAndOpensTheStatusScreens() throws Exception {
        // `verified()` gives an account whose identity and card are done but not Alipay, as the
        // assertions below show, so each tap opens a status screen rather than a form.
        verified();
        MainActivity home = start(MainActivity.class);
        // The drawer header holds `my_approve`, so this reaches the centre from the drawer instead
        // of from `approveOk`.
        click(((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.my_approve));
        ApproveActivity centre = next(home, ApproveActivity.class);
        loaded(centre);
        assertEquals("已认证", text(centre.approveSmZt));
        assertEquals("已认证", text(centre.approveYhkZt));
        assertEquals("未认证", text(centre.approveZfbZt));
        tap(centre, R.id.approve_sm, AutonymActivity.class, "实名认证");
        tap(centre, R.id.approve_yhk, BankCardOkActivity.class, "银行卡认证");
        tap(centre, R.id.approve_zfb, TaoBaoActivity.class, "支付宝认证");
    }

    @Test
    public void identityPhotosAreTakenCroppedShownAndUploaded() throws Exception {
        loggedIn();
        // Mounted storage and granted permissions let each photo click go straight to the camera,
        // without the permission request covered by
        // `frontPhotoTakenOnceTheCameraIsAllowedShowsAsTheFront`.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<ApproveActivity> centre = centre();
        assertEquals("未认证", text(centre.get().approveSmZt));
        ManualCertificationActivity form = start(ManualCertificationActivity.class,
                tap(centre.get(), R.id.approve_sm, ManualCertificationActivity.class, "实名认证"));
        // Front, back and handheld slots each go through the same camera-then-crop round; a slot
        // still showing its placeholder fails the 88-pixel width check.
        for (ImageView photo : new ImageView[]{form.manualZm, form.manualFm, form.manualSc}) {
            click(photo);
            takePhoto(form);
            assertEquals(88, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
        }
        type(form.manualName, "张三");
        type(form.manualHm, ID);
        click(form.manualSq);
        waitForToast("操作成功");
        // The upload counts as done once the stored `secret_mobile_idd` equals the test's mobile
        // number.
        waitFor(() -> MOBILE.equals(LocalStorage.get("secret_mobile_idd")));
        click(form.zaixianKefu);
        assertEquals("the user's own support id", MOBILE, Unicorn.userInfo.userId);
        // Submitting leads to AuthenticatingActivity with code 1 and its under-review message.
        AuthenticatingActivity done = next(form, AuthenticatingActivity.class);
        assertEquals("1", done.getIntent().getStringExtra("authenticating_id"));
        assertEquals("资料已提交，正在审核中", text(done.authenticatingText));
        // Confirming closes both the result screen and the form, leaving the centre on top.
        click(done.authenticatingQd);
        assertTrue(form.isFinishing());
        assertTrue(done.isFinishing());
        // Cycling the centre back to resumed makes it show the reviewed status, which must now
        // read 已认证.
        centre.pause().stop().restart().start().resume();
        waitForText(centre.get().approveSmZt, "已认证");
    }

    @Test
    public void identityStatusShowsTheReviewedIdentity() throws Exception {
        loggedIn();
        identity(ID);
        AutonymActivity screen = start(AutonymActivity.class,
                tap(centre().get(), R.id.approve_sm, AutonymActivity.class, "实名认证"));
        waitForText(screen.appSm, "已认证");
        assertEquals("张三", text(screen.autonymMz));
        assertEquals(ID, text(screen.autonymSfz));
        assertEquals("2026-03-02", text(screen.autonymTj));
    }

    @Test
    public void bankCardFormChecksItsFieldsThenApplies() throws Exception {
        loggedIn();
        identity(ID);
        // With the identity done, the card form is prefilled with the name and ID number.
        BankCardActivity form = start(BankCardActivity.class,
                tap(centre().get(), R.id.approve_yhk, BankCardActivity.class, "银行卡认证"));
        waitForText(form.bankCardName, "张三");
        assertEquals(ID, text(form.bankCardSfz));
        // Each click stops at the first failing rule: phone missing, then an eleven-digit number
        // the form still rejects, then card number missing.
        click(form.bankCardLiji);
        assertEquals("请输入预留手机号", toast());
        type(form.bankCardEid, "12345678901");
        click(form.bankCardLiji);
        assertEquals("手机号码格式不正确", toast());
        type(form.bankCardEid, MOBILE);
        click(form.bankCardLiji);
        assertEquals("请输入借记卡卡号", toast());
        type(form.bankCardYhk, CARD);
        click(form.bankCardLiji);
        // A valid application closes the form and opens BankCardOkActivity.
        waitFor(form::isFinishing);
        BankCardOkActivity card = next(form, BankCardOkActivity.class);
        ArrayList<View> title = new ArrayList<>();
        // `findViewsWithText` searches the whole window, so the check holds whichever view draws
        // the title bar.
        card.getWindow().getDecorView().findViewsWithText(title, "银行卡认证", View.FIND_VIEWS_WITH_TEXT);
        assertFalse("the title bar reads 银行卡认证", title.isEmpty());
    }

    @Test
    public void bankCardStatusShowsTheCardAndSupportGetsTheStoredName() throws Exception {
        verified();
        // Cleared so the assertions below see only what this screen's support click sets.
        Unicorn.userInfo = null;
        ApproveActivity centre = centre().get();
        // The centre stores the real name, and the card screen's support click later sends it as
        // `real_name` in the user data.
        waitFor(() -> "张三".equals(LocalStorage.get("secret_mobile_na")));
        BankCardOkActivity card = start(BankCardOkActivity.class,
                tap(centre, R.id.approve_yhk, BankCardOkActivity.class, "银行卡认证"));
        // `bankCardEnter` joins the name and the card number with a pipe.
        waitForText(card.bankCardEnter, "张三|" + CARD);
        assertEquals("储蓄卡", text(card.bankCardName));
        assertEquals("2026-03-02添加", text(card.bankCardTime));
        // An accepted card leaves the failure text empty.
        assertEquals("", text(card.bankCardFail));
        click(card.zaixianKefu);
        assertEquals("在线客服", Unicorn.openedTitle);
        assertEquals(MOBILE, Unicorn.userInfo.userId);
        assertTrue(Unicorn.userInfo.data, Unicorn.userInfo.data.contains("{\"key\":\"real_name\",\"value\":\"张三\"}"));
    }

    @Test
    public void alipayAuthorisationRunsMoxieAndReportsItSubmitted() throws Exception {
        loggedIn();
        // A distinct key shows that the app copies the server's API key into MxParam.
        server.apiKey = "key-13";
        final TaoBaoActivity alipay = start(TaoBaoActivity.class,
                tap(centre().get(), R.id.approve_zfb, TaoBaoActivity.class, "支付宝认证"));
        assertEquals(View.VISIBLE, alipay.operatorC.getVisibility());
        click(alipay.taobaoCx);
        final MoxieSDK sdk = MoxieSDK.getInstance();
        // MoxieSDK.start records the calling activity, so this waits until the import has begun
        // from this screen.
        waitFor(() -> sdk.getActivity() == alipay);
        MxParam param = sdk.getParam();
        assertEquals("1", param.getUserId());
        assertEquals("key-13", param.getApiKey());
        assertEquals("#FED23D", param.getThemeColor());
        assertEquals(server.baseUrl() + "page/privacy.html", param.getAgreementUrl());
        assertEquals("alipay", param.getFunction());
        // The test answers for the Moxie service with code 1 and login done. The app returns true,
        // opens the submitted screen with code 6 and ends the task, which is why `getCallBack` is
        // null afterwards.
        assertTrue(sdk.getCallBack().callback(sdk.getMoxieContext(), new MoxieCallBackData(1, "alipay", "ok", true)));
        AuthenticatingActivity done = next(alipay, AuthenticatingActivity.class);
        assertEquals("6", done.getIntent().getStringExtra("authenticating_id"));
        assertEquals("支付宝授权已提交，正在认证中", text(done.authenticatingText));
        assertTrue(alipay.isFinishing());
        assertNull(sdk.getCallBack());
    }

    /** Plays the camera and the crop: the camera shoots, the crop writes an 88x48 picture. */
    static void takePhoto(ManualCertificationActivity form) throws Exception {
        // The camera is answered RESULT_OK with no data, so the crop must take as its input the
        // file the camera intent named in EXTRA_OUTPUT.
        IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, null);
        IntentForResult crop = shadowOf(form).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.intent.getData());
        Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The crop's output folder may not exist yet, so it is made before the JPEG is written.
        new File(cropped.getPath()).getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(cropped.getPath())) {
            // A blank 88x48 bitmap is enough, since the tests check only the width of what the
            // form shows.
            Bitmap.createBitmap(88, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Returning the crop result makes the form load the written file into the slot being
        // filled.
        shadowOf(form).receiveResult(crop.intent, Activity.RESULT_OK, null);
    }

    // ---- rules ----

    @Test
    public void frontPhotoTakenOnceTheCameraIsAllowedShowsAsTheFront() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ManualCertificationActivity form = start(ManualCertificationActivity.class);
        click(form.manualZm);
        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Without permission, the click asks for the camera first; the test grants it and replays
        // the answer with request code 3.
        assertEquals(asked[0], shadowOf(form).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        form.onRequestPermissionsResult(3, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        takePhoto(form);
        assertEquals(88, ((BitmapDrawable) form.manualZm.getDrawable()).getBitmap().getWidth());
        // Only the front slot changes; the handheld slot keeps its `shou` mipmap.
        assertEquals("the handheld slot keeps its picture", R.mipmap.shou, shadowOf(form.manualSc.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void identityFormAsksForNameIdNumberThenPhotos() {
        ManualCertificationActivity form = start(ManualCertificationActivity.class);
        // An empty submit names the first missing field, so each entry moves the toast on: name,
        // then ID number, then the front photo.
        click(form.manualSq);
        waitForToast("请输入名字");
        type(form.manualName, "张三");
        click(form.manualSq);
        waitForToast("请输入身份证号");
        type(form.manualHm, ID);
        click(form.manualSq);
        waitForToast("请上传身份证正面照片");
    }

    @Test
    public void rejectedIdentityReadsFailedAndReopensTheForm() throws Exception {
        loggedIn();
        // An ID of 12345 is rejected, so the status reads 认证失败 and the item reopens the form for a
        // new attempt.
        identity("12345");
        ApproveActivity centre = centre().get();
        assertEquals("认证失败", text(centre.approveSmZt));
        tap(centre, R.id.approve_sm, ManualCertificationActivity.class, "实名认证");
    }

    @Test
    public void expiredLoginOnUploadRemovesTheTokenAndAsksToLogIn() throws Exception {
        loggedIn();
        // Logging in again through the API leaves the app's stored login expired, as the toast
        // shows. The app then removes `phone_token` and opens EnterActivity.
        api("home/login?", "mobile", MOBILE, "password", PASSWORD);
        ManualCertificationActivity form = identity(ID);
        assertEquals("登录已过期，请重新登录", toast());
        assertNull(LocalStorage.get("phone_token"));
        started(form, EnterActivity.class);
    }

    @Test
    public void rejectedBankCardShowsTheReason() throws Exception {
        loggedIn();
        identity(ID);
        BankCardActivity form = start(BankCardActivity.class);
        type(form.bankCardEid, MOBILE);
        // A four-digit card still lets the form finish; the rejection reason appears on the card
        // screen.
        type(form.bankCardYhk, "1234");
        click(form.bankCardLiji);
        waitFor(form::isFinishing);
        BankCardOkActivity card = next(form, BankCardOkActivity.class);
        waitForText(card.bankCardFail, "银行卡号应为16到19位数字");
    }

    @Test
    public void statusScreensToastNotLoggedInAndNetworkFailure() {
        // Without a login the status screen toasts 请先登录; once `server.stop()` runs, the request
        // fails with the network toast.
        start(AutonymActivity.class);
        waitForToast("请先登录");
        server.stop();
        start(TaoBaoActivity.class);
        waitForToast("请求失败,网络异常");
    }

    @Test
    public void moxieFailuresToastTheirReasonsAndKeepTheScreen() throws Exception {
        loggedIn();
        final TaoBaoActivity alipay = start(TaoBaoActivity.class);
        click(alipay.taobaoCx);
        final MoxieSDK sdk = MoxieSDK.getInstance();
        waitFor(() -> sdk.getActivity() == alipay);
        // Codes -4, -3 and -2 each give their own reason and 0 gives the bare failure text. Every
        // failed callback returns false and leaves the screen open.
        int[] codes = {-4, -3, -2, 0};
        String[] toasts = {"导入失败(账号异常)", "导入失败(魔蝎数据服务异常)", "导入失败(平台方服务问题)", "导入失败"};
        for (int i = 0; i < codes.length; i++) {
            assertFalse(sdk.getCallBack().callback(sdk.getMoxieContext(),
                    new MoxieCallBackData(codes[i], "alipay", "账号异常", false)));
            assertEquals(toasts[i], toast());
        }
        assertFalse(alipay.isFinishing());
    }
}
