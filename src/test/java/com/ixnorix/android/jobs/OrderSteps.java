package com.ixnorix.android.jobs;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnorix.android.AppRun;
import com.ixnorix.android.activities.OrderProductWebActivity;
import com.ixnorix.android.activities.SubmitOrderWebActivity;
import com.ixnorix.android.activities.WebInfoActivity;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.AppPrefs;

import org.apache.http.cookie.Cookie;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

/** Steps the booking and order jobs share: log in as the app does, and book as the web pages would. */
final class OrderSteps {

    static final String PHONE = "13800001234";

    private OrderSteps() {
    }

    /** A run as the system starts the app: the server, the manifest's content provider (Facebook SDK), receivers tracked. */
    static AppRun start() {
        AppRun run = AppRun.start();
        org.robolectric.Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider.class,
                "com.ixnorix.android.phone.FacebookInitProvider");
        OrderReceiverShadow.track(run.app);
        return run;
    }

    /** Logs in through the login screen that {@code from} opened: phone, picture code, then the SMS code the server sent. */
    static void loginFrom(AppRun run, Activity from) {
        Activity login = run.openNext(from);
        ((EditText) login.findViewById(R.id.et_zh)).setText(PHONE);
        ((EditText) login.findViewById(R.id.code_edit)).setText("1234");
        login.findViewById(R.id.btn_login).performClick();
        // The pager builds the SMS page off screen at once, so its code boxes count as shown before the app has the
        // server's reply; the page is in front, with the phone, area code and token it submits, once it shows the number.
        assertTrue("no SMS code sent", AppRun.settle(() -> run.server.smsCode(PHONE) != null
                && login.findViewById(R.id.vcode_phone_tv) != null
                && PHONE.contentEquals(((TextView) login.findViewById(R.id.vcode_phone_tv)).getText())
                && login.findViewById(R.id.edit_1).isShown(), 10000));
        String code = run.server.smsCode(PHONE);
        int[] boxes = {R.id.edit_1, R.id.edit_2, R.id.edit_3, R.id.edit_4, R.id.edit_5, R.id.edit_6};
        for (int i = 0; i < 6; i++) {
            ((EditText) login.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
        assertTrue("not logged in", AppRun.settle(() -> AppPrefs.isLogin() && login.isFinishing(), 10000));
    }

    /** The session cookie the app keeps, as the WebViews get it. */
    static String cookies() {
        StringBuilder sb = new StringBuilder();
        for (Cookie c : AppGlobals.getCookieStore().getCookies()) {
            sb.append(sb.length() == 0 ? "" : "; ").append(c.getName()).append('=').append(c.getValue());
        }
        return sb.toString();
    }

    /** A request as a page's script sends it, with the WebView's cookies. */
    static String http(String method, String url, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("Cookie", cookies());
            if (form != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                int n;
                while ((n = in.read(b)) > 0) {
                    buf.write(b, 0, n);
                }
                return new String(buf.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String enc(String s) {
        try {
            return java.net.URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A cart string as the booking page's cartString() builds it: a date a week on and package x count pairs. */
    static String cart(int productId, int... packageCounts) {
        StringBuilder s = new StringBuilder("p" + productId + "_d" + LocalDate.now().plusDays(7));
        for (int i = 0; i + 1 < packageCounts.length; i += 2) {
            s.append("_k").append(packageCounts[i]).append('x').append(packageCounts[i + 1]);
        }
        return s.toString();
    }

    /** What the order page's submitOrder(1) does: posts the form to order/create and returns the answer. */
    static String submitOrder(AppRun run, String cart, String name) {
        return http("POST", run.server.baseUrl() + "order/create", "cart=" + enc(cart) + "&nameZh=" + enc(name)
                + "&nameEn=&phoneCode=86&contactPhone=" + PHONE + "&email=a%40b.cn&couponId=");
    }

    /** Product detail "book now" → the booking page → its button calls orderProduct → OrderProductWebActivity. */
    static OrderProductWebActivity openBooking(AppRun run, int productId) {
        Activity detail = run.open(new Intent(Intent.ACTION_VIEW, Uri.parse("itrip://productdetail?id=" + productId)));
        View book = detail.findViewById(R.id.order_booking_tv);
        assertTrue("product detail not loaded", AppRun.waitForText(detail.getWindow().getDecorView(), "产品ID:" + productId));
        book.performClick();
        WebInfoActivity page = run.openNext(detail);
        String html = http("GET", run.server.baseUrl() + "booking/p" + productId + "?cart=0", null);
        assertTrue(html, html.contains("app.orderProduct("));
        page.orderProduct(nameOf(html), run.server.baseUrl() + "order/ps" + productId);
        return run.openNext(page);
    }

    static String nameOf(String html) {
        return html.substring(html.indexOf("<title>") + 7, html.indexOf("</title>"));
    }

    /** The booking page's "submitShopCart(1)" answer, handed to jsCallBack as the page's script does. */
    static SubmitOrderWebActivity chooseAndGoOn(AppRun run, OrderProductWebActivity booking, String cart) {
        booking.findViewById(R.id.order_now_view).performClick();
        booking.jsCallBack("{\"success\":1,\"msg\":\"" + cart + "\"}");
        AppRun.idle();
        return run.openNext(booking);
    }

    /** Logs in (once), books {@code cart} and returns the order id the server created. */
    static long placeOrder(AppRun run, String cart) {
        String ret = submitOrder(run, cart, "张三");
        assertTrue(ret, ret.contains("\"success\":1"));
        return Long.parseLong(ret.replaceAll(".*\"msg\":(\\d+).*", "$1"));
    }

    /** Every view of the tree with the id, in order. */
    static java.util.List<View> all(View root, int id) {
        java.util.List<View> out = new java.util.ArrayList<>();
        if (root.getId() == id) {
            out.add(root);
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                out.addAll(all(g.getChildAt(i), id));
            }
        }
        return out;
    }

    /** Opens the {@code cls} screen that {@code from} started for a result, lets it finish, and hands its result back as the system does. */
    static Activity forResult(AppRun run, Activity from, Class<?> cls, java.util.function.Consumer<Activity> use) {
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(from);
        org.robolectric.shadows.ShadowActivity.IntentForResult[] sent = {null};
        assertTrue("not started: " + cls.getSimpleName(), AppRun.settle(() -> {
            org.robolectric.shadows.ShadowActivity.IntentForResult n;
            while (sent[0] == null && (n = shadow.getNextStartedActivityForResult()) != null) {
                if (n.intent.getComponent() != null && n.intent.getComponent().getClassName().equals(cls.getName())) {
                    sent[0] = n;
                }
            }
            return sent[0] != null;
        }, 10000));
        Activity next = run.open(sent[0].intent);
        use.accept(next);
        AppRun.settle(next::isFinishing, 10000);
        org.robolectric.shadows.ShadowActivity s = org.robolectric.Shadows.shadowOf(next);
        shadow.receiveResult(sent[0].intent, s.getResultCode(), s.getResultIntent());
        AppRun.idle();
        return next;
    }

    /** Logs in from Main as the app's login launcher does. */
    static void login(AppRun run, Activity main) {
        com.ixnorix.android.account.LoginLauncher.login(main, null);
        loginFrom(run, main);
    }
}
