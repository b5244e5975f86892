package com.ixnorix.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.ixnorix.android.AppRun;
import com.ixnorix.android.activities.ConfirmPayOrderActivity;
import com.ixnorix.android.activities.JDPayWebInfoActivity;
import com.ixnorix.android.activities.PayAdyenActivity;
import com.ixnorix.android.activities.PayFailActivity;
import com.ixnorix.android.activities.PaySubmitActivity;
import com.ixnorix.android.activities.PaySuccessActivity;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.Main;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** The payment routes PayJobTest leaves: Alipay, UnionPay, JD, Adyen, the pending and share pages, and an order with nothing to pay. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OrderReceiverShadow.class)
public class PayRoutesJobTest {

    private AppRun run;
    private Main main;

    @Before
    public void setUp() {
        run = OrderSteps.start();
        main = run.launchToMain();
        OrderSteps.login(run, main);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** The cash desk of an order, opened as the order page opens it. */
    private Activity desk(long orderId, String amount) {
        Activity desk = run.open(new Intent(main, ConfirmPayOrderActivity.class).putExtra("orderId", orderId).putExtra("backOrderList", true));
        assertTrue(AppRun.texts(desk.getWindow().getDecorView()), AppRun.waitForText(desk.getWindow().getDecorView(), amount));
        return desk;
    }

    /** Chooses the pay way in the cash desk's order (支付宝, 微信支付, 银联, 信用卡, 京东支付, 国际信用卡) and taps "pay now". */
    private static void pay(Activity desk, int index) {
        OrderSteps.all(desk.findViewById(R.id.pay_way), R.id.alipay).get(index).performClick();
        desk.findViewById(R.id.pay_now_view).performClick();
    }

    private String cashDesk(long orderId) {
        return OrderSteps.http("GET", run.server.baseUrl() + "pay/cashDesk?orderId=" + orderId, null);
    }

    /** The activity the screen started last, once it has started one. */
    private static Intent started(Activity from) {
        Intent[] next = {null};
        AppRun.settle(() -> (next[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null, 10000);
        return next[0];
    }

    @Test
    public void alipayUnionPayAndJdLeaveTheOrderUnpaid() {
        long a = OrderSteps.placeOrder(run, OrderSteps.cart(1001, 1, 2));
        long b = OrderSteps.placeOrder(run, OrderSteps.cart(1002, 1, 1));

        // Alipay: the server gives the order string, the Alipay SDK can't pay here and answers, the desk opens the fail page.
        Activity desk = desk(a, "536");
        // The SDK answers 5000 (a repeated request, which the desk ignores) within 3 s of its last call by the uptime
        // clock; a device has been up longer than Robolectric's clock, which starts near zero.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMinutes(1));
        pay(desk, 0);
        Intent next = started(desk);
        assertEquals(String.valueOf(next), PayFailActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(run.server.paramsOf("pay/alipay").get("orderId").contains(String.valueOf(a)));

        // UnionPay: the server gives the trade number, the plug-in is missing: the desk offers to install it.
        desk = desk(a, "536");
        pay(desk, 2);
        assertTrue(AppRun.settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000));
        assertTrue(LoginJobTest.dialogText(), LoginJobTest.dialogText().contains("完成支付需要安装银联支付控件"));
        assertTrue(run.server.paramsOf("pay/unionPay").get("orderId").contains(String.valueOf(a)));

        // JD: the JD page on the request host; its script ends it unpaid, the desk opens the fail page.
        Activity jdDesk = desk(b, "598");
        pay(jdDesk, 4);
        OrderSteps.forResult(run, jdDesk, JDPayWebInfoActivity.class, jd -> {
            String url = WebJobTest.web(jd).getLastLoadedUrl();
            assertTrue(url, url.startsWith(run.server.baseUrl() + "pay/jd/request?orderId=" + b + "&vc="));
            String page = OrderSteps.http("GET", url, null);
            assertTrue(page, page.contains("598") && page.contains("doAfterJDPay(false)"));
            ((JDPayWebInfoActivity) WebJobTest.web(jd).getJavascriptInterface("itripapp")).doAfterJDPay(false);
        });
        next = started(jdDesk);
        assertEquals(PayFailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(b, next.getLongExtra("orderId", 0));

        assertTrue(cashDesk(a), cashDesk(a).contains("\"success\":true"));
        assertTrue(cashDesk(b), cashDesk(b).contains("\"success\":true"));
    }

    @Test
    public void adyenCardIsCheckedEncryptedAndRefused() {
        long a = OrderSteps.placeOrder(run, OrderSteps.cart(1002, 1, 1, 2, 1));
        Activity desk = desk(a, "1048");
        pay(desk, 5);
        OrderSteps.forResult(run, desk, PayAdyenActivity.class, card -> {
            View pay = card.findViewById(R.id.pay_now_view);
            type(card, R.id.credit_card_number_edit_text, "4111111111111112");
            pay.performClick();
            assertEquals("请输入信用卡卡号", ShadowToast.getTextOfLatestToast());
            type(card, R.id.credit_card_number_edit_text, "4111111111111111");
            pay.performClick();
            assertEquals("请输入持卡人姓名", ShadowToast.getTextOfLatestToast());
            type(card, R.id.credit_card_name_edit_text, "ZHANG SAN");
            type(card, R.id.credit_card_jxm, "73");
            pay.performClick();
            assertEquals("CVV验证失败", ShadowToast.getTextOfLatestToast());
            type(card, R.id.credit_card_jxm, "737");
            pay.performClick();
            assertEquals("有效期格式不正确", ShadowToast.getTextOfLatestToast());
            String expiry = pickExpiry(card);
            pay.performClick();
            assertTrue(AppRun.settle(card::isFinishing, 15000));

            Map<String, List<String>> sent = run.server.paramsOf("pay/adyen");
            assertEquals(List.of(String.valueOf(a)), sent.get("orderId"));
            assertEquals(List.of("4111111111111111"), sent.get("cardNo"));
            assertEquals(List.of("ZHANG SAN"), sent.get("cardHolderName"));
            assertEquals(List.of(expiry), sent.get("expirationDate"));
            String[] cse = sent.get("adyenEncryptedData").get(0).split("\\$");
            assertEquals("adyenan0_1_1", cse[0]);
            assertEquals(256, java.util.Base64.getDecoder().decode(cse[1]).length);
            assertTrue(java.util.Base64.getDecoder().decode(cse[2]).length > 12 + 16 + 100);
            assertFalse(sent.get("adyenEncryptedData").get(0).contains("4111"));
        });
        // The server refuses the card (7200): the card screen answers -1, the desk opens the fail page.
        Intent next = started(desk);
        assertEquals(PayFailActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(cashDesk(a), cashDesk(a).contains("\"success\":true"));
    }

    /** The server's other answers the pay screens act on: an order paid meanwhile, and a session that has expired. */
    @Test
    public void paidMeanwhileAndExpiredSession() {
        long a = OrderSteps.placeOrder(run, OrderSteps.cart(1001, 1, 1));
        long b = OrderSteps.placeOrder(run, OrderSteps.cart(1003, 1, 1));

        // The desk was open when the provider confirmed the order (the test's call): the UnionPay request is refused with the server's message.
        Activity desk = desk(a, "268");
        run.server.markPaid(a);
        pay(desk, 2);
        assertTrue(AppRun.settle(() -> "订单已支付".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(desk.isFinishing());

        // The card form of that order: the server's message in a tip dialog, the form stays.
        pay(desk, 5);
        Activity card = run.open(started(desk));
        type(card, R.id.credit_card_number_edit_text, "4111111111111111");
        type(card, R.id.credit_card_name_edit_text, "ZHANG SAN");
        type(card, R.id.credit_card_jxm, "737");
        pickExpiry(card);
        card.findViewById(R.id.pay_now_view).performClick();
        assertTrue(AppRun.settle(() -> ShadowDialog.getLatestDialog() != null
                && AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("订单已支付"), 10000));
        assertFalse(card.isFinishing());

        // Logged out meanwhile: the desk's request answers 4003, the desk logs in again and then shows the amount.
        com.ixnorix.android.account.LoginLauncher.logout(main, null);
        // the server logout runs later on the business handler and ends by clearing the cookies
        assertTrue(AppRun.settle(() -> run.server.cookiesOf("logout") != null
                && com.ixnorix.android.utils.AppGlobals.getCookieStore().getCookies().isEmpty(), 10000));
        Activity again = run.open(new Intent(main, ConfirmPayOrderActivity.class).putExtra("orderId", b));
        assertTrue(AppRun.settle(() -> Shadows.shadowOf(again).peekNextStartedActivity() != null, 10000));
        OrderSteps.loginFrom(run, again);
        assertTrue(AppRun.texts(again.getWindow().getDecorView()), AppRun.waitForText(again.getWindow().getDecorView(), "628"));
    }

    /** The pending page (a card accepted, the provider not yet confirmed) and the share poster of a paid order. */
    @Test
    public void pendingPageAndSharePoster() {
        long a = OrderSteps.placeOrder(run, OrderSteps.cart(1002, 1, 1));
        long b = OrderSteps.placeOrder(run, OrderSteps.cart(1001, 1, 2));

        Activity pending = run.open(new Intent(main, PaySubmitActivity.class).putExtra("orderId", a).putExtra("backOrderList", true));
        assertTrue(AppRun.texts(pending.getWindow().getDecorView()).contains(String.valueOf(a)));
        pending.findViewById(R.id.check_order).performClick();
        Intent list = Shadows.shadowOf(pending).getNextStartedActivity();
        assertTrue(String.valueOf(list), list.getData() != null && list.getData().toString().startsWith("itrip://orderlist"));

        // The provider confirms b (the test's call); its success page offers the share poster: 5 × (536 × rate) back at most.
        run.server.markPaid(b);
        Activity success = run.open(new Intent(main, PaySuccessActivity.class).putExtra("orderId", b).putExtra("orderPrice", "536")
                .putExtra("backOrderList", true));
        View share = success.findViewById(R.id.share_order_activity);
        assertTrue(AppRun.settle(share::isShown, 10000));
        Dialog poster = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            poster = d instanceof com.ixnorix.android.activities.dialogs.ShareV2Dialog ? d : poster;
        }
        assertTrue(poster != null && poster.isShowing());
        String shown = AppRun.texts(poster.getWindow().getDecorView());
        assertTrue(shown, shown.contains("分享给好友") && shown.contains("每位新用户可砍"));
        assertTrue(String.valueOf(((android.widget.TextView) share).getText()).startsWith("找人砍价!立返¥"));

        // WeChat can't be reached here: the share is cancelled and the page says so.
        poster.findViewById(R.id.dialog_weixin).performClick();
        AppRun.idle();
        assertFalse(poster.isShowing());
        assertEquals("取消了", ShadowToast.getTextOfLatestToast());
    }

    /** The booking flow's other end: an order with nothing to pay (an infant ticket) goes from the travellers page straight to the success page. */
    @Test
    public void nothingToPayGoesStraightToSuccess() {
        String cart = OrderSteps.cart(1005, 3, 2);
        com.ixnorix.android.activities.SubmitOrderWebActivity submit = OrderSteps.chooseAndGoOn(run, OrderSteps.openBooking(run, 1005), cart);
        submit.findViewById(R.id.order_now_view).performClick();
        String ret = OrderSteps.submitOrder(run, cart, "张三");
        assertTrue(ret, ret.contains("\"shouldPay\":0"));
        submit.jsCallBack(ret);
        AppRun.idle();
        Intent next = Shadows.shadowOf(submit).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), next.getComponent().getClassName());
        long orderId = next.getLongExtra("orderId", 0);
        assertTrue(ret, ret.contains("\"msg\":" + orderId));
        Activity success = run.open(next);
        View root = success.getWindow().getDecorView();
        assertTrue(AppRun.texts(root), AppRun.waitForText(root, "您的订单已保存在账号" + OrderSteps.PHONE));
        assertTrue(AppRun.texts(root).contains(String.valueOf(orderId)));
        assertFalse(success.findViewById(R.id.share_order_activity).isShown());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Touches the expiry field and confirms the month picker's first choice; returns what the field then shows. */
    private static String pickExpiry(Activity card) {
        View field = card.findViewById(R.id.credit_card_year_month_edit_text);
        long now = SystemClock.uptimeMillis();
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        AppRun.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        AppRun.idle();
        String expiry = String.valueOf(((EditText) field).getText());
        assertTrue(expiry, expiry.matches("\\d{4}-\\d{2}"));
        return expiry;
    }
}
