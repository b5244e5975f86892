package com.ixnorix.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnorix.android.AppRun;
import com.ixnorix.android.activities.OrderCancelActivity;
import com.ixnorix.android.activities.OrderDetailActivity;
import com.ixnorix.android.phone.Main;
import com.ixnorix.android.phone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My orders (tab 3 / itrip://orderlist), an order's detail, cancelling an item. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobTest {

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

    /** What the server holds: each item's status of an order. */
    private String itemStates(long orderId) {
        try {
            org.json.JSONArray items = new org.json.JSONObject(OrderSteps.http("GET", run.server.baseUrl() + "order/detail?orderId=" + orderId, null))
                    .getJSONObject("result").getJSONArray("products");
            java.util.List<String> out = new java.util.ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                out.add(items.getJSONObject(i).getString("status"));
            }
            return out.toString();
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The list row whose order number shows {@code orderId}: the view the adapter gave the click listener. */
    private static View row(View root, long orderId) {
        for (View v : OrderSteps.all(root, R.id.orderIdTextView)) {
            if (((TextView) v).getText().toString().contains(String.valueOf(orderId))) {
                View p = v;
                while (!p.hasOnClickListeners()) {
                    p = (View) p.getParent();
                }
                return p;
            }
        }
        return null;
    }

    /** The order list of the trip tab that holds rows. */
    private static android.widget.ListView orderList(View v) {
        if (v instanceof android.widget.ListView && ((android.widget.ListView) v).getAdapter() != null
                && ((android.widget.ListView) v).getAdapter().getCount() > 0) {
            return (android.widget.ListView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.widget.ListView l = orderList(((android.view.ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    @Test
    public void listDetailAndCancelAnItem() {
        long a = OrderSteps.placeOrder(run, OrderSteps.cart(1001, 1, 2, 2, 1));
        long b = OrderSteps.placeOrder(run, OrderSteps.cart(1002, 1, 1));

        // Tab 3 of Main.
        main.findViewById(R.id.trip).performClick();
        Main orders = main;
        // The rows as the list's adapter builds them (the pager page is not laid out tall enough to show them here).
        android.widget.ListView[] lists = {null};
        assertTrue(AppRun.settle(() -> (lists[0] = orderList(main.getTripView())) != null, 10000));
        StringBuilder texts = new StringBuilder();
        View rowA = null;
        View rowB = null;
        for (int i = 0; i < lists[0].getAdapter().getCount(); i++) {
            View v = lists[0].getAdapter().getView(i, null, lists[0]);
            texts.append(AppRun.texts(v));
            rowA = rowA != null ? rowA : row(v, a);
            rowB = rowB != null ? rowB : row(v, b);
        }
        String list = texts.toString();
        assertTrue(list, rowA != null && rowB != null);
        assertTrue(list, list.contains("悉尼歌剧院中文导览") && list.contains("蓝山国家公园一日游") && list.contains("待付款"));
        // An unpaid order's row: its amount once, right after its status, with no received price.
        String shownA = AppRun.texts(rowA);
        assertTrue(shownA, shownA.contains("待付款\n716.0\n") && shownA.indexOf("716") == shownA.lastIndexOf("716"));

        rowA.performClick();
        OrderDetailActivity detail = run.openNext(orders);
        View page = detail.getWindow().getDecorView();
        // The detail loads 200 ms after onResume (a delayed post): let the clock move.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertTrue(AppRun.texts(page), AppRun.waitForText(page, "成人票"));
        String shown = AppRun.texts(page);
        assertTrue(shown, shown.contains(String.valueOf(a)) && shown.contains("儿童票") && shown.contains("716"));

        // Cancel the first item with the second reason of the start-up cache.
        java.util.List<View> cancels = OrderSteps.all(page, R.id.cancel_text_view);
        assertEquals(2, cancels.size());
        cancels.get(0).performClick();
        Intent toCancel = org.robolectric.Shadows.shadowOf(detail).peekNextStartedActivity();
        OrderCancelActivity cancel = run.openNext(detail);
        ListView reasons = cancel.findViewById(R.id.order_cancel_reason_list_view);
        assertTrue(AppRun.texts(cancel.getWindow().getDecorView()).contains("订错了"));
        reasons.performItemClick(reasons.getChildAt(1), 1, 1);
        cancel.findViewById(R.id.header_txt_btn).performClick();
        assertTrue(AppRun.settle(cancel::isFinishing, 10000));
        assertEquals("[已取消, 待付款]", itemStates(a));

        // The same item again: the server's 11011, shown, and the page closes on OK.
        OrderCancelActivity again = (OrderCancelActivity) run.open(toCancel);
        ListView reasons2 = again.findViewById(R.id.order_cancel_reason_list_view);
        reasons2.performItemClick(reasons2.getChildAt(0), 0, 0);
        again.findViewById(R.id.header_txt_btn).performClick();
        assertTrue(AppRun.settle(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && LoginJobTest.dialogText().contains("该项目已取消"), 10000));
    }

    @Test
    public void detailLinkAndChangeContact() throws Exception {
        long a = OrderSteps.placeOrder(run, OrderSteps.cart(1003, 1, 2));
        long b = OrderSteps.placeOrder(run, OrderSteps.cart(1005, 1, 1, 2, 1));

        // itrip://orderdetail?id= opens the detail of that order.
        Activity detail = run.open(new Intent(Intent.ACTION_VIEW, Uri.parse("itrip://orderdetail?id=" + b)));
        assertEquals(OrderDetailActivity.class, detail.getClass());
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        View page = detail.getWindow().getDecorView();
        assertTrue(AppRun.texts(page), AppRun.waitForText(page, "霍比特人村一日游"));
        assertTrue(AppRun.texts(page), AppRun.texts(page).contains(String.valueOf(b)) && AppRun.texts(page).contains("1308"));

        // Change the contact: the page fills from the server's copy, the save goes back to it.
        detail.findViewById(R.id.modify_oder_info_bt).performClick();
        Activity contact = run.openNext(detail);
        android.widget.EditText name = contact.findViewById(R.id.name_ed);
        assertTrue(AppRun.settle(() -> "张三".equals(name.getText().toString())
                && ((android.widget.Spinner) contact.findViewById(R.id.user_phone_country_code)).getAdapter() != null, 10000));
        name.setText("李四");
        ((android.widget.EditText) contact.findViewById(R.id.email_ed)).setText("li@example.cn");
        // a double tap on save: the second within the 15-s lock sends nothing, so one answer comes back
        org.robolectric.shadows.ShadowToast.reset();
        contact.findViewById(R.id.save_info).performClick();
        contact.findViewById(R.id.save_info).performClick();
        assertTrue(AppRun.settle(contact::isFinishing, 10000));
        AppRun.settle(() -> false, 500);
        assertEquals("修改成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(1, org.robolectric.shadows.ShadowToast.shownToastCount());
        org.json.JSONObject held = new org.json.JSONObject(OrderSteps.http("GET", run.server.baseUrl() + "queryOrderContact/" + b, null))
                .getJSONObject("result");
        assertEquals("李四", held.getString("nameZh"));
        assertEquals("li@example.cn", held.getString("email"));
        org.json.JSONObject other = new org.json.JSONObject(OrderSteps.http("GET", run.server.baseUrl() + "queryOrderContact/" + a, null))
                .getJSONObject("result");
        assertEquals("张三", other.getString("nameZh"));

        // Back, as the detail was opened by its link: the order list opens, once, and the detail closes.
        while (org.robolectric.Shadows.shadowOf(detail).getNextStartedActivity() != null) {
        }
        detail.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        AppRun.idle();
        Intent list = org.robolectric.Shadows.shadowOf(detail).getNextStartedActivity();
        assertTrue(String.valueOf(list), list != null && String.valueOf(list.getData()).startsWith("itrip://orderlist"));
        assertEquals(null, org.robolectric.Shadows.shadowOf(detail).getNextStartedActivity());
        assertTrue(detail.isFinishing());
    }

    /** The order kinds: the server's categories make the trip tab's title a switch; another kind opens its web list. */
    @Test
    public void orderKindsSwitchToTheHotelOrdersPage() {
        main.findViewById(R.id.trip).performClick();
        View trip = main.getTripView();
        View[] found = {null};
        assertTrue(AppRun.texts(trip), AppRun.settle(() -> {
            for (View v : OrderSteps.all(trip, R.id.order_list_btn)) {
                found[0] = v.getVisibility() == View.VISIBLE ? v : found[0];
            }
            return found[0] != null;
        }, 10000));
        View switchButton = found[0];
        assertTrue(AppRun.texts(trip), AppRun.texts(trip).contains("旅游订单"));
        // Logged in: the trip tab holds no login prompt.
        assertTrue(AppRun.texts(trip), !AppRun.texts(trip).contains("登录"));

        switchButton.performClick();
        AppRun.idle();
        android.widget.PopupWindow kinds = org.robolectric.Shadows.shadowOf(run.app).getLatestPopupWindow();
        assertTrue(kinds.isShowing());
        View content = kinds.getContentView();
        assertTrue(AppRun.texts(content), AppRun.texts(content).contains("旅游订单"));
        AppRun.tap(content, "酒店订单");
        assertTrue(!kinds.isShowing());
        Activity hotel = run.openNext(main);
        assertEquals(com.ixnorix.android.activities.WebInfoActivity.class, hotel.getClass());
        assertEquals(run.server.baseUrl() + "hotel/orders#/orderlistPage", hotel.getIntent().getStringExtra("url"));
        // The web list carries the same switch, titled with its kind.
        View page = hotel.getWindow().getDecorView();
        assertTrue(AppRun.texts(page), AppRun.texts(page).contains("酒店订单"));
        assertTrue(OrderSteps.all(page, R.id.order_list_btn).stream().anyMatch(v -> v.getVisibility() == View.VISIBLE));
    }
}
