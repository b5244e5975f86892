/*
 * Drives the older sign-in screens against the test server that AppRun provides: phone with
 * picture and SMS codes, phone with password, and e-mail with password. It then checks what a
 * signed-in user sees in the user centre and the order list. Accounts that a screen expects to
 * exist already are made through post, which calls the same server over HTTP and carries its
 * session cookie from one call to the next. setUp starts an AppRun for each test and tearDown
 * stops it. The static helpers type, signIn and loginByPhoneAndCode can be called from other tests
 * in the package.
 */
package com.ixnorix.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixnorix.android.AppRun;
import com.ixnorix.android.activities.OrderListActivity;
import com.ixnorix.android.activities.UserCenterActivity;
import com.ixnorix.android.activities.UserLoginByEmailActivity;
import com.ixnorix.android.activities.UserLoginByPhoneAndCodeActivity;
import com.ixnorix.android.activities.UserLoginByPhoneAndPswActivity;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.ValidateCodeHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** The older sign-in screens, the order list and the user centre, each opened from its intent. */
@RunWith(RobolectricTestRunner.class)
public class LegacyAccountTest {

    /**
     * The app and test server of the current test, set again in setUp before each test.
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

    /** Types into a field of the screen as a user does (LoginJobTest.type). */
    static void type(Activity screen, int id, String text) {
        // The lookup starts from the decor view, so it covers the whole window. LoginJobTest.type
        // then focuses the field and sets its text.
        LoginJobTest.type(screen.getWindow().getDecorView(), id, text);
    }

