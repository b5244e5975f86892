/*
 * Drives the bonus screens against the test server that AppRun starts. Orders are created and
 * marked paid over raw HTTP in the logged-in session. WinActivity, opened from the Me tab, is then
 * checked for the summed bonus and for whether its withdraw button leads on, and
 * WinApplyActivity's account form is filled in and submitted. A test must log in through
 * PassengerJobTest and read the session id from the server's record of the validateLogin cookies
 * before paidOrder can use it.
 */
package com.ixnorix.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.ixnorix.android.AppRun;
import com.ixnorix.android.activities.WinActivity;
import com.ixnorix.android.activities.WinApplyActivity;
import com.ixnorix.android.activities.view.MySelfView;
import com.ixnorix.android.activities.view.WinAccountView;
import com.ixnorix.android.phone.Main;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.UserProvider;
import com.ixnorix.android.request.WinAccountRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

/** The bonus of paid orders, shown in WinActivity and withdrawn through WinApplyActivity / WinAccountView. */
@RunWith(RobolectricTestRunner.class)
public class WinJobTest {

    /**
     * Set in setUp and stopped in tearDown, so each test starts from its own AppRun.
     */
    private AppRun run;

    @Before
    public void setUp() {
        run = AppRun.start();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** An order as the booking page submits it, in the app's session; then the payment provider confirms it. */
    private void paidOrder(String sid, String cart) throws Exception {
        // The order is posted straight to the server, skipping the booking screens; the sid cookie
        // ties it to the session the app logged in with, so its bonus shows for that user.
        HttpURLConnection c = (HttpURLConnection) new URL(run.server.baseUrl() + "order/create").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Cookie", "sid=" + sid);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            // The cart value goes into the body unencoded, so it must hold only characters that
            // are safe in a form body; only the name is URL-encoded as UTF-8.
            out.write(("cart=" + cart + "&nameZh=" + URLEncoder.encode("王五", "UTF-8") + "&contactPhone=13800000037")
                    .getBytes(StandardCharsets.UTF_8));
        }
        String body;
        try (InputStream in = c.getInputStream()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The answer's "msg" field carries the new order's id, and markPaid confirms the payment
        // on the server for that id.
        long id = new org.json.JSONObject(body).getLong("msg");
        run.server.markPaid(id);
    }

    @Test
    public void bonusOfTwoPaidOrdersIsWithdrawn() throws Exception {
        Main main = run.launchToMain();
        PassengerJobTest.login(run, "13800000037");
        // Makes the app send a validateLogin request, whose cookies the server records; the next
        // line reads the session id from that record.
        new UserProvider().userValidateLogin(run.app);
        String sid = run.server.cookiesOf("login/validateLogin").get("sid");
        // Ten days ahead keeps the booked date in the future.
        String day = LocalDate.now().plusDays(10).toString();
        paidOrder(sid, "p1003_d" + day + "_k1x1");   // 628, bonus 31.4
        paidOrder(sid, "p1006_d" + day + "_k1x3");   // 474, bonus 23.7

        MySelfView me = PassengerJobTest.meTab(main);
        me.findViewById(R.id.user_center_menu_win_view).performClick();
        WinActivity win = run.openNext(main);
        View root = win.getWindow().getDecorView();
        // Waiting for the threshold text means the page has loaded its amounts.
        assertTrue(AppRun.texts(root), AppRun.waitForText(root, "满¥100即可提现"));
        // The two bonuses add up: 31.4 + 23.7 = 55.1, which is below the 100 needed to withdraw.
        assertEquals("¥55.1", ((android.widget.TextView) win.findViewById(R.id.price_view)).getText().toString());
        // below the threshold the page states, the button opens nothing
        win.findViewById(R.id.confirmWinBtn).performClick();
        assertEquals(null, org.robolectric.Shadows.shadowOf(win).getNextStartedActivity());

        // A third order lifts the total to 55.1 + 59.8 = 114.9, past the threshold.
        paidOrder(sid, "p1002_d" + day + "_k1x2");   // 1196, bonus 59.8
        // A new WinActivity is opened from the Me tab to read the new total.
        me.findViewById(R.id.user_center_menu_win_view).performClick();
        win = run.openNext(main);
        root = win.getWindow().getDecorView();
        assertTrue(AppRun.texts(root), AppRun.waitForText(root, "¥114.9"));

        win.findViewById(R.id.confirmWinBtn).performClick();
        WinApplyActivity apply = run.openNext(win);
        View applyRoot = apply.getWindow().getDecorView();
        assertTrue(AppRun.texts(applyRoot), AppRun.waitForText(applyRoot, "支付宝账号"));
        // the pager holds one form per account kind (it adds its pages at the front)
        android.view.ViewGroup pager = apply.findViewById(R.id.viewpager);
        // If several pages show the label, the last one found is used.
        WinAccountView alipay = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (AppRun.texts(pager.getChildAt(i)).contains("支付宝账号")) {
                alipay = (WinAccountView) pager.getChildAt(i);
            }
        }

        // an empty field is named in the tip and nothing is sent
        alipay.findViewById(R.id.submit_apply).performClick();
        AppRun.idle();
        // With both fields empty, the tip names the account field.
        assertTrue(PassengerJobTest.dialogTexts(), PassengerJobTest.dialogTexts().contains("请填写支付宝账号"));
        // Dismissed so that the next dialog check reads the dialog raised by the real submit.
        ShadowDialog.getLatestDialog().dismiss();

        // The fields come in the order of the view tree: the account field first, then the real
        // name, as the form lays them out.
        java.util.List<EditText> fields = new java.util.ArrayList<>();
        collect(alipay, fields);
        fields.get(0).setText("wangwu@example.com");
        fields.get(1).setText("王五");
        alipay.findViewById(R.id.submit_apply).performClick();
        // Success is seen as a dialog whose text mentions the withdrawal.
        assertTrue(PassengerJobTest.pass(() -> PassengerJobTest.dialogTexts().contains("提现"), 5000));

        // the server now holds the withdrawal: nothing is left to withdraw
        WinActivity again = (WinActivity) run.open(new android.content.Intent(run.app, WinActivity.class));
        View againRoot = again.getWindow().getDecorView();
        // Once the withdrawal is recorded the balance is 0.0, so the button again opens nothing.
        assertTrue(AppRun.texts(againRoot), AppRun.waitForText(againRoot, "¥0.0"));
        again.findViewById(R.id.confirmWinBtn).performClick();
        assertEquals(null, org.robolectric.Shadows.shadowOf(again).getNextStartedActivity());
    }

