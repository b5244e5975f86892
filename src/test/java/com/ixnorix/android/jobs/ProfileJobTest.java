/*
 * Drives the Me tab and the profile screens end to end under Robolectric, checking the toasts,
 * dialogs and view texts the app shows against what the server in AppRun records. Each test gets a
 * fresh AppRun from setUp, which tearDown stops, so each test logs in with its own phone number.
 * loggedInMeTab is the shared first step: it checks the logged-out tab, logs in, and returns the
 * tab once it shows the user. manageProfile edits every profile field through its own edit screen,
 * then reopens the profile and expects each change to come back.
 */
package com.ixnorix.android.jobs;

import static com.ixnorix.android.jobs.LoginJobTest.toast;
import static com.ixnorix.android.jobs.LoginJobTest.type;
import static com.ixnorix.android.jobs.LoginJobTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixnorix.android.AppRun;
import com.ixnorix.android.activities.UserManageActivity;
import com.ixnorix.android.activities.UserManageEditActivity;
import com.ixnorix.android.activities.UserMergeEmailActivity;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.activities.view.MySelfView;
import com.ixnorix.android.phone.Main;
import com.ixnorix.android.phone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


/** The Me tab, and my profile and its edit screens. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {

    /**
     * The app run for one test: created in setUp and stopped in tearDown.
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

    /**
     * Checks the logged-out state first (login part visible, a login text, no picture), then logs
     * in as phone and clicks R.id.main before reopening the Me tab. The returned view is the same
     * MySelfView object that was checked before the login.
     */
    private MySelfView loggedInMeTab(Main main, String phone) {
        MySelfView me = LoginJobTest.meTab(main);
        assertEquals(View.VISIBLE, me.findViewById(R.id.user_login_part).getVisibility());
        assertTrue(AppRun.texts(me).contains("登录"));
        assertFalse(me.findViewById(R.id.user_image).isShown());
        run.loginAs(phone);
        main.findViewById(R.id.main).performClick();
        LoginJobTest.meTab(main);
        // The user label is built from the last four digits of the number:
        // "13900000071".substring(7) is "0071", so the tab must show "用户0071".
        assertTrue(waitFor(() -> me.findViewById(R.id.user_login_part).getVisibility() == View.GONE
                && AppRun.texts(me).contains("用户" + phone.substring(7))));
        // only the user's part: no login prompt, picture shown
        assertFalse(AppRun.texts(me), AppRun.texts(me).contains("登录"));
        assertTrue(me.findViewById(R.id.user_image).isShown());
        return me;
    }

    @Test
    public void meTabShowsTheAccount() {
        Main main = run.launchToMain();
        MySelfView me = loggedInMeTab(main, "13900000071");
        String shown = AppRun.texts(me);
        assertTrue(shown, shown.contains("13900000071"));
        // A new account shows zero coupons. The labels wrapped in newlines must appear as whole
        // lines, so a label that is only part of a longer text does not match.
        assertTrue(shown, shown.contains("优惠券 0") && shown.contains("\n购物车\n") && shown.contains("\n我的点评\n"));
        assertEquals(View.VISIBLE, me.findViewById(R.id.user_center_menu_banner_view).getVisibility());
        assertTrue(shown, shown.contains("出行前查看电子票"));
        me.findViewById(R.id.user_center_menu_banner_view).performClick();
        // The banner click starts an activity, and the url extra of its intent must be the
        // ticket-list link.
        Intent banner = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals("itrip://ticketlist", banner.getStringExtra("url"));

        // logged out from the settings: the login prompt again, the number gone
        me.findViewById(R.id.header_setting).performClick();
        Activity settings = run.openNext(main);
        AppRun.tap(settings.getWindow().getDecorView(), "退出登录");
        // The tap on "退出登录" raises a confirmation dialog, and its positive button completes the
        // logout.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertTrue(waitFor(() -> me.findViewById(R.id.user_login_part).isShown()));
        shown = AppRun.texts(me);
        assertTrue(shown, shown.contains("登录") && !shown.contains("13900000071"));
    }

    /** Saves an edit screen with the header's "save" text. */
    private static void save(Activity edit) {
        // Clears the toast record first, so a toast check made after this save cannot match a
        // toast from an earlier step.
        ShadowToast.reset();
        ((HeaderView) edit.findViewById(R.id.header_view)).getHeaderTxtBtn().performClick();
    }

    @Test
    public void manageProfile() {
        Main main = run.launchToMain();
        MySelfView me = loggedInMeTab(main, "13900000072");
        me.findViewById(R.id.user_name_part).performClick();
        UserManageActivity manage = run.openNext(main);
        // The phone text fills in after loading, so the check waits. contentEquals compares the
        // String with the CharSequence that getText returns.
        assertTrue(waitFor(() -> "13900000072".contentEquals(((TextView) manage.findViewById(R.id.phone_text)).getText())));

        manage.findViewById(R.id.nick_name_view).performClick();
        UserManageEditActivity edit = run.openNext(manage);
        // An empty nickname is rejected with a format-error toast before the valid one is saved.
        type(edit.findViewById(android.R.id.content), R.id.user_nick_name_edit_text, "");
        save(edit);
        assertTrue(toast("昵称格式不正确"));
        type(edit.findViewById(android.R.id.content), R.id.user_nick_name_edit_text, "小明");
        save(edit);
        assertTrue(toast("修改昵称成功！"));

        manage.findViewById(R.id.zh_name_view).performClick();
        edit = run.openNext(manage);
        type(edit.findViewById(android.R.id.content), R.id.user_zh_name_edit_text, "张三");
        save(edit);
        assertTrue(toast("修改中文姓名成功！"));

        manage.findViewById(R.id.en_name_view).performClick();
        edit = run.openNext(manage);
        type(edit.findViewById(android.R.id.content), R.id.user_en_family_name_edit_text, "ZHANG");
        type(edit.findViewById(android.R.id.content), R.id.user_en_given_name_edit_text, "SAN");
        save(edit);
        assertTrue(toast("修改英文姓名成功！"));

        manage.findViewById(R.id.sex_view).performClick();
        edit = run.openNext(manage);
        View sexField = edit.findViewById(R.id.sex_edit_text);
        // The sex field is driven by a raw ACTION_DOWN touch at (1, 1), not by a click. That touch
        // raises the choice dialog, and item 1 is the choice that the final check expects to show
        // as "女".
        sexField.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        save(edit);
        assertTrue(toast("修改性别成功！"));

        manage.findViewById(R.id.birthday_view).performClick();
        edit = run.openNext(manage);
        type(edit.findViewById(android.R.id.content), R.id.user_birthday_edit_text, "1990-05-01");
        save(edit);
        // The birthday save is judged by the screen finishing, not by a toast. The copy is needed
        // because edit is reassigned below, and a lambda can only capture an effectively final
        // variable.
        UserManageEditActivity birthday = edit;
        assertTrue(waitFor(birthday::isFinishing));

        manage.findViewById(R.id.password_view).performClick();
        edit = run.openNext(manage);
        View form = edit.findViewById(android.R.id.content);
        type(form, R.id.user_old_password_edit_text, "guess123");
        type(form, R.id.user_new_password_edit_text, "secret77");
        type(form, R.id.user_new_password2_edit_text, "secret77");
        save(edit);
        // Saving a password first asks for confirmation. Tapping "是" sends the change, and because
        // the old password does not match, the expected result is the "原密码错误" toast.
        assertTrue(LoginJobTest.dialogText().contains("是否修改密码？"));
        AppRun.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是");
        assertTrue(toast("原密码错误"));

        manage.findViewById(R.id.email_view).performClick();
        UserMergeEmailActivity mail = run.openNext(manage);
        type(mail.findViewById(android.R.id.content), R.id.user_email_text_view, "ming@example.com");
        mail.findViewById(R.id.btn_send_email).performClick();
        assertTrue(toast("验证邮件已发送到您的邮箱（ming@example.com）中，请点击邮件中的确认链接完成验证。"));
        // Sending the verification mail closes the mail screen straight away, so this check does
        // not wait.
        assertTrue(mail.isFinishing());

        // the phone: a code to the current number, then the new number with its own code
        manage.findViewById(R.id.phone_view).performClick();
        edit = run.openNext(manage);
        form = edit.findViewById(android.R.id.content);
        // The image code is read back from the ValidateCodeHelper singleton, which holds the code
        // the screen expects.
        type(form, R.id.et_image_validate_code, com.ixnorix.android.utils.ValidateCodeHelper.getInstance().getCode());
        edit.findViewById(R.id.user_manage_edit_btn_confirm_text_view).performClick();
        // The SMS code reaches the server asynchronously, so the test waits until the server holds
        // a code for the current number.
        assertTrue(waitFor(() -> run.server.smsCode("13900000072") != null));
        type(form, R.id.user_phone_num_validate1_edit_text, run.server.smsCode("13900000072"));
        edit.findViewById(R.id.btn_login).performClick();
        assertTrue(toast("验证成功！"));
        // A successful verification opens the new-number screen from the edit screen, not from
        // manage.
        com.ixnorix.android.activities.UserMergePhoneActivity newPhone = run.openNext(edit);
        View phoneForm = newPhone.findViewById(android.R.id.content);
        // The new number goes into the field with id user_old_phone_num_text_view. It then gets
        // its own SMS code, just as the current number did.
        type(phoneForm, R.id.user_old_phone_num_text_view, "13900000073");
        newPhone.findViewById(R.id.user_manage_edit_btn_confirm_text_view).performClick();
        assertTrue(waitFor(() -> run.server.smsCode("13900000073") != null));
        type(phoneForm, R.id.user_phone_num_validate1_edit_text, run.server.smsCode("13900000073"));
        newPhone.findViewById(R.id.btn_login).performClick();
        assertTrue(toast("关联手机成功！"));

        // the avatar: a picture from the gallery, uploaded, then set as the portrait
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // The portrait click offers a choice, and item 1 is the gallery entry, as the
        // ACTION_GET_CONTENT check below confirms.
        manage.findViewById(R.id.portrait_view).performClick();
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent gallery = null;
        // Drains every intent started so far and keeps the last one. If none was started, gallery
        // stays null and the getAction call below fails.
        for (Intent i; (i = Shadows.shadowOf(manage).getNextStartedActivity()) != null; ) {
            gallery = i;
        }
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // Writes a real 8x8 PNG to the cache directory, so the result handed back points at a file
        // that can be decoded.
        java.io.File picture = new java.io.File(manage.getCacheDir(), "me.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        // Delivers the file URI as the gallery's RESULT_OK answer. That starts the upload, and its
        // progress dialog closes when the upload ends.
        Shadows.shadowOf(manage).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
        // The dialog is captured now, before any later dialog replaces it as the latest, and it
        // must be final for the lambda.
        android.app.Dialog uploading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(waitFor(() -> !uploading.isShowing()));

        // linked accounts: the sign-in stand-in answers cancelled, so nothing is linked
        manage.findViewById(R.id.qq_view).performClick();
        AlertDialog link = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(link);
        // The positive button starts the link. idle runs the queued main-looper work, so the
        // cancelled answer is handled before the profile is reopened.
        link.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();

        // the profile as the server now holds it
        me.findViewById(R.id.user_name_part).performClick();
        UserManageActivity again = run.openNext(main);
        View rows = again.getWindow().getDecorView();
        // The English name shows as family name and given name joined by a space ("ZHANG SAN").
        // The first argument prints the screen texts if the wait fails.
        assertTrue(AppRun.texts(rows), waitFor(() -> AppRun.texts(rows).contains("小明")
                && AppRun.texts(rows).contains("张三") && AppRun.texts(rows).contains("1990-05-01")
                && AppRun.texts(rows).contains("ZHANG SAN") && AppRun.texts(rows).contains("女")
                && AppRun.texts(rows).contains("13900000073")
                && AppRun.texts(rows).contains("ming@example.com")));
        // The portrait view's tag holds the image URL, and the uploaded picture must be served
        // from the server's upload/ path.
        assertTrue(String.valueOf(again.findViewById(R.id.portrait_image).getTag()).startsWith(run.server.baseUrl() + "upload/"));
    }
}
