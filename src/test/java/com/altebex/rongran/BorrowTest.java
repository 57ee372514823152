/*
 * Drives the borrow, order, repay and renew screens end to end against the LendingServer that
 * AppRun starts, with a clock the test moves through days(). Most tests first make a verified user
 * with user() and, where the screens under test come later in the flow, save the contacts and an
 * order straight through api(). Each next screen is built from the intent the previous one
 * recorded, through next(), await() or started(), and back() replays a return from another app
 * through the screen's ActivityController so its reload runs. Popups are found as the
 * application's latest PopupWindow, laid out at a fixed 480x800 when needed, and pickers are moved
 * with synthetic touches measured in rows.
 */
package com.altebex.rongran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.altebex.rongran.camerasurfaceview.LocalStorage;
import com.altebex.rongran.view.PickerScrollView;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 14-18: borrow, emergency contacts, orders and an order's detail, repay, renew. */
public class BorrowTest extends AppRun {

    /**
     * The expected figures keep one ratio for 7 days: 3000 gives 21 interest and 300 management
     * fee, so 3000 - 21 - 300 = 2679 is transferred; 1000 gives 7 and 100, so 1000 - 7 - 100 =
     * 893.
     */
    @Test
    public void borrowPicksAnAmountSignsTheAgreementAndMakesTheOrder() throws Exception {
        user();
        // With the contacts already saved, confirming the amount leads straight to the agreement
        // page; without them it leads to EmergencyContactActivity, as the next test shows.
        contacts();
        // home() returns only once the user info says verified, so the borrow entry opens the
        // borrow screen rather than a toast.
        MainActivity home = home();
        click(home.borrowMoneyOk);
        BorrowMoneyActivity borrow = next(home, BorrowMoneyActivity.class);
        // Only the amount is waited for; the other fields are read at once, so they must be filled
        // by the time the amount shows.
        waitForText(borrow.money, "3000元");
        assertEquals("7天", text(borrow.borrowDays));
        assertEquals("21元", text(borrow.interestFee));
        assertEquals("300元", text(borrow.manageFee));
        assertEquals("2679元", text(borrow.transferredAmount));
        // The tail is the last four digits of the bank card number that verified() submitted.
        assertEquals("储蓄卡(尾号3445)", text(borrow.bankcardName));
        assertTrue(text(borrow.borrowFormula).startsWith("借款期限7天"));

        // moneyXiala opens the amount picker popup; picker() lays it out when it still has no
        // height.
        click(borrow.moneyXiala);
        drag(picker(), -0.6f); // the picker opens on 500; one row up is 1000
        waitForText(borrow.money, "1000元");
        assertEquals("7元", text(borrow.interestFee));
        assertEquals("100元", text(borrow.manageFee));
        assertEquals("893元", text(borrow.transferredAmount));

        // With contacts saved, confirming the picked amount opens the agreement page.
        click(borrow.moneyOk);
        WebViewActivity agreement = next(borrow, WebViewActivity.class);
        assertEquals("借款协议", text(agreement.biaoti));
        assertEquals(View.VISIBLE, agreement.pactWeb.getVisibility());
        assertEquals(server.baseUrl() + "page/contract.html", shadowOf(agreement.webView).getLastLoadedUrl());
        click(agreement.pactOk);
        // pactOk sends the borrow request, and await() waits for its reply to start
        // ApplyingActivity before following it.
        ApplyingActivity applying = await(agreement, ApplyingActivity.class);
        // The order is checked through the API: entry 0 of the list is this order, since the user
        // has no other.
        JSONObject order = api("borrow/list?").getJSONArray("list").getJSONObject(0);
        assertEquals("1000", order.getString("borrow_amount"));
        assertEquals("waiting_repay", order.getString("state"));

        // Closing the result screen must also finish the borrow and agreement screens behind it.
        click(applying.applyingQd);
        assertTrue(borrow.isFinishing());
        assertTrue(agreement.isFinishing());
    }

