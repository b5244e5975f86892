/*
 * Tests UserLoginActivity, whose ViewPager pages are fragments: the phone page at item 0, the SMS
 * code page at 1 and the bind page at 2 in these runs. Registration, password recovery and phone
 * binding are tested against AppRun's test server as well. Most steps tap a view and then wait,
 * either with AppRun.settle or with waitFor, which also moves the main looper's clock because the
 * code posts delayed work. setUp starts an AppRun and the manifest's content provider before each
 * test, and tearDown stops the run. The static helpers find, type, dialogText, page, toast and
 * waitFor can also be called from the package's other tests, and LegacyAccountTest uses type and
 * dialogText.
 */
package com.ixnorix.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixnorix.android.AppRun;
import com.ixnorix.android.activities.UserLoginActivity;
import com.ixnorix.android.activities.view.MySelfView;
import com.ixnorix.android.phone.Main;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.utils.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.ixnorix.android.activities.UserPhoneNumberRegistActivity;
import com.ixnorix.android.activities.UserFindPasswordActivity;
import com.ixnorix.android.activities.UserFindPasswordByPhoneActivity;
import com.ixnorix.android.activities.UserRegistActivity;
import com.ixnorix.android.activities.WebInfoActivity;
import com.ixnorix.android.activities.fragment.BindPhoneFragment;
import com.ixnorix.android.activities.fragment.LoginFragment;
import com.ixnorix.android.activities.fragment.PhoneLoginFragment;
import com.ixnorix.android.activities.view.HeaderView;
import org.robolectric.Shadows;