    /** A tap on the sign-in button: the code waits 250 ms for the keyboard to close before it signs in. */
    static void signIn(Activity screen) {
        screen.findViewById(R.id.btn_login).performClick();
        // Moves the main looper's clock 300 ms, past the 250 ms delay, so the delayed sign-in step
        // has started before this returns. The server's answer can still come later, which callers
        // wait for with AppRun.settle.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** The list that shows rows (the pager holds one list per order type). */
    private static ListView shownList(View v) {
        // Searches depth first. The first ListView with an adapter and at least one child row
        // wins, so pages with empty or unbound lists are passed over. It returns null when no list
        // has rows.
        if (v instanceof ListView && ((ListView) v).getAdapter() != null && ((ListView) v).getChildCount() > 0) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView hit = shownList(((ViewGroup) v).getChildAt(i));
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    private <T extends Activity> T open(Class<T> cls) {
        // The cast throws ClassCastException if run.open hands back a screen of another class.
        return cls.cast(run.open(new Intent(run.app, cls)));
    }

    /** A form post to the server from outside the app (another device): returns the session cookie it was given. */
    private String post(String path, String form, String cookie) {
        try {
            // The path is appended to baseUrl exactly as given.
            HttpURLConnection c = (HttpURLConnection) new URL(run.server.baseUrl() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            if (cookie != null) {
                // Sends the session from an earlier post, so a call such as password/add runs as
                // that signed-in account.
                c.setRequestProperty("Cookie", cookie);
            }
            try (OutputStream out = c.getOutputStream()) {
                // The form must already be URL-encoded. For example, the @ of an e-mail address is
                // passed as %40.
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                in.transferTo(buf);
                // Fails the test unless the JSON reply contains "success":true. The reply body is
                // the failure message, so a refused call shows the server's answer.
                assertTrue(buf.toString("UTF-8"), buf.toString("UTF-8").contains("\"success\":true"));
            }
            String set = c.getHeaderField("Set-Cookie");
            // Keeps only the name=value before the first ';' and drops attributes such as Path.
            // When the server sets no cookie, the one passed in comes back, which is null on a
            // first call made without one.
            return set != null ? set.split(";")[0] : cookie;
        } catch (java.io.IOException e) {
            // Wraps the checked IOException, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** The phone screen: the picture code (wrong once), the SMS code the server sent, then sign-in. */
    private void loginByPhoneAndCode(String phone) {
        loginByPhoneAndCode(run, phone);
    }

    static void loginByPhoneAndCode(AppRun run, String phone) {
        // Opens a fresh login screen on each call. The number goes straight into the phone text
        // view rather than through type.
        UserLoginByPhoneAndCodeActivity login = (UserLoginByPhoneAndCodeActivity) run.open(new Intent(run.app, UserLoginByPhoneAndCodeActivity.class));
        ((android.widget.TextView) login.findViewById(R.id.user_old_phone_num_text_view)).setText(phone);
        // A wrong picture code comes first. The screen must show its tip in a dialog, and the
        // server must still hold no SMS code for the number.
        type(login, R.id.et_image_validate_code, "nope");
        login.findViewById(R.id.user_manage_edit_btn_confirm_text_view).performClick();
        assertTrue(LoginJobTest.dialogText(), LoginJobTest.dialogText().contains(login.getString(R.string.please_input_image_validate_code)));
        assertEquals(null, run.server.smsCode(phone));
        // The real picture code comes from the ValidateCodeHelper singleton, the value the screen
        // checks against.
        type(login, R.id.et_image_validate_code, ValidateCodeHelper.getInstance().getCode());
        login.findViewById(R.id.user_manage_edit_btn_confirm_text_view).performClick();
        assertTrue("no SMS sent", AppRun.settle(() -> run.server.smsCode(phone) != null, 10000));
        // The code the server holds for the number is typed as the SMS code.
        type(login, R.id.user_phone_num_validate1_edit_text, run.server.smsCode(phone));
        signIn(login);
        // Signed in; the screen stays open for its password step.
        assertTrue("not logged in", AppRun.settle(() -> AppPrefs.isLogin(), 10000));
    }

    @Test
    public void phoneAndCodeSignInThenUserCentreAndOrderList() {
        loginByPhoneAndCode(OrderSteps.PHONE);
        UserCenterActivity centre = open(UserCenterActivity.class);
        String shown = AppRun.texts(centre.getWindow().getDecorView());
        // Signed in, the login prompt is hidden and the e-mail row is shown. The whole window's
        // texts serve as the failure message.
        assertFalse(shown, centre.findViewById(R.id.user_login_part).isShown());
        assertTrue(shown, centre.findViewById(R.id.email_text_view).isShown());

        // Two orders are placed through OrderSteps, so the list should hold exactly two order
        // rows.
        OrderSteps.placeOrder(run, OrderSteps.cart(1001, 1, 1));
        OrderSteps.placeOrder(run, OrderSteps.cart(1003, 1, 2));
        OrderListActivity orders = open(OrderListActivity.class);
        View page = orders.getWindow().getDecorView();
        assertTrue(AppRun.texts(page), AppRun.waitForText(page, "大洋路十二门徒一日游"));
        // The newest order shows first; the list holds both.
        ListView list = shownList(page);
        // The adapter count includes header and footer views, so they are subtracted. For example,
        // two orders with one footer give 3 - 0 - 1 = 2.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    @Test
    public void phoneAndPasswordSignIn() {
        String phone = "13900005678";
        // The account is set up over HTTP. The send-code call makes the server hold an SMS code,
        // login/sms signs in with it and returns a cookie, and password/add sets the password for
        // that session.
        post("login/phone/sendcode", "phoneNum=" + phone, null);
        String cookie = post("login/sms", "phoneNum=" + phone + "&smsCode=" + run.server.smsCode(phone), null);
        post("password/add", "pwd=secret6", cookie);

        UserLoginByPhoneAndPswActivity login = open(UserLoginByPhoneAndPswActivity.class);
        type(login, R.id.et_zh, phone);
        type(login, R.id.et_mima, "wrong1");
        signIn(login);
        // A wrong password shows the server's message as a toast and leaves the user signed out.
        assertTrue(AppRun.settle(() -> "用户名或密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000));
        assertFalse(AppPrefs.isLogin());
        type(login, R.id.et_mima, "secret6");
        signIn(login);
        // Success needs both the stored login state and the screen closing.
        assertTrue("not logged in", AppRun.settle(() -> AppPrefs.isLogin() && login.isFinishing(), 10000));
    }

    @Test
    public void emailSignInThenPhoneBinding() {
        // The account is registered over HTTP by e-mail only, so it has no phone number.
        post("register", "email=zhang%40example.com&passWord=secret6", null);

        UserLoginByEmailActivity login = open(UserLoginByEmailActivity.class);
        type(login, R.id.et_zh, "zhang@example.com");
        signIn(login);
        // With no password typed, the screen stops at its own toast asking for one.
        assertEquals(login.getString(R.string.please_input_password), ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_mima, "secret6");
        signIn(login);
        assertTrue("not logged in", AppRun.settle(() -> AppPrefs.isLogin(), 10000));
        // The account has no phone yet: the code opens phone binding next.
        Activity bind = run.openNext(login);
        // Only checks that the class name contains "Phone".
        assertTrue(bind.getClass().getSimpleName(), bind.getClass().getSimpleName().contains("Phone"));
    }
}
