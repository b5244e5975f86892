/*
 * Drives the passenger screens end to end under Robolectric: each test starts a fresh AppRun, logs
 * in, walks from the Me tab into settings and then checks the texts of views and dialogs. The
 * first test adds two passengers, reopens the list to find them, edits the first row, and deletes
 * the second row in edit mode. The second test drops the session before opening the list and
 * expects the app to move to a login screen with its login flag cleared. The static helpers take
 * the run or the view they work on as a parameter instead of reading the field.
 */
package com.ixnorix.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.ixnorix.android.AppRun;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.activities.PassengerAddUpdateActivity;
import com.ixnorix.android.activities.PassengerListActivity;
import com.ixnorix.android.activities.SettingActivity;
import com.ixnorix.android.activities.view.MySelfView;
import com.ixnorix.android.phone.Main;
import com.ixnorix.android.phone.provider.UserProvider;
import com.ixnorix.android.utils.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Frequent travellers, from Me → settings → passengers: add (with the date picker), edit, delete. */
@RunWith(RobolectricTestRunner.class)
public class PassengerJobTest {

    /**
     * Created before each test and stopped after it, so each test works on its own run.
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

    /** Signs in through the app's login screen (AppRun.loginAs). */
    static void login(AppRun run, String phone) {
        run.loginAs(phone);
    }

    /** Main after start, with the Me tab shown. */
    static MySelfView meTab(Main main) {
        // The click's work is idled through before the search; the tab's content is then found by
        // type in the window's decor view, and a missing one fails the test with the message
        // below.
        main.findViewById(R.id.me).performClick();
        AppRun.idle();
        MySelfView me = find(main.getWindow().getDecorView(), MySelfView.class);
        assertNotNull("the Me tab is not built", me);
        return me;
    }

    /**
     * Depth-first search that checks a view before its children and returns the first view, root
     * included, that is an instance of type, or null if none is. Children are visited in index
     * order, so a match in an earlier branch wins: for a root holding [TextView,
     * LinearLayout[MySelfView]], the TextView and LinearLayout are checked and then the MySelfView
     * is returned.
     */
    static <T> T find(View root, Class<T> type) {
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

    /** Like AppRun.settle, but lets the app's delayed posts fall due: the main looper's clock moves on by 50 ms a step. */
    static boolean pass(java.util.function.BooleanSupplier condition, long millis) {
        // The deadline uses the wall clock, but each step moves the looper's clock by 50 ms, and
        // the 20 ms sleep bounds the count: 5000 ms gives at most about 250 steps, so about 12.5 s
        // of looper time.
        long end = System.currentTimeMillis() + millis;
        do {
            // idleFor runs every main-looper task that falls due within the next 50 ms, including
            // tasks posted with a delay.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early with false instead of rethrowing.
                return false;
            }
        } while (System.currentTimeMillis() < end);
        // One last check after the deadline, without moving the clock again.
        return condition.getAsBoolean();
    }

