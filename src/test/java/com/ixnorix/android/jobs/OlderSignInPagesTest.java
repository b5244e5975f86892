/*
 * Hosts each sign-in fragment in a bare FragmentActivity and drives it through its views against
 * the server that OrderSteps.start runs. The tests then check the server's records, toasts,
 * dialogs and the listener's report. A shared listener writes loginResult into reported: the
 * phone-and-password test waits on it as its completion signal, and the email test expects it
 * still null because phone binding opens first. The post helper calls the server over a plain
 * HttpURLConnection, outside the app's session, to prepare accounts or confirm a password. The
 * last test sends secret-code broadcasts only to the receivers that the manifest's filters
 * resolve.
 */
package com.ixnorix.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.ixnorix.android.AppRun;
import com.ixnorix.android.activities.ChangeUrlActivity;
import com.ixnorix.android.activities.UserMergePhoneActivity;
import com.ixnorix.android.activities.UserSetPswActivity;
import com.ixnorix.android.activities.fragment.UserLoginByEmailFragment;
import com.ixnorix.android.activities.fragment.UserLoginByPhoneAndCodeFragment;
import com.ixnorix.android.activities.fragment.UserLoginByPhoneAndPswFragment;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.myinterface.LoginInterfaceForFragment;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.ValidateCodeHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The older sign-in pages (fragments of the older login screen, which nothing hosts now), each set into a
 * bare activity and signed in against the stand-in server; the secret-code receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderSignInPagesTest {

    /**
     * A fresh run per test; server calls, the application and opening screens all go through it.
     */
    private AppRun run;
    /** What the page reported to its listener, or null. */
    private String reported;

    /**
     * Given to each page by setListener before the page is hosted. Only loginResult records
     * anything; the navigation callbacks do nothing, so a page asking to switch pages stays where
     * it is.
     */
    private final LoginInterfaceForFragment listener = new LoginInterfaceForFragment() {
        public void goBack() { }
        public void goLoginByPhone() { }
        public void goLoginByEmail() { }
        public void loginResult(boolean loginSuccess, String err) {
            // Folds both arguments into one string; for example, a success with the login-success
            // text becomes "true:" followed by that text, which the password test compares whole.
            reported = loginSuccess + ":" + err;
        }
        public void goUserLoginByPhonePsw() { }
        public void goUserLoginByPhoneCode() { }
    };

    /**
     * OrderSteps.start also turns on OrderReceiverShadow's activity tracking, so a receiver that a
     * page's activity registers gets that activity as its context.
     */
    @Before
    public void setUp() {
        // As the system starts the app: the manifest's content provider initialises the Facebook SDK.
        run = OrderSteps.start();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /**
     * Adds the page to the content frame with commitNow, so its views exist at once, then calls
     * AppRun.idle before the test touches it.
     */
    private FragmentActivity host(Fragment page) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class, new Intent()).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        AppRun.idle();
        return host;
    }

    /** A form post to the server from outside the app (another device): returns the session cookie. */
    private String post(String path, String form, String cookie) throws Exception {
        // A new connection each call; only the cookie passed in ties it to an earlier session.
        HttpURLConnection c = (HttpURLConnection) new URL(run.server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // A null cookie starts with no session, as the SMS-login, login and register posts do.
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            // Every post must answer with success true, so a failed setup stops the test here and
            // not at a later, less clear step.
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"success\":true"));
        }
        // Keeps only the name=value part before the first semicolon, so "sid=1; Path=/" becomes
        // "sid=1".
        String set = c.getHeaderField("Set-Cookie");
        // When the answer sets no cookie, the cookie passed in is returned, so a chain of posts
        // keeps one session.
        return set != null ? set.split(";")[0] : cookie;
    }

    @Test
    public void phoneAndCodePageSignsInAndSetsAPassword() throws Exception {
        UserLoginByPhoneAndCodeFragment page = new UserLoginByPhoneAndCodeFragment();
        page.setListener(listener);
        FragmentActivity host = host(page);
        String phone = OrderSteps.PHONE;
        ((TextView) host.findViewById(R.id.user_old_phone_num_text_view)).setText(phone);
        // A wrong picture code first: the page must refuse with a dialog and send no SMS.
        LegacyAccountTest.type(host, R.id.et_image_validate_code, "nope");
        host.findViewById(R.id.user_manage_edit_btn_confirm_text_view).performClick();
        assertTrue(LoginJobTest.dialogText(), LoginJobTest.dialogText().contains(host.getString(R.string.please_input_image_validate_code)));
        // The server holds no code for the number, so the refusal came before any send request.
        assertNull(run.server.smsCode(phone));

        // Types the code that ValidateCodeHelper generated for the picture, so the page's check
        // passes.
        LegacyAccountTest.type(host, R.id.et_image_validate_code, ValidateCodeHelper.getInstance().getCode());
        host.findViewById(R.id.user_manage_edit_btn_confirm_text_view).performClick();
        // Sending is asynchronous, so settle polls the server for up to 10000 ms until it holds a
        // code for this number.
        assertTrue("no SMS sent", AppRun.settle(() -> run.server.smsCode(phone) != null, 10000));
        // The typed SMS code is the one the server recorded for this phone.
        LegacyAccountTest.type(host, R.id.user_phone_num_validate1_edit_text, run.server.smsCode(phone));
        LegacyAccountTest.signIn(host);
        assertTrue("not logged in", AppRun.settle(() -> AppPrefs.isLogin(), 10000));

        // Signed in, the page opens the nickname-and-password step; a confirmation that differs is refused there.
        Activity setPsw = run.openNext(host);
        // openNext gives the activity the host started next; asserting its class pins this step.
        assertEquals(UserSetPswActivity.class, setPsw.getClass());
        LegacyAccountTest.type(setPsw, R.id.user_nick_name, "小张");
        LegacyAccountTest.type(setPsw, R.id.user_new_password_edit_text, "secret6");
        // The two password fields differ on purpose (secret6 and secret7), so the toast must be
        // the mismatch message.
        LegacyAccountTest.type(setPsw, R.id.user_new_password2_edit_text, "secret7");
        setPsw.findViewById(R.id.btn_login).performClick();
        assertEquals(setPsw.getString(R.string.confirm_password_is_error), ShadowToast.getTextOfLatestToast());
        // A matching confirmation, after which the screen is expected to finish.
        LegacyAccountTest.type(setPsw, R.id.user_new_password2_edit_text, "secret6");
        setPsw.findViewById(R.id.btn_login).performClick();
        // Polled, since the screen finishes only after the server's answer arrives.
        assertTrue(AppRun.settle(setPsw::isFinishing, 10000));
        // The server now takes the new password for this number.
        post("login", "userName=" + phone + "&passWord=secret6", null);
    }

    @Test
    public void phoneAndPasswordPageSignsIn() throws Exception {
        // A number other than OrderSteps.PHONE, given an account below from outside the app.
        String phone = "13900005678";
        // Prepares the account as another device would: it requests an SMS code, signs in with it
        // to get a session cookie, then adds the password under that cookie.
        post("login/phone/sendcode", "phoneNum=" + phone, null);
        String cookie = post("login/sms", "phoneNum=" + phone + "&smsCode=" + run.server.smsCode(phone), null);
        post("password/add", "pwd=secret6", cookie);

        UserLoginByPhoneAndPswFragment page = new UserLoginByPhoneAndPswFragment();
        page.setListener(listener);
        FragmentActivity host = host(page);
        LegacyAccountTest.type(host, R.id.et_zh, phone);
        // A wrong password must give the server's error toast and leave the app signed out.
        LegacyAccountTest.type(host, R.id.et_mima, "wrong1");
        LegacyAccountTest.signIn(host);
        // String.valueOf turns the toast's CharSequence into a String so equals can match it; a
        // missing toast becomes "null", which never matches.
        assertTrue(AppRun.settle(() -> "用户名或密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000));
        assertFalse(AppPrefs.isLogin());
        LegacyAccountTest.type(host, R.id.et_mima, "secret6");
        LegacyAccountTest.signIn(host);
        // The listener's report is the completion signal; its exact content is checked next.
        assertTrue("not logged in", AppRun.settle(() -> reported != null, 10000));
        assertEquals("true:" + host.getString(R.string.login_success), reported);
        assertTrue(AppPrefs.isLogin());
    }

    @Test
    public void emailPageSignsInThenAsksForAPhone() throws Exception {
        // Registers an email account with password secret6 from outside the app; %40 is the
        // encoded @.
        post("register", "email=zhang%40example.com&passWord=secret6", null);

        UserLoginByEmailFragment page = new UserLoginByEmailFragment();
        page.setListener(listener);
        FragmentActivity host = host(page);
        LegacyAccountTest.type(host, R.id.et_zh, "zhang@example.com");
        // With no password typed, the refusal toast is checked at once, without waiting.
        LegacyAccountTest.signIn(host);
        assertEquals(host.getString(R.string.please_input_password), ShadowToast.getTextOfLatestToast());
        LegacyAccountTest.type(host, R.id.et_mima, "secret6");
        LegacyAccountTest.signIn(host);
        assertTrue("not logged in", AppRun.settle(() -> AppPrefs.isLogin(), 10000));
        // The account has no phone yet: the code opens phone binding before it reports.
        assertNull(reported);
        // Only the target class of the next started intent is checked; the binding screen itself
        // is not opened.
        assertEquals(UserMergePhoneActivity.class.getName(),
                Shadows.shadowOf(run.app).getNextStartedActivity().getComponent().getClassName());
    }

    /** A broadcast as the system sends it: to the receiver that the manifest's filters give for the intent. */
    private int broadcast(Intent intent) {
        // queryBroadcastReceivers matches the action and the data URI against the manifest's
        // filters, so a code that no filter lists yields an empty list.
        java.util.List<android.content.pm.ResolveInfo> to = run.app.getPackageManager().queryBroadcastReceivers(intent, 0);
        for (android.content.pm.ResolveInfo r : to) {
            // Each copy is addressed by class name, so it reaches exactly the resolved receiver,
            // once.
            run.app.sendBroadcast(new Intent(intent).setClassName(run.app, r.activityInfo.name));
        }
        AppRun.idle();
        // The number of receivers the intent resolved to: the test expects 0 for the unknown code
        // and 1 for the known one.
        return to.size();
    }

    @Test
    public void dialledSecretCodeOpensTheHostSettings() {
        // A code the app doesn't know reaches no receiver.
        assertEquals(0, broadcast(new Intent("android.provider.Telephony.SECRET_CODE", Uri.parse("android_secret_code://201315"))));

        // The dialled *#*#201314#*#* reaches AnMaReceiver, which opens the host settings.
        assertEquals(1, broadcast(new Intent("android.provider.Telephony.SECRET_CODE", Uri.parse("android_secret_code://201314"))));
        // Takes the intent that the receiver started from the application's queue, then checks its
        // target.
        Intent next = Shadows.shadowOf(run.app).getNextStartedActivity();
        assertEquals(ChangeUrlActivity.class.getName(), next.getComponent().getClassName());
        // Opening that same intent checks that the settings screen actually renders its heading.
        Activity change = run.open(next);
        assertTrue(AppRun.texts(change.getWindow().getDecorView()), AppRun.texts(change.getWindow().getDecorView()).contains("更换环境"));
    }
}