/** Log in by phone and SMS code, from the Me tab's login prompt. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    private AppRun run;

    @Before
    public void setUp() {
        run = AppRun.start();
        // Runs the provider as the system would at process start, before any screen of the test
        // opens.
        startProviders();
    }

    /** The content provider the manifest declares, which the system starts with the process (it initialises the Facebook SDK). */
    static void startProviders() {
        // Registers the provider under this authority.
        org.robolectric.Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider.class,
                "com.ixnorix.android.phone.FacebookInitProvider");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** Opens the Me tab and returns its view. */
    static MySelfView meTab(Main main) {
        main.findViewById(R.id.me).performClick();
        // Idles so that the tab switch has been handled, then searches the whole window. The
        // result is null when no MySelfView is found.
        AppRun.idle();
        return find(main.getWindow().getDecorView(), MySelfView.class);
    }

    static <T extends View> T find(View root, Class<T> type) {
        // Searches depth first, checking the root itself first. The first match in child order
        // wins, and null means there is none.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Gives an empty string when no dialog has been shown, so contains() checks simply fail
        // instead of throwing.
        return d == null ? "" : AppRun.texts(d.getWindow().getDecorView());
    }

    /** Taps a field (it takes the focus) and types into it. */
    static void type(View root, int id, String text) {
        EditText field = root.findViewById(id);
        // Focuses first, as a user's tap would, so code that reacts to focus sees this field.
        field.requestFocus();
        android.content.Context c = field.getContext();
        // A field's context can be a ContextWrapper around the activity. The loop unwraps until it
        // reaches an activity or a context that is no wrapper.
        while (!(c instanceof android.app.Activity) && c instanceof android.content.ContextWrapper) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        if (c instanceof android.app.Activity) {
            // Also sets the activity's current focus on its shadow, so getCurrentFocus returns
            // this field.
            Shadows.shadowOf((android.app.Activity) c).setCurrentFocus(field);
        }
        // setText fires the field's TextWatchers, as typing would.
        field.setText(text);
    }

    static void typeSmsCode(UserLoginActivity login, String code) {
        // One box per digit, so code must have at least six characters or substring throws. For
        // example, "123456" puts "1" in edit_1 and "6" in edit_6.
        int[] boxes = {R.id.edit_1, R.id.edit_2, R.id.edit_3, R.id.edit_4, R.id.edit_5, R.id.edit_6};
        for (int i = 0; i < 6; i++) {
            type(login.findViewById(android.R.id.content), boxes[i], code.substring(i, i + 1));
        }
    }

    /** The view of the login screen's page that a fragment of this class holds. */
    static View page(UserLoginActivity login, Class<?> type) {
        // Returns the first fragment of the given class whose view exists. Pages the pager has not
        // built yet have no view and are passed over, and finding none fails the test.
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    static boolean toast(String text) {
        // Compares only the latest toast, and the text must match exactly.
        return waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Like AppRun.settle, but also lets the main looper's clock run (the code posts delayed steps). */
    static boolean waitFor(java.util.function.BooleanSupplier condition) {
        return AppRun.settle(() -> {
            // Each poll moves the looper's clock 100 ms and then checks the condition. The whole
            // wait is limited to 10000 ms.
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return condition.getAsBoolean();
        }, 10000);
    }

    @Test
    public void logInByPhoneAndSmsCode() {
        Main main = run.launchToMain();
        MySelfView me = meTab(main);
        assertNotNull(me);
        // Before login, the Me tab shows its login prompt.
        assertEquals(View.VISIBLE, me.findViewById(R.id.user_login_part).getVisibility());
        me.findViewById(R.id.login).performClick();
        UserLoginActivity login = run.openNext(main);
        View page = login.findViewById(android.R.id.content);

        // no phone number: the code's own tip
        login.findViewById(R.id.btn_login).performClick();
        AppRun.idle();
        assertTrue(dialogText(), dialogText().contains("请输入手机号码"));

        // third-party sign-in: the sign-in stand-in answers "cancelled", so the login page stays
        login.findViewById(R.id.login_qq_view).performClick();
        AppRun.idle();
        assertFalse(login.isFinishing());
        assertFalse(AppPrefs.isLogin());

        type(page, R.id.et_zh, "13900000011");
        // A picture code is typed before the tap that asks for the SMS.
        type(page, R.id.code_edit, "0000");
        login.findViewById(R.id.btn_login).performClick();
        // Waits until the server holds a code for the number and the SMS code page's phone line
        // shows some text.
        assertTrue(AppRun.settle(() -> run.server.smsCode("13900000011") != null
                && ((android.widget.TextView) login.findViewById(R.id.vcode_phone_tv)).getText().length() > 0, 10000));
        String code = run.server.smsCode("13900000011");

        // a wrong SMS code: the server's 3001 message, the boxes cleared
        typeSmsCode(login, code.equals("111111") ? "222222" : "111111");
        // Waits for any toast, then checks its exact text.
        AppRun.settle(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        assertEquals("短信验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(AppPrefs.isLogin());

        // No button is tapped: filling all six boxes is enough for the page to submit.
        typeSmsCode(login, code);
        assertTrue(AppRun.settle(login::isFinishing, 10000));
        assertTrue(AppPrefs.isLogin());
        // The stored user info carries the phone number that signed in.
        assertEquals("13900000011", AppPrefs.getUserInfo().getPhoneNum());
        assertTrue(AppRun.waitForText(me, "用户0011"));
        assertEquals(View.GONE, me.findViewById(R.id.user_login_part).getVisibility());
    }

    /** Back on the SMS code page returns to the phone page, though the pager has built the bind page beside it. */
    @Test
    public void backFromTheSmsCodePageReturnsToThePhonePage() {
        // Opens the login screen directly, without Main.
        UserLoginActivity login = (UserLoginActivity) run.open(new android.content.Intent(run.app, UserLoginActivity.class));
        View page = login.findViewById(android.R.id.content);
        type(page, R.id.et_zh, "13900000012");
        type(page, R.id.code_edit, "0000");
        login.findViewById(R.id.btn_login).performClick();
        android.support.v4.view.ViewPager pager = login.findViewById(R.id.fragmeng_contant);
        // waitFor moves the clock, so the posted turn to the SMS code page (item 1) can happen.
        assertTrue(waitFor(() -> pager.getCurrentItem() == 1));
        // Calls the activity's key handler directly with a back key press.
        login.onKeyDown(android.view.KeyEvent.KEYCODE_BACK,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertFalse(login.isFinishing());
        // The activity stays open and the pager is back on item 0.
        assertEquals(0, pager.getCurrentItem());
    }

    /** Password login with an account registered by e-mail, which has no phone, then binding one. */
    @Test
    public void registerByEmailThenLogInByPasswordAndBindPhone() {
        Main main = run.launchToMain();
        MySelfView me = meTab(main);
        me.findViewById(R.id.login).performClick();
        UserLoginActivity login = run.openNext(main);
        // The header text button of the phone login page opens registration by phone.
        find(page(login, PhoneLoginFragment.class), HeaderView.class).getHeaderTxtBtn().performClick();
        UserPhoneNumberRegistActivity byPhone = run.openNext(login);
        byPhone.findViewById(R.id.header_view);
        ((HeaderView) byPhone.findViewById(R.id.header_view)).getHeaderTxtBtn().performClick();
        UserRegistActivity byEmail = run.openNext(byPhone);

        byEmail.findViewById(R.id.tv_regist_agreement).performClick();
        // The agreement link starts WebInfoActivity with the server's agreement page as its "url"
        // extra.
        android.content.Intent agreement = Shadows.shadowOf(byEmail).getNextStartedActivity();
        assertEquals(WebInfoActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals(run.server.baseUrl() + "agreement", agreement.getStringExtra("url"));

        View form = byEmail.findViewById(android.R.id.content);
        type(form, R.id.et_zh, "amy@example.com");
        type(form, R.id.et_mima, "secret66");
        // The two passwords differ, so the form stops at a toast.
        type(form, R.id.et_mima2, "secret67");
        byEmail.findViewById(R.id.btn_regist).performClick();
        assertTrue(toast("两次输入的密码不一致"));
        type(form, R.id.et_mima2, "secret66");
        byEmail.findViewById(R.id.btn_regist).performClick();
        assertTrue(waitFor(() -> dialogText().contains("注册成功")));
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // Confirming the success dialog closes both registration screens but leaves the login
        // screen open.
        assertTrue(byEmail.isFinishing());
        assertTrue(byPhone.isFinishing());
        assertFalse(login.isFinishing());

        // Switches to the password page. Idling lets its fragment build the view that page()
        // needs.
        login.findViewById(R.id.tv_change_login).performClick();
        AppRun.idle();
        View pass = page(login, LoginFragment.class);

        // the password recovery by e-mail: forgotten password -> the phone page -> the e-mail page
        pass.findViewById(R.id.tv_find_password).performClick();
        UserFindPasswordByPhoneActivity findByPhone = run.openNext(login);
        ((HeaderView) findByPhone.findViewById(R.id.header_view)).getHeaderTxtBtn().performClick();
        // The e-mail page was started for a result, which is handed back below.
        android.content.Intent toEmail = Shadows.shadowOf(findByPhone).getNextStartedActivityForResult().intent;
        // The e-mail screen is opened from the very intent that was recorded.
        UserFindPasswordActivity findByEmail = (UserFindPasswordActivity) run.open(toEmail);
        View mail = findByEmail.findViewById(android.R.id.content);
        type(mail, R.id.et_email, "bob@example.com");
        findByEmail.findViewById(R.id.btn_find).performClick();
        // An unregistered address gets the server's toast and the screen stays open.
        assertTrue(toast("该邮箱未注册"));
        type(mail, R.id.et_email, "amy@example.com");
        findByEmail.findViewById(R.id.btn_find).performClick();
        assertTrue(toast("密码找回成功，请登录邮箱查收"));
        assertTrue(findByEmail.isFinishing());
        // Hands findByEmail's result code and intent back to findByPhone, as the system would on
        // return. After that, findByPhone finishes too.
        Shadows.shadowOf(findByPhone).receiveResult(toEmail, Shadows.shadowOf(findByEmail).getResultCode(),
                Shadows.shadowOf(findByEmail).getResultIntent());
        assertTrue(findByPhone.isFinishing());
        // Back on the password page, a wrong password is tried first.
        type(pass, R.id.et_zh, "amy@example.com");
        type(pass, R.id.et_mima, "wrong66");
        pass.findViewById(R.id.btn_login).performClick();
        assertTrue(toast("用户名或密码错误"));
        type(pass, R.id.et_mima, "secret66");
        pass.findViewById(R.id.btn_login).performClick();
        // the pager builds the bind page beside the current one; the login's goBind turns to it (page 2)
        assertTrue(waitFor(() -> ((android.support.v4.view.ViewPager) login.findViewById(R.id.fragmeng_contant)).getCurrentItem() == 2));
        // The bind page's fragment view, found once the pager has turned to it.
        View bind = page(login, BindPhoneFragment.class);
        type(bind, R.id.et_zh, "13900000031");
        // Asks the server to send an SMS code to the typed number.
        bind.findViewById(R.id.tv_sms_code).performClick();
        assertTrue(toast("验证码发送成功"));
        // the number the code went to is kept as the user name the login pages fill in
        assertEquals("13900000031", AppPrefs.getUserName());
        // Types the code the server holds for that number.
        type(bind, R.id.code_sms_edit, run.server.smsCode("13900000031"));
        bind.findViewById(R.id.btn_login).performClick();
        // Binding ends the login: the screen closes, the user is signed in and the Me tab shows
        // the bound number.
        assertTrue(waitFor(login::isFinishing));
        assertTrue(AppPrefs.isLogin());
        assertTrue(AppRun.waitForText(me, "13900000031"));
    }
}