    /** After the page sent the user through a new login, it still reloads its amounts each time it is shown again. */
    @Test
    public void bonusPageReloadsOnReturnAfterTheLoginItAskedFor() throws Exception {
        run.launchToMain();
        PassengerJobTest.login(run, "13800000038");
        new UserProvider().userValidateLogin(run.app);
        String sid = run.server.cookiesOf("login/validateLogin").get("sid");
        // the session ends on the server; the app still counts itself logged in
        HttpURLConnection end = (HttpURLConnection) new URL(run.server.baseUrl() + "logout").openConnection();
        end.setRequestProperty("Cookie", "sid=" + sid);
        end.getInputStream().close();
        // This snapshot is compared by reference below: the check passes once cookiesOf returns a
        // different object, as it does when another logout request has been recorded.
        java.util.Map<String, String> ended = run.server.cookiesOf("logout");

        // The controller is kept so the test can drive pause, stop, restart and resume by hand.
        org.robolectric.android.controller.ActivityController<WinActivity> page = org.robolectric.Robolectric
                .buildActivity(WinActivity.class, new android.content.Intent(run.app, WinActivity.class)).setup();
        WinActivity win = page.get();
        // the page's answer 4003 logs out and opens the login screen
        assertTrue(AppRun.settle(() -> org.robolectric.Shadows.shadowOf(win).peekNextStartedActivity() != null
                && run.server.cookiesOf("logout") != ended, 10000));
        // The page is stopped while the user logs in again, and then restarted, as when coming
        // back from the login screen.
        page.pause().stop();
        PassengerJobTest.login(run, "13800000038");
        page.restart().start().resume();
        View root = win.getWindow().getDecorView();
        // This user has no paid orders yet, so the reloaded total is 0.0.
        assertTrue(AppRun.texts(root), AppRun.waitForText(root, "¥0.0"));

        // a bonus earned while the user is elsewhere shows when the page comes back
        new UserProvider().userValidateLogin(run.app);
        paidOrder(run.server.cookiesOf("login/validateLogin").get("sid"), "p1003_d" + LocalDate.now().plusDays(10) + "_k1x1");   // 628, bonus 31.4
        page.pause().stop();
        // A second stop and restart cycle must pick up the 31.4 bonus earned while the page was
        // stopped.
        page.restart().start().resume();
        assertTrue(AppRun.texts(root), AppRun.waitForText(root, "¥31.4"));
    }

    /** A form rebuilt for an account with no type picker sends no type picked on the form before. */
    @Test
    public void rebuiltFormSendsNoEarlierPickedType() throws Exception {
        run.launchToMain();
        PassengerJobTest.login(run, "13800000039");
        WinApplyActivity apply = (WinApplyActivity) run.open(new android.content.Intent(run.app, WinApplyActivity.class));
        assertTrue(AppRun.waitForText(apply.getWindow().getDecorView(), "支付宝账号"));
        // The first pager child is taken as the form that gets rebuilt.
        WinAccountView form = (WinAccountView) ((android.view.ViewGroup) apply.findViewById(R.id.viewpager)).getChildAt(0);
        // Gson's fromJson reads leniently, so the single-quoted JSON below parses.
        com.google.gson.Gson gson = new com.google.gson.Gson();
        // an account whose bank is picked from a list (the accounts answer's pickerDataArr)
        form.setAccount(gson.fromJson("{'type':'bank','name':'银行卡','params':[{'attr':'bankType','show':'开户行','inputType':2,"
                + "'pickerDataArr':[{'type':'icbc','name':'工商银行'}]}]}", WinAccountRequest.Account.class));
        // Lets the bank form, with its picker, finish building before the alipay account replaces
        // it.
        AppRun.idle();
        form.setAccount(gson.fromJson("{'type':'alipay','name':'支付宝','params':[{'attr':'account','show':'支付宝账号','editable':true},"
                + "{'attr':'realName','show':'真实姓名','editable':true}]}", WinAccountRequest.Account.class));
        java.util.List<EditText> fields = new java.util.ArrayList<>();
        collect(form, fields);
        fields.get(0).setText("wangwu@example.com");
        fields.get(1).setText("王五");
        form.findViewById(R.id.submit_apply).performClick();
        // Waits until the server has recorded the apply request.
        assertTrue(AppRun.settle(() -> run.server.paramsOf("reward/apply") != null, 10000));
        assertEquals(java.util.List.of("alipay"), run.server.paramsOf("reward/apply").get("type"));
        // No bankType parameter may carry over from the bank form.
        assertEquals(null, run.server.paramsOf("reward/apply").get("bankType"));
    }

    /**
     * Walks the tree depth-first in child order and appends every EditText it finds, so list
     * positions follow the layout.
     */
    private static void collect(View v, java.util.List<EditText> out) {
        if (v instanceof EditText) {
            out.add((EditText) v);
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