    /**
     * No contacts() here, so confirming the untouched 3000 amount opens the contact form, and
     * saving it opens the agreement for that same amount.
     */
    @Test
    public void emergencyContactsArePickedSavedAndLeadToTheAgreement() throws Exception {
        user();
        BorrowMoneyActivity borrow = start(BorrowMoneyActivity.class);
        waitForText(borrow.money, "3000元");
        click(borrow.moneyOk);
        EmergencyContactActivity form = next(borrow, EmergencyContactActivity.class);
        type(form.emergencyContactName, "李四");
        click(form.emergencyContactGx);
        // A drag past half a row moves one row: this picker opens on 父母 and settles on 亲人.
        drag(picker(), -0.6f);
        assertEquals("亲人", text(form.emergencyContactGx));
        type(form.emergencyContactPon, "13900139000");
        type(form.emergencyContactName2, "王五");
        click(form.emergencyContactGx2);
        // Two rows on from where the second picker opens, which is 朋友 as the picker test shows.
        drag(picker(), -2f);
        assertEquals("同事", text(form.emergencyContactGx2));
        type(form.emergencyContactPon2, "13700137000");

        click(form.emergencyContactXia);
        // The toast alone would not prove the save, so the server's own status is read below.
        waitForToast("添加成功！");
        Intent agreement = started(form, WebViewActivity.class);
        assertEquals("2", agreement.getStringExtra("web_id"));
        assertEquals("3000", agreement.getStringExtra("borrow_amount_zong"));
        // apply_init reporting the contacts as saved shows the form's request reached the server.
        assertEquals("yes", api("borrow/apply_init?").getString("v_emergency_status"));
    }

    /**
     * On 1000 the late fee runs 10 a day: 3 late days give 30 and 1030 owed, and the late list has
     * one row per late day.
     */
    @Test
    public void ordersListOpensTheOverdueDetailAndItsRenewalDays() throws Exception {
        user();
        contacts();
        String id = order();
        days(10); // due after 7 days: 3 days late
        MainActivity home = home();
        click(home.borrowMoneyHuan);
        final BorrowOrderActivity orders = next(home, BorrowOrderActivity.class);
        // The list fills from a reply, so its count is polled before any row is read.
        waitFor(() -> orders.borrowOrderList.getCount() == 1);
        // A ListView creates its child rows only when measured and laid out, so without laidOut()
        // getChildAt(0) would be null.
        View row = laidOut(orders.borrowOrderList).getChildAt(0);
        assertEquals("1000元", text(row, R.id.borrow_order_je));
        assertEquals("7天", text(row, R.id.borrow_order_ts));
        assertEquals("2026-03-02", text(row, R.id.borrow_order_sj));
        assertEquals("待还款", text(row, R.id.borrow_order_zt));

        // The detail screen is kept as a controller so back() can later replay a return to it.
        orders.borrowOrderList.performItemClick(row, 0, 0);
        ActivityController<BorrowingDetailsActivity> screen = Robolectric.buildActivity(
                BorrowingDetailsActivity.class, started(orders, BorrowingDetailsActivity.class)).setup();
        final BorrowingDetailsActivity detail = screen.get();
        waitForText(detail.borrowingZt, "待还款");
        assertEquals("1000", text(detail.borrowingZe));
        assertEquals("7天", text(detail.borrowingTs));
        // 107 is the 7 interest plus the 100 management fee of a 1000 loan for 7 days, the same
        // figures the borrow screen showed.
        assertEquals("107元", text(detail.borrowingSxf));
        assertEquals(View.VISIBLE, detail.borrowButton.getVisibility());
        assertEquals("30元(已逾期3天）需还1030元", text(detail.borrowingYq));
        ListView late = laidOut(detail.borrowList);
        // Three rows, one per late day, each at 10.
        assertEquals(3, late.getChildCount());
        assertEquals("2026-03-10", text(late.getChildAt(0), R.id.borrow_money_rq));
        assertEquals("10元", text(late.getChildAt(0), R.id.borrow_money_je));
        assertEquals("2026-03-12", text(late.getChildAt(2), R.id.borrow_money_rq));

        click(detail.borrowingXujieT);
        // The renewal popup's grid must be laid out too before its cells exist.
        GridView grid = laidOut(popup().getContentView()).findViewById(R.id.content_gridview);
        assertEquals("7天", ((TextView) grid.getChildAt(0)).getText().toString());
        assertEquals("14天", ((TextView) grid.getChildAt(1)).getText().toString());
        // Picking the second cell passes 14 days and this order's id to RenewActivity.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent renew = started(detail, RenewActivity.class);
        assertEquals("14", renew.getStringExtra("id_borrow_day"));
        assertEquals(id, renew.getStringExtra("id_borrow_order"));

        back(screen); // before the reload's reply the list moves down (no new measure), then fills once
        // The list is moved 10 px down by a layout with no measure while the reload is still
        // pending.
        detail.borrowList.layout(0, 10, 480, 810);
        // The wait passes only once the list holds the three late rows.
        waitFor(() -> detail.borrowList.getCount() == 3);
    }

