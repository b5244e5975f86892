/*
 * Drives the order payment screens against the test server. Setup starts the run through
 * OrderSteps, opens Main and logs in, and each test places its orders with OrderSteps.placeOrder
 * before opening the cash desk or a result page with an intent. Screens the desk opens for a
 * result are handled through OrderSteps.forResult, which hands the opened screen to a callback.
 * Each outcome is checked both in the UI (toasts, started activities, texts) and by querying the
 * server's pay/cashDesk endpoint. run.server.markPaid marks an order paid on the server, as a
 * provider's confirmation would.
 */
package com.ixnorix.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.ixnorix.android.AppRun;
import com.ixnorix.android.activities.ConfirmPayOrderActivity;
import com.ixnorix.android.activities.PayFailActivity;
import com.ixnorix.android.activities.PaySuccessActivity;
import com.ixnorix.android.phone.Main;
import com.ixnorix.android.phone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

/** The cash desk, the currency switch, wallet and card payments that can't complete here. */
@RunWith(RobolectricTestRunner.class)
public class PayJobTest {

    private AppRun run;
    /**
     * Main is launched once per test and is the context of every intent built here.
     */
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
        // Opened with backOrderList set, as the order page does; waiting for the amount text
        // ensures the desk has loaded the order before any tap.
        Intent intent = new Intent(main, ConfirmPayOrderActivity.class).putExtra("orderId", orderId).putExtra("backOrderList", true);
        Activity desk = run.open(intent);
        assertTrue(AppRun.texts(desk.getWindow().getDecorView()), AppRun.waitForText(desk.getWindow().getDecorView(), amount));
        return desk;
    }

    private static void choose(Activity desk, int index) {
        // Pay ways are the views with id alipay inside pay_way, in layout order. As the names
        // array below shows, index 0 to 3 are 支付宝, 微信支付, 银联 and 信用卡, so choose(desk, 1) picks 微信支付
        // and choose(desk, 3) picks 信用卡.
        OrderSteps.all(desk.findViewById(R.id.pay_way), R.id.alipay).get(index).performClick();
    }

    private String cashDesk(long orderId) {
        // Reads the desk data straight from the server. The tests expect "success":true while the
        // order is still payable and code 6101 once it is paid.
        return OrderSteps.http("GET", run.server.baseUrl() + "pay/cashDesk?orderId=" + orderId, null);
    }

    @Test
    public void walletPaymentIsCancelledAndCurrencySwitches() {
        long a = OrderSteps.placeOrder(run, OrderSteps.cart(1001, 1, 2, 2, 1));
        long b = OrderSteps.placeOrder(run, OrderSteps.cart(1002, 1, 1));
        Activity desk = desk(a, "716");
        // each pay-way row shows its own name, and only it
        String[] names = {"支付宝", "微信支付", "银联", "信用卡"};
        for (int i = 0; i < names.length; i++) {
            // The expected text has a single trailing newline, so each row's parent holds that one
            // name and no other text.
            assertEquals(names[i] + "\n", AppRun.texts((View) OrderSteps.all(desk.findViewById(R.id.pay_way), R.id.alipay).get(i).getParent()));
        }

        // WeChat: the server gives the charge, the payment screen answers "cancel", the app says so.
        choose(desk, 1);
        desk.findViewById(R.id.pay_now_view).performClick();
        // The callback does nothing inside the payment screen; the desk's reaction is judged by
        // the toast, and the order must still be payable afterwards.
        OrderSteps.forResult(run, desk, com.pingplusplus.android.PaymentActivity.class, x -> { });
        assertEquals("用户取消支付", ShadowToast.getTextOfLatestToast());
        assertTrue(cashDesk(a), cashDesk(a).contains("\"success\":true"));

        // Currency: the list from the server, AUD chosen; the desk asks again, and its code sends every
        // currency but id 9 as 12, so the amount stays in yuan.
        desk.findViewById(R.id.money_type_view).performClick();
        OrderSteps.forResult(run, desk, com.ixnorix.android.activities.MoneyTypeChangeActivity.class, list -> {
            ListView types = list.findViewById(R.id.type_list);
            // The adapter must reach 3 currencies within 10 s. The wait for 3 laid-out rows is not
            // asserted; it only gives getChildAt(1) a row to pass to the click.
            assertTrue(AppRun.settle(() -> types.getCount() == 3, 10000));
            AppRun.settle(() -> types.getChildCount() == 3, 2000);
            types.performItemClick(types.getChildAt(1), 1, types.getItemIdAtPosition(1));
        });
        // The amount stays at 716 and the label at CNY after the switch.
        assertTrue(AppRun.settle(() -> AppRun.texts(desk.getWindow().getDecorView()).contains("¥ 716"), 10000));
        assertTrue(AppRun.texts(desk.getWindow().getDecorView()).contains("人民币 CNY"));

        // The other order is paid by the provider (the test's call): its cash desk now refuses.
        run.server.markPaid(b);
        // After markPaid the server refuses the desk with 6101, and a newly opened desk for that
        // order shows its refresh page instead of the amount.
        assertTrue(cashDesk(b), cashDesk(b).contains("\"code\":6101"));
        Activity paid = run.open(new Intent(main, ConfirmPayOrderActivity.class).putExtra("orderId", b));
        assertTrue(AppRun.settle(() -> paid.findViewById(R.id.refresh_page).isShown(), 10000));
    }

    /** A paid order's success page (the provider's confirmation comes from the test) with recommendations, its scratch card's prize picture saved before it has shown, then the order list. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void successPageThenOrderList() {
        long a = OrderSteps.placeOrder(run, OrderSteps.cart(1001, 1, 1, 2, 1));
        long b = OrderSteps.placeOrder(run, OrderSteps.cart(1006, 1, 2));
        run.server.markPaid(a);
        Intent paid = new Intent(main, com.ixnorix.android.activities.PaySuccessActivity.class).putExtra("orderId", a)
                .putExtra("orderPrice", "448.0").putExtra("backOrderList", true);
        Activity success = run.open(paid);
        View root = success.getWindow().getDecorView();
        assertTrue(AppRun.texts(root), AppRun.waitForText(root, String.valueOf(a)));
        // A condition that is never true makes settle simply wait the full 2000 ms, so late
        // recommendations have time to load before the check below.
        AppRun.settle(() -> false, 2000);
        String shown = AppRun.texts(root);
        // Order b is unpaid, so its number must not appear on a's success page.
        assertTrue(shown, !shown.contains(String.valueOf(b)));
        success.findViewById(R.id.pay_success_chouing_btn).performClick();
        AppRun.idle();
        View card = success.findViewById(R.id.pay_success_lucky);
        long t = SystemClock.uptimeMillis();
        // The scratch gesture is 11 strokes at y = 0, 40, …, 400. Each stroke is a DOWN at x = 0,
        // 26 MOVEs every 40 px from 40 to 1080, and an UP at 1080, all with one event time.
        for (int y = 0; y <= 400; y += 40) {
            card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, y, 0));
            for (int x = 40; x <= 1080; x += 40) {
                card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
            }
            card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1080, y, 0));
        }
        View draw = success.findViewById(R.id.pay_success_chou_btn);
        // The draw button only gets a click listener once the card counts as scratched, so its
        // listener is awaited for up to 10 s.
        assertTrue(AppRun.settle(draw::hasOnClickListeners, 10000));
        draw.performClick();
        AdapterView<?> gallery = ShadowDialog.getLatestDialog().findViewById(R.id.itrip_introduce_image_gallery);
        // The gallery's first page is built straight from its adapter, without a convertView, so
        // its save button is reached without laying out the gallery.
        View save = gallery.getAdapter().getView(0, null, gallery).findViewById(R.id.guagua_save_photo);
        save.performClick();
        assertEquals("已保存到本地相册", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, save.getVisibility());
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").listFiles();
        // Exactly one non-empty picture must be written to DCIM/Camera.
        assertTrue(saved != null && saved.length == 1 && saved[0].length() > 0);
        success.findViewById(R.id.check_order).performClick();
        Intent list = Shadows.shadowOf(success).getNextStartedActivity();
        assertTrue(String.valueOf(list), list.getData() != null && list.getData().toString().startsWith("itrip://orderlist"));
    }

    /** The success page left with its scratch card started but not scratched: the card's checking stops with the page. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void leavingAnUnscratchedCardStopsItsChecking() throws InterruptedException {
        long a = OrderSteps.placeOrder(run, OrderSteps.cart(1001, 1, 1));
        run.server.markPaid(a);
        Intent paid = new Intent(main, PaySuccessActivity.class).putExtra("orderId", a).putExtra("orderPrice", "299.0");
        // Built with ActivityController instead of run.open so the test can drive pause, stop and
        // destroy itself.
        ActivityController<PaySuccessActivity> page = Robolectric.buildActivity(PaySuccessActivity.class, paid).setup();
        View start = page.get().findViewById(R.id.pay_success_chouing_btn);
        assertTrue(AppRun.settle(start::hasOnClickListeners, 10000));
        start.performClick();
        // A one-element array lets the lambda store the thread it finds.
        Thread[] checking = new Thread[1];
        assertTrue(AppRun.settle(() -> (checking[0] = cardChecking()) != null, 2000));
        page.pause().stop().destroy();
        checking[0].join(5000);
        // After destroy, the checking thread must end within 5 s of the join.
        assertFalse(checking[0].isAlive());
    }

    /** The thread that checks how much of the scratch card is cleared, if one runs. */
    private static Thread cardChecking() {
        // Scans every live thread's stack for a frame of ScrapePollingRunnable and returns the
        // first matching thread in the map's iteration order, or null.
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : e.getValue()) {
                if (frame.getClassName().equals("com.ixnorix.android.activities.view.ScrapePollingRunnable")) {
                    return e.getKey();
                }
            }
        }
        return null;
    }

    @Test
    public void cardFormChecksThenServerRefuses() {
        long a = OrderSteps.placeOrder(run, OrderSteps.cart(1002, 1, 1, 2, 1));
        Activity desk = desk(a, "1048");
        choose(desk, 3);
        desk.findViewById(R.id.pay_now_view).performClick();
        OrderSteps.forResult(run, desk, com.ixnorix.android.activities.PayWithCreditCartActivity.class, card -> {
            android.widget.Spinner types = card.findViewById(R.id.credit_card_type_spinner);
            assertEquals("Visa\n", AppRun.texts(types.getSelectedView()));
            assertEquals("MasterCard\n", AppRun.texts(types.getAdapter().getDropDownView(1, null, types)));
            View pay = card.findViewById(R.id.pay_now_view);
            pay.performClick();
            // The form checks the card number first, then that the holder name is English, then
            // the expiry.
            assertEquals("请输入信用卡卡号", ShadowToast.getTextOfLatestToast());
            ((EditText) card.findViewById(R.id.credit_card_number_edit_text)).setText("4111111111111111");
            ((EditText) card.findViewById(R.id.credit_card_name_edit_text)).setText("张三");
            pay.performClick();
            assertEquals("持卡人姓名必须为英文", ShadowToast.getTextOfLatestToast());
            ((EditText) card.findViewById(R.id.credit_card_name_edit_text)).setText("ZHANG SAN");
            pay.performClick(); // January of this year, the first choice: already past
            assertEquals("有效期格式不正确", ShadowToast.getTextOfLatestToast());
            ((android.widget.Spinner) card.findViewById(R.id.credit_card_year_spinner)).setSelection(1);
            AppRun.idle();
            pay.performClick();
        });
        // The server refuses the card: the card screen answers -1, the desk opens the fail page.
        Intent next = Shadows.shadowOf(desk).getNextStartedActivity();
        // The desk's next started activity is the fail page, and the server still reports the
        // order as payable.
        assertEquals(PayFailActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(cashDesk(a), cashDesk(a).contains("\"success\":true"));

        // The fail page: its order number, then "check the order" opens the order list.
        Activity fail = run.open(next);
        assertTrue(AppRun.texts(fail.getWindow().getDecorView()), AppRun.waitForText(fail.getWindow().getDecorView(), String.valueOf(a)));
        fail.findViewById(R.id.check_order).performClick();
        Intent list = Shadows.shadowOf(fail).getNextStartedActivity();
        assertTrue(String.valueOf(list), list.getData() != null && list.getData().toString().startsWith("itrip://orderlist"));
    }
}
