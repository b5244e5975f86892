/*
 * Runs account flows end to end against the local test server through AppRun. Each test launches
 * to Main, logs in as a phone number and logs out through settings. It then either recovers that
 * number's password by SMS and logs in with the new one, or checks the registration screen's SMS
 * rules. setUp gives each test its own server and hosts, and tearDown stops them. Helpers shared
 * with the login and registration tests come from LoginJobTest and RegisterJobTest.
 */
package com.ixnorix.android.jobs;

import static com.ixnorix.android.jobs.LoginJobTest.dialogText;
import static com.ixnorix.android.jobs.LoginJobTest.toast;
import static com.ixnorix.android.jobs.LoginJobTest.type;
import static com.ixnorix.android.jobs.LoginJobTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.ixnorix.android.AppRun;
import com.ixnorix.android.activities.SettingActivity;
import com.ixnorix.android.activities.UserFindPasswordByPhoneActivity;
import com.ixnorix.android.activities.UserLoginActivity;
import com.ixnorix.android.activities.UserPhoneNumberRegistActivity;
import com.ixnorix.android.activities.fragment.LoginFragment;
import com.ixnorix.android.activities.view.MySelfView;
import com.ixnorix.android.phone.Main;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.AppPrefs;

import org.apache.http.cookie.Cookie;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Recovering the password by phone, logging out, and the SMS rules the account screens share. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {

    private AppRun run;

    @Before
    public void setUp() {
        // A new server for each test means no account or SMS code carries over from an earlier
        // test.
        run = AppRun.start();
        LoginJobTest.startProviders();
    }

    @After
    public void tearDown() {
        // stop waits up to 5 s for the app's pending requests, then stops the server.
        run.stop();
    }

    /** Logged in as {@code phone}: the Me tab's settings → log out → confirm. */
    private MySelfView logInThenOut(Main main, String phone) {
        MySelfView me = LoginJobTest.meTab(main);
        run.loginAs(phone);
        main.findViewById(R.id.main).performClick();
        me = LoginJobTest.meTab(main);
        // me is looked up again after the login and the main-tab click. shown holds the final
        // reference, because the lambdas below may only capture an effectively final variable.
        MySelfView shown = me;
        // The login part hides once the Me tab shows the logged-in user. waitFor keeps running the
        // looper until that happens.
        assertTrue(waitFor(() -> shown.findViewById(R.id.user_login_part).getVisibility() == View.GONE));
        me.findViewById(R.id.header_setting).performClick();
        SettingActivity settings = run.openNext(main);
        settings.findViewById(R.id.user_center_log_out_view).performClick();
        AppRun.idle();
        // The log-out confirmation dialog must offer 确定 before the test taps it.
        assertTrue(dialogText(), dialogText().contains("确定"));
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // The log-out takes effect at the tap, before settings finishes and before the Me tab
        // shows the login part again.
        assertFalse(AppPrefs.isLogin());
        assertTrue(waitFor(settings::isFinishing));
        assertTrue(waitFor(() -> shown.findViewById(R.id.user_login_part).getVisibility() == View.VISIBLE));
        return me;
    }

    @Test
    public void logOutThenRecoverPasswordByPhone() {
        Main main = run.launchToMain();
        MySelfView me = logInThenOut(main, "13900000051");

        me.findViewById(R.id.login).performClick();
        UserLoginActivity login = run.openNext(main);
        login.findViewById(R.id.tv_change_login).performClick();
        AppRun.idle();
        View pass = LoginJobTest.page(login, LoginFragment.class);
        pass.findViewById(R.id.tv_find_password).performClick();
        UserFindPasswordByPhoneActivity find = run.openNext(login);
        View form = find.findViewById(android.R.id.content);
        type(form, R.id.et_phone, "13900000059");
        find.findViewById(R.id.btn_confirm_code).performClick();
        // 13900000059 was never registered in this run, so no code is sent.
        assertTrue(toast("该手机号未注册"));
        type(form, R.id.et_phone, "13900000051");
        find.findViewById(R.id.btn_confirm_code).performClick();
        assertTrue(toast("验证码发送成功"));
        // The code the server kept for 13900000051 is typed in, as a user would read it from the
        // SMS.
        type(form, R.id.et_confirm_code, run.server.smsCode("13900000051"));
        type(form, R.id.et_psw, "newpass1");
        type(form, R.id.et_psw_confirm, "newpass2");
        find.findViewById(R.id.btn_find).performClick();
        // Mismatched passwords are refused; the reset goes through only once both fields match.
        assertTrue(toast("密码不一致"));
        type(form, R.id.et_psw_confirm, "newpass1");
        find.findViewById(R.id.btn_find).performClick();
        assertTrue(toast("密码重置成功,请重新登录"));
        assertTrue(find.isFinishing());

        // The password page of the still-open login screen now takes the new password. The login
        // finishes and stores the user under that phone number.
        type(pass, R.id.et_zh, "13900000051");
        type(pass, R.id.et_mima, "newpass1");
        pass.findViewById(R.id.btn_login).performClick();
        assertTrue(waitFor(login::isFinishing));
        assertTrue(AppPrefs.isLogin());
        assertEquals("13900000051", AppPrefs.getUserInfo().getPhoneNum());
    }

    /** A registered number gets the server's 1001; from the third SMS of a session the server asks for the picture code. */
    @Test
    public void smsRulesOnRegistration() {
        Main main = run.launchToMain();
        MySelfView me = logInThenOut(main, "13900000061");
        // openRegistration reaches the registration screen from the logged-out Me tab.
        UserPhoneNumberRegistActivity reg = RegisterJobTest.openRegistration(run, main, me);
        View form = reg.findViewById(android.R.id.content);
        View send = reg.findViewById(R.id.btn_confirm_code);

        type(form, R.id.user_regist_phone_number, "13900000061");
        send.performClick();
        // 13900000061 was registered by the login above, so the send is refused.
        assertTrue(toast("该手机号已注册，请直接登录"));

        // the log-out cleared the cookies: a new session, whose first two sends need no picture code
        type(form, R.id.user_regist_phone_number, "13900000062");
        for (int i = 0; i < 2; i++) {
            // Clearing the toasts first means toast() can only match this send's toast, not the
            // one from the previous round.
            org.robolectric.shadows.ShadowToast.reset();
            send.performClick();
            assertTrue(toast("验证码发送成功"));
            assertFalse(send.isEnabled());
            // idleFor moves the looper's clock 61 s, past the 60 s count-down that keeps send
            // disabled.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
            assertTrue(send.isEnabled());   // after the 60 s count-down
        }
        send.performClick();
        // The third send of the session is refused until a picture code is typed, and the
        // picture-code field appears.
        assertTrue(toast("请输入图片验证码"));
        assertEquals(View.VISIBLE, reg.findViewById(R.id.validate_code_view).getVisibility());
        AppRun.settle(() -> false, 1500);
        type(form, R.id.et_validate_code, "x");
        send.performClick();
        assertTrue(toast("图片验证码错误"));
        AppRun.settle(() -> false, 1500);
        // After the wrong code x, the right one is read from the server by the session's cookie
        // value.
        String picture = run.server.pictureCode(sessionId());
        assertNotNull(picture);
        type(form, R.id.et_validate_code, picture);
        send.performClick();
        assertTrue(toast("验证码发送成功"));
    }

    /**
     * Reads the sid cookie from the app's cookie store; its value is the key the server keeps the
     * picture code under. With no sid, the test fails.
     */
    private static String sessionId() {
        for (Cookie c : AppGlobals.getCookieStore().getCookies()) {
            if (c.getName().equals("sid")) {
                return c.getValue();
            }
        }
        throw new AssertionError("no session cookie");
    }
}