    /**
     * Each pay click makes a new payment, numbered 1 and then 2 in the URLs; a return before the
     * server marks the payment paid toasts failure, and only after markPaid does the screen report
     * success and the order settle.
     */
    @Test
    public void repayByEitherChannelAndOnlyAPaidPaymentSettlesTheOrder() throws Exception {
        user();
        contacts();
        ActivityController<BorrowingDetailsActivity> detail = detail(order());
        waitForText(detail.get().borrowingYq, "无逾期，暂无产生滞纳金");
        click(detail.get().borrowingHuankuan);
        ActivityController<RefundActivity> screen =
                Robolectric.buildActivity(RefundActivity.class, started(detail.get(), RefundActivity.class)).setup();
        final RefundActivity refund = screen.get();
        waitForText(refund.refundZe, "1000");
        assertEquals("1000", text(refund.refundBj));
        assertEquals("107元", text(refund.refundSxf));
        assertEquals("无逾期，暂无产生滞纳金", text(refund.refundZnj));

        // This channel opens its payment URL inside the app in RenewWebActivity; the other channel
        // below hands its URL to an outside app through ACTION_VIEW.
        click(refund.refundLian);
        click(refund.refundLiji);
        RenewWebActivity web = await(refund, RenewWebActivity.class);
        assertEquals(server.baseUrl() + "pay/1?pay_type=yemadai", shadowOf(web.webView).getLastLoadedUrl());

        click(refund.refundZfb);
        // The channels exclude each other: ticking the second unticks the first.
        assertFalse(refund.refundLian.isChecked());
        click(refund.refundLiji);
        // Peek, not get, so the wait leaves the intent in place for the read below.
        waitFor(() -> shadowOf(refund).peekNextStartedActivity() != null);
        Intent pay = shadowOf(refund).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pay.getAction());
        assertEquals(server.baseUrl() + "pay/2?pay_type=alipay", pay.getDataString());
        // back() plays the return from the payment app; payment 2 is not yet paid, so the screen
        // toasts failure.
        back(screen);
        waitForToast("还款失败");