    /** The texts of every dialog that is showing. */
    static String dialogTexts() {
        StringBuilder out = new StringBuilder();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // ShadowDialog keeps every dialog shown so far, so dismissed ones are skipped here.
            if (dialog.isShowing()) {
                out.append(AppRun.texts(dialog.getWindow().getDecorView()));
            }
        }
        return out.toString();
    }

    static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN at (1,1) is sent, with no UP. The birthday field below opens its picker
        // from this touch.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        AppRun.idle();
    }

    private SettingActivity openSettings() {
        Main main = run.launchToMain();
        // Every test here uses the same fixed phone number to sign in.
        login(run, "13800000034");
        MySelfView me = meTab(main);
        me.findViewById(R.id.header_setting).performClick();
        return run.openNext(main);
    }

    private void save(PassengerAddUpdateActivity edit, String nameZh, String enFamily) {
        ((EditText) edit.findViewById(R.id.passenger_zh_family_name_edit_text)).setText(nameZh);
        ((EditText) edit.findViewById(R.id.passenger_en_family_name_edit_text)).setText(enFamily);
        // Saving is judged by the form finishing. If it has not finished within 5 s, the texts of
        // the dialogs still showing become the failure message.
        edit.findViewById(R.id.addBtn).performClick();
        assertTrue(dialogTexts(), pass(edit::isFinishing, 5000));
    }

    @Test
    public void addEditAndDeletePassengers() {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.setting_passenger_view).performClick();
        PassengerListActivity list = run.openNext(settings);
        View root = list.getWindow().getDecorView();
        // Before anything is added for this login, the list shows its no-data view.
        assertTrue(AppRun.settle(() -> list.findViewById(R.id.no_data_view).getVisibility() == View.VISIBLE, 5000));

        // add: an empty Chinese name is refused by the form itself
        list.findViewById(R.id.btn_add_passenger).performClick();
        PassengerAddUpdateActivity add = run.openNext(list);
        add.findViewById(R.id.addBtn).performClick();
        AppRun.idle();
        assertTrue(dialogTexts(), dialogTexts().contains("请输入中文姓名"));
        // The refusal dialog is dismissed so that the next getLatestDialog call returns the date
        // picker.
        ShadowDialog.getLatestDialog().dismiss();
        // the birthday comes from the date picker
        EditText birthday = add.findViewById(R.id.passenger_birthday_edit_text);
        touch(birthday);
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.ok).performClick();
        AppRun.idle();
        // Confirming the picker's default fills the field as four, two and two digits joined by
        // hyphens.
        assertTrue(birthday.getText().toString(), birthday.getText().toString().matches("\\d{4}-\\d{2}-\\d{2}"));
        save(add, "张三", "ZHANG");
        list.findViewById(R.id.btn_add_passenger).performClick();
        save(run.openNext(list), "李四", "LI");

        // A new list activity is opened from an intent so it loads the two passengers saved since
        // the first list opened.
        PassengerListActivity again = (PassengerListActivity) run.open(new android.content.Intent(list, PassengerListActivity.class));
        View listRoot = again.getWindow().getDecorView();
        assertTrue(AppRun.texts(listRoot), AppRun.waitForText(listRoot, "李四"));
        assertTrue(AppRun.texts(listRoot).contains("张三"));

        // edit: a row opens the form with that passenger
        ListView rows = again.findViewById(R.id.listView);
        // Row 0 is expected to be the first passenger added, as the form's name field confirms.
        View first = rows.getChildAt(0);
        first.performClick();
        PassengerAddUpdateActivity edit = run.openNext(again);
        assertEquals("张三", ((EditText) edit.findViewById(R.id.passenger_zh_family_name_edit_text)).getText().toString());
        save(edit, "张三丰", "ZHANG");

        // delete: edit mode shows the delete icons, the dialog confirms
        PassengerListActivity third = (PassengerListActivity) run.open(new android.content.Intent(list, PassengerListActivity.class));
        View thirdRoot = third.getWindow().getDecorView();
        assertTrue(AppRun.texts(thirdRoot), AppRun.waitForText(thirdRoot, "张三丰"));
        third.findViewById(R.id.header_txt_btn).performClick();
        AppRun.idle();
        ListView thirdRows = third.findViewById(R.id.listView);
        // With 张三丰 in row 0, row 1 is 李四; its delete icon only acts in the edit mode switched on
        // above.
        thirdRows.getChildAt(1).findViewById(R.id.delete_icon).performClick();
        AppRun.idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.delete).performClick();
        // The deletion is awaited with pass because the list does not drop the row by the time the
        // click returns.
        assertTrue(pass(() -> !AppRun.texts(thirdRoot).contains("李四"), 5000));
        assertTrue(AppRun.texts(thirdRoot).contains("张三丰"));
    }

    @Test
    public void anExpiredSessionAsksForLoginAgain() {
        SettingActivity settings = openSettings();
        // The login flag is set just before the user provider logs out, so the app still counts as
        // signed in when the list's request is answered with 4003.
        AppPrefs.putLogin(true);
        new UserProvider().userLogout(run.app);
        settings.findViewById(R.id.setting_passenger_view).performClick();
        PassengerListActivity list = run.openNext(settings);
        // the list answers 4003: the app logs out and opens its login screen
        assertTrue(AppRun.settle(() -> org.robolectric.Shadows.shadowOf(list).peekNextStartedActivity() != null, 5000));
        String next = org.robolectric.Shadows.shadowOf(list).peekNextStartedActivity().getComponent().getClassName();
        assertTrue(next, next.contains("Login"));
        // The flag set above is cleared by the app's own logout handling.
        assertFalse(AppPrefs.isLogin());
    }
}
