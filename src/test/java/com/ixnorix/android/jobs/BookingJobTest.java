package com.ixnorix.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixnorix.android.AppRun;
import com.ixnorix.android.activities.ConfirmPayOrderActivity;
import com.ixnorix.android.activities.OrderProductWebActivity;
import com.ixnorix.android.activities.SubmitOrderWebActivity;
import com.ixnorix.android.activities.WebInfoActivity;
import com.ixnorix.android.phone.Main;
import com.ixnorix.android.phone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The web booking flow, product → date and packages → travellers (logging in on the way) → the cash desk. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OrderReceiverShadow.class)
public class BookingJobTest {

    private AppRun run;

    @Before
    public void setUp() {
        run = OrderSteps.start();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void bookTwoPackagesLoggingInOnTheWay() {
        run.launchToMain();
        OrderProductWebActivity booking = OrderSteps.openBooking(run, 1001);

        // Nothing chosen: the page answers {success:0,msg}, the app shows the message and stays.
        booking.findViewById(R.id.order_now_view).performClick();
        booking.jsCallBack("{\"success\":0,\"msg\":\"请至少选择一份\"}");
        AppRun.idle();
        assertEquals("请至少选择一份", ShadowToast.getTextOfLatestToast());
        assertEquals(null, Shadows.shadowOf(booking).getNextStartedActivity());

        // Two adults and a child.
        String cart = OrderSteps.cart(1001, 1, 2, 2, 1);
        booking.findViewById(R.id.order_now_view).performClick();
        booking.jsCallBack("{\"success\":1,\"msg\":\"" + cart + "\"}");
        AppRun.idle();
        Intent sent = Shadows.shadowOf(booking).peekNextStartedActivity();
        SubmitOrderWebActivity submit = run.openNext(booking);
        assertTrue(sent.getStringExtra("url"), sent.getStringExtra("url").startsWith(run.server.baseUrl() + "order/showAddOrderExpansion"));
        assertEquals("channel=" + com.ixnorix.android.application.AppDataCache.defaultDelay + "&params=" + cart + "&cb=",
                sent.getStringExtra("post"));
        String page = OrderSteps.http("POST", run.server.baseUrl() + "order/showAddOrderExpansion", sent.getStringExtra("post"));
        assertTrue(page, page.contains("成人票 x2") && page.contains("儿童票 x1") && page.contains("app.login('afterLogin')"));

        // The page's login button: the app's own login screen, then the page reloads with the session.
        submit.login("afterLogin");
        OrderSteps.loginFrom(run, submit);
        page = OrderSteps.http("POST", run.server.baseUrl() + "order/showAddOrderExpansion", sent.getStringExtra("post"));
        assertTrue(page, page.contains(OrderSteps.PHONE) && !page.contains("请先登录"));

        // No contact name: the server's message in the app's tip dialog, the button usable again.
        submit.findViewById(R.id.order_now_view).performClick();
        submit.jsCallBack(OrderSteps.submitOrder(run, cart, ""));
        AppRun.idle();
        assertTrue(LoginJobTest.dialogText(), LoginJobTest.dialogText().contains("请填写联系人姓名和手机号"));
        assertTrue(submit.findViewById(R.id.order_now_view).isClickable());

        submit.findViewById(R.id.order_now_view).performClick();
        String ret = OrderSteps.submitOrder(run, cart, "张三");
        submit.jsCallBack(ret);
        AppRun.idle();
        Intent pay = Shadows.shadowOf(submit).getNextStartedActivity();
        assertEquals(ConfirmPayOrderActivity.class.getName(), pay.getComponent().getClassName());
        long orderId = pay.getLongExtra("orderId", 0);
        assertTrue(ret, ret.contains("\"msg\":" + orderId) && ret.contains("\"shouldPay\":716"));
        Activity desk = run.open(pay);
        assertTrue(AppRun.texts(desk.getWindow().getDecorView()), AppRun.waitForText(desk.getWindow().getDecorView(), "716"));
    }

    /** A product with no day plan (天空塔观景台门票): its detail from the home page's flash-sale strip, booked to the cash desk. */
    @Test
    @Config(qualifiers = "w360dp-h3000dp")
    public void bookAProductWithoutADayPlanFromTheHomePage() {
        Main main = run.launchToMain();
        run.loginAs(OrderSteps.PHONE);
        View home = main.getWindow().getDecorView();
        assertTrue(AppRun.texts(home), AppRun.waitForText(home, "天空塔观景台门票"));
        AppRun.tap(home, "天空塔观景台门票");
        Activity detail = run.openNext(main);
        assertTrue(AppRun.waitForText(detail.getWindow().getDecorView(), "产品ID:1006"));
        detail.findViewById(R.id.order_booking_tv).performClick();
        WebInfoActivity page = run.openNext(detail);
        page.orderProduct("天空塔观景台门票", run.server.baseUrl() + "order/ps1006");
        String cart = OrderSteps.cart(1006, 1, 2);
        SubmitOrderWebActivity submit = OrderSteps.chooseAndGoOn(run, run.openNext(page), cart);
        submit.findViewById(R.id.order_now_view).performClick();
        submit.jsCallBack(OrderSteps.submitOrder(run, cart, "张三"));
        AppRun.idle();
        Activity desk = run.openNext(submit);
        assertTrue(AppRun.texts(desk.getWindow().getDecorView()), AppRun.waitForText(desk.getWindow().getDecorView(), "316"));
    }
}