        // payid holds the id of the payment last made, which the server now flags as paid.
        server.markPaid(refund.payid);
        back(screen);
        AuthenticatingActivity done = await(refund, AuthenticatingActivity.class);
        assertEquals("还款成功", text(done.authenticatingText));
        // Returning to the detail screen reloads the order, now settled.
        back(detail);
        waitForText(detail.get().borrowingZt, "已结清");
        assertEquals("a settled order offers no repay or renew", View.GONE, detail.get().borrowButton.getVisibility());
    }

    /**
     * The 137 to pay is the 107 fee plus the 30 late fee of 3 late days, and the new due date is 7
     * days after the current one.
     */
    @Test
    public void renewForSevenDaysPaysFeeAndLateFeeThenClosesTheFlow() throws Exception {
        user();
        contacts();
        String id = order();
        days(10);
        BorrowingDetailsActivity detail = detail(id).get();
        waitForText(detail.borrowingZt, "待还款");
        click(detail.borrowingXujie);
        ActivityController<RenewActivity> screen =
                Robolectric.buildActivity(RenewActivity.class, started(detail, RenewActivity.class)).setup();
        final RenewActivity renew = screen.get();
        waitForText(renew.renewYf, "137");
        assertEquals("1000元", text(renew.renewBj));
        assertEquals("7天", text(renew.renewTs));
        assertEquals("107元", text(renew.renewSxf));
        assertEquals("2026-03-12", text(renew.renewSq));
        assertEquals("2026-03-19", text(renew.renewHk));
        assertEquals("30元(已逾期3天）", text(renew.renewZnj));

        click(renew.renewLiji); // alipay unless the other channel is ticked
        // payid is set once the pay reply arrives, so this waits for the payment to be made.
        waitFor(() -> renew.payid != null);
        // No channel was ticked, so the payment goes to an outside app through ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW, shadowOf(renew).getNextStartedActivity().getAction());
        server.markPaid(renew.payid);
        back(screen);
        RenewOkActivity ok = await(renew, RenewOkActivity.class);
        assertEquals("支付金额：137.0元", text(ok.renewOkJe));
        back(screen); // back on the renew screen: the paid renewal is not reported again
        // The sleep gives HttpView's thread time to answer any new request, and idle() then
        // delivers the reply; nothing started means no second report.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(renew).getNextStartedActivity());
        // The server counts exactly one renewal of the order.
        assertEquals("1", api("borrow/info?", "borrow_id", id).getString("borrow_again_count"));

        // Confirming closes the whole renewal flow: the renew, detail and result screens must all
        // be finishing.
        click(ok.renewOkQd);
        assertTrue(renew.isFinishing());
        assertTrue(detail.isFinishing());
        assertTrue(ok.isFinishing());
    }

    /**
     * Each submit reports only the first failing field, in order: the first contact's name,
     * relationship and phone, then the second contact's; a 10-digit phone and an 11-digit one
     * starting with 2 both fail the format check.
     */
    @Test
    public void emergencyContactChecksStepThroughBothContacts() {
        EmergencyContactActivity form = start(EmergencyContactActivity.class);
        assertEquals("请输入紧急联系人名字", submit(form));
        type(form.emergencyContactName, "李四");
        assertEquals("请输入紧急联系人关系", submit(form));
        // The relationship can be typed directly; the picker is not required for the check to
        // pass.
        type(form.emergencyContactGx, "父母");
        assertEquals("请输入紧急联系人电话", submit(form));
        type(form.emergencyContactPon, "1390013900");
        assertEquals("手机号码格式不正确", submit(form));
        type(form.emergencyContactPon, "13900139000");
        assertEquals("请输入紧急联系人名字", submit(form));
        type(form.emergencyContactName2, "王五");
        assertEquals("请输入紧急联系人关系", submit(form));
        type(form.emergencyContactGx2, "朋友");
        assertEquals("请输入紧急联系人电话", submit(form));
        type(form.emergencyContactPon2, "23700137000");
        assertEquals("手机号码格式不正确", submit(form));
    }

    /**
     * Under half a row the picker springs back, past half it moves one row, and drags of 10 rows
     * either way stop at the ends of the list.
     */
    @Test
    public void pickerMovesPastHalfARowAndStopsAtTheEnds() {
        EmergencyContactActivity form = start(EmergencyContactActivity.class);
        click(form.emergencyContactGx2);
        // Confirming with no drag keeps the row shown when the picker opened.
        click(popup().getContentView().findViewById(R.id.picker_yes)); // confirmed as it opened
        assertEquals("朋友", text(form.emergencyContactGx2));
        click(form.emergencyContactGx);
        PickerScrollView picker = picker();
        drag(picker, -0.4f);
        assertEquals("父母", text(form.emergencyContactGx));
        drag(picker, -0.6f);
        assertEquals("亲人", text(form.emergencyContactGx));
        drag(picker, -10f);
        assertEquals("夫妻", text(form.emergencyContactGx));
        drag(picker, 10f);
        assertEquals("父母", text(form.emergencyContactGx));
    }

    /**
     * Before the clock moves the renew screen shows no late fee; after days(10) the refund screen
     * owes 1000 + 30.
     */
    @Test
    public void lateFeeTextOnRefundAndNoneOnRenew() throws Exception {
        user();
        contacts();
        String id = order();
        RenewActivity renew = start(RenewActivity.class, forOrder(RenewActivity.class, id).putExtra("id_borrow_day", "7"));
        waitForText(renew.renewZnj, "无逾期，暂无产生滞纳金");
        days(10);
        RefundActivity refund = start(RefundActivity.class, forOrder(RefundActivity.class, id));
        waitForText(refund.refundZe, "1030");
        assertEquals("30元(已逾期3天）需还1030元", text(refund.refundZnj));
    }

    /**
     * The server refuses a second borrow while an order is open; once stopped, the borrow screen's
     * request fails and the screen is left with nothing to confirm.
     */
    @Test
    public void serverRefusalAndNetworkFailureAreShown() throws Exception {
        user();
        contacts();
        order();
        WebViewActivity agreement = start(WebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                WebViewActivity.class).putExtra("web_id", "2").putExtra("borrow_amount_zong", "500"));
        click(agreement.pactOk);
        waitForToast("您有未结清的借款");

        server.stop();
        BorrowMoneyActivity borrow = start(BorrowMoneyActivity.class);
        waitFor(() -> {
            // idleFor() moves the looper clock a second on each poll, so the screen's 5 s wait
            // passes in about five polls, not five real seconds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the screen waits 5 s
            return "请求失败,网络异常".equals(ShadowToast.getTextOfLatestToast());
        });
        // The loading dialog must be dismissed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(borrow.moneyOk); // nothing loaded: nothing to confirm
        assertNull(shadowOf(borrow).getNextStartedActivity());
    }

    /** A verified user; the screens that verification started are not this test's. */
    private void user() throws Exception {
        verified();
        // Clearing the started intents keeps later started() and next() checks from meeting the
        // screens verification opened.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** The home screen once its user info says the user is verified. */
    private static MainActivity home() {
        final MainActivity home = start(MainActivity.class);
        // contract_mobile shows the home/index reply has stored the page URLs the agreement screen
        // will load.
        waitFor(() -> "yes".equals(home.v_status) && LocalStorage.get("contract_mobile") != null);
        return home;
    }

    /** Saves the contacts as EmergencyContactActivity does (its own test goes through the screen). */
    private static void contacts() throws Exception {
        api("user/save_emergency?", "name1", "李四", "mobile1", "13900139000", "relationship1", "父母",
                "name2", "王五", "mobile2", "13700137000", "relationship2", "朋友");
    }

    /** Borrows 1000 as the agreement page does; returns the order id. */
    private static String order() throws Exception {
        api("borrow/apply?", "amount", "1000");
        // Entry 0 is the order just made; none of these tests makes two orders for one user.
        return api("borrow/list?").getJSONArray("list").getJSONObject(0).getString("id");
    }

    private static Intent forOrder(Class<? extends Activity> screen, String id) {
        // The detail, renew and refund screens are given the order id under the same key the
        // detail screen puts on its renew intent.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("id_borrow_order", id);
    }

    private static ActivityController<BorrowingDetailsActivity> detail(String id) {
        // setup() runs create, start and resume; the controller is returned so back() can replay a
        // return later.
        return Robolectric.buildActivity(BorrowingDetailsActivity.class, forOrder(BorrowingDetailsActivity.class, id)).setup();
    }

    /** Waits until the screen starts the next one (after a reply), then starts it. */
    private static <T extends Activity> T await(final Activity from, Class<T> screen) {
        // Peek leaves the intent for next() to take through started().
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, screen);
    }

    /** The user comes back to the screen from another app. */
    private static void back(ActivityController<?> screen) {
        // pause, stop, restart and resume is the lifecycle of a screen the user comes back to;
        // idle() then runs what resume posted.
        screen.pause().stop().restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static PopupWindow popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    private static PickerScrollView picker() {
        PickerScrollView picker = popup().getContentView().findViewById(R.id.pickerscrlllview);
        // A popup's content has no size until laid out, and a picker of height 0 would make drag()
        // move by zero pixels.
        if (picker.getHeight() == 0) {
            laidOut(popup().getContentView());
        }
        return picker;
    }

    /** Drags the picker by a number of its rows (5 show at once); negative is up. */
    private static void drag(View picker, float rows) {
        float y = picker.getHeight() / 2f;
        // On a picker 500 px tall a row is 100 px, so rows -0.6 starts at 250 and moves to 190.
        float to = y + rows * picker.getHeight() / 5f;
        touch(picker, MotionEvent.ACTION_DOWN, y);
        touch(picker, MotionEvent.ACTION_MOVE, to);
        touch(picker, MotionEvent.ACTION_UP, to);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View view, int action, float y) {
        // Touches are placed at the view's horizontal center; times and meta state are 0.
        MotionEvent event = MotionEvent.obtain(0, 0, action, view.getWidth() / 2f, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static <V extends View> V laidOut(V view) {
        // Exact 480x800 specs force a full measure and layout so lists and grids create their
        // children.
        view.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        return view;
    }

    private static String submit(EmergencyContactActivity form) {
        // Resetting first keeps a toast from the previous submit from being read as this one's.
        ShadowToast.reset();
        click(form.emergencyContactXia);
        return toast();
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    private static String text(View row, int id) {
        return text((TextView) row.findViewById(id));
    }
}
