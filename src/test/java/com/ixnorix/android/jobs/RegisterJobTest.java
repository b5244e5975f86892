/*
 * Registers a new account by phone. The test starts from the Me tab's login button, hits each
 * validation message of the registration form, then signs up successfully. Each test gets a fresh
 * AppRun plus LoginJobTest.startProviders in setUp, and tearDown stops the run. openRegistration
 * is static and package-visible, so other tests can reach the same page from their own run, main
 * screen and Me tab.
 */
package com.ixnorix.android.jobs;

import static com.ixnorix.android.jobs.LoginJobTest.toast;
import static com.ixnorix.android.jobs.LoginJobTest.type;
import static com.ixnorix.android.jobs.LoginJobTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ixnorix.android.AppRun;
import com.ixnorix.android.activities.UserLoginActivity;
import com.ixnorix.android.activities.UserPhoneNumberRegistActivity;
import com.ixnorix.android.activities.fragment.PhoneLoginFragment;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.activities.view.MySelfView;
import com.ixnorix.android.phone.Main;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.utils.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Register by phone number from the login screen (the e-mail registration runs in LoginJobTest). */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {

    private AppRun run;

    @Before
    public void setUp() {
        run = AppRun.start();
        LoginJobTest.startProviders();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** Me tab → login → "注册": the phone registration page. */
    static UserPhoneNumberRegistActivity openRegistration(AppRun run, Main main, MySelfView me) {
        me.findViewById(R.id.login).performClick();
        UserLoginActivity login = run.openNext(main);
        // The way into registration is the header text button of the phone-login page. That page
        // is found as the PhoneLoginFragment inside the login activity.
        LoginJobTest.find(LoginJobTest.page(login, PhoneLoginFragment.class), HeaderView.class).getHeaderTxtBtn().performClick();
        return run.openNext(login);
    }

    @Test
    public void registerByPhone() {
        Main main = run.launchToMain();
        MySelfView me = LoginJobTest.meTab(main);
        UserPhoneNumberRegistActivity reg = openRegistration(run, main, me);
        View form = reg.findViewById(android.R.id.content);

        // Submitting the empty form reports the missing code first.
        reg.findViewById(R.id.btn_regist).performClick();
        assertTrue(toast("请输入验证码"));
        type(form, R.id.user_regist_phone_number, "13900000041");
        reg.findViewById(R.id.btn_confirm_code).performClick();
        assertTrue(toast("验证码发送成功"));
        // The code is read from the server's record for the number, after the toast has confirmed
        // that it was sent.
        type(form, R.id.et_confirm_code, run.server.smsCode("13900000041"));
        // A 3-character password falls below the 6–16 length range and is rejected before the
        // valid one is tried.
        type(form, R.id.et_mima, "123");
        reg.findViewById(R.id.btn_regist).performClick();
        assertTrue(toast("密码长度为6-16位"));
        type(form, R.id.et_mima, "secret66");
        reg.findViewById(R.id.btn_regist).performClick();
        assertTrue(toast("注册成功"));
        // A successful sign-up finishes the page and stores the login in AppPrefs. The Me tab then
        // shows "用户0041", built from the last four digits of 13900000041.
        assertTrue(reg.isFinishing());
        assertTrue(AppPrefs.isLogin());
        assertEquals("13900000041", AppPrefs.getUserInfo().getPhoneNum());
        assertTrue(waitFor(() -> AppRun.texts(me).contains("用户0041")));
    }
}
