package com.ixnorix.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnorix.android.AppRun;
import com.ixnorix.android.activities.AboutMeActivity;
import com.ixnorix.android.activities.ChangeUrlActivity;
import com.ixnorix.android.activities.SettingActivity;
import com.ixnorix.android.activities.view.MySelfView;
import com.ixnorix.android.phone.Main;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.UserProvider;
import com.ixnorix.android.request.ItripClient;
import com.ixnorix.android.utils.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandinServer;

/** Settings and sharing the app from them, about, the server switch behind its gate, logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobTest {

    private AppRun run;

    @Before
    public void setUp() {
        run = AppRun.start();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private SettingActivity openSettings(Main main) {
        MySelfView me = PassengerJobTest.meTab(main);
        me.findViewById(R.id.header_setting).performClick();
        return run.openNext(main);
    }

    @Test
    public void clearCacheCheckUpdateShareAndLogOut() {
        Main main = run.launchToMain();
        PassengerJobTest.login(run, "13800000044");
        SettingActivity settings = openSettings(main);
        TextView cacheSize = settings.findViewById(R.id.setting_cache_size);
        assertTrue(PassengerJobTest.pass(() -> cacheSize.getText().length() > 0, 5000));

        // clearing the cache wipes the stored settings but the few the code keeps (the currency among them)
        AppPrefs.putProductId("1001");
        AppPrefs.putInt("CURRENCY", 1);
        AppPrefs.commit();
        settings.findViewById(R.id.setting_clear_cache).performClick();
        assertTrue(PassengerJobTest.pass(() -> "清除缓存成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(AppPrefs.getProductHistory().isEmpty());
        assertEquals(1, AppPrefs.getInt("CURRENCY", 12));

        // the update check goes to Bugly's upgrade module, which has not been started here
        settings.findViewById(R.id.setting_check_udpate).performClick();
        AppRun.idle();

        // share the app: the board offers the WeChat platforms; the share stand-in answers cancelled
        settings.findViewById(R.id.user_center_menu_share_app_view).performClick();
        AppRun.idle();
        Dialog board = ShadowDialog.getLatestDialog();
        assertTrue(PassengerJobTest.dialogTexts(), PassengerJobTest.dialogTexts().contains("WEIXIN"));
        ((android.app.AlertDialog) board).getListView().performItemClick(null, 1, 1);
        AppRun.idle();
        assertEquals("取消了", ShadowToast.getTextOfLatestToast());

        // log out: "cancel" in the confirm dialog sends nothing and keeps the page; then confirm, the server ends the session, the page closes
        settings.findViewById(R.id.user_center_log_out_view).performClick();
        AppRun.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        AppRun.idle();
        assertTrue(!ShadowDialog.getLatestDialog().isShowing() && !settings.isFinishing());
        assertEquals(null, run.server.cookiesOf("logout"));
        settings.findViewById(R.id.user_center_log_out_view).performClick();
        AppRun.idle();
        assertTrue(PassengerJobTest.dialogTexts(), PassengerJobTest.dialogTexts().contains("确定要退出登录吗"));
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertTrue(PassengerJobTest.pass(settings::isFinishing, 5000));
        assertTrue(PassengerJobTest.pass(() -> run.server.cookiesOf("logout") != null, 5000));
    }

    @Test
    public void aboutPageOpensTheServerSwitchBehindItsPassword() throws Exception {
        Main main = run.launchToMain();
        SettingActivity settings = openSettings(main);
        settings.findViewById(R.id.user_center_about_me_view).performClick();
        AboutMeActivity about = run.openNext(settings);
        TextView version = about.findViewById(R.id.about_version_view);
        assertTrue(version.getText().toString(), version.getText().toString().contains("4.4.9.9"));

        // six taps do nothing; the seventh asks for the password
        for (int i = 0; i < 6; i++) {
            version.performClick();
        }
        AppRun.idle();
        assertNull(Shadows.shadowOf(about).peekNextStartedActivity());
        version.performClick();
        AppRun.idle();
        assertTrue(PassengerJobTest.dialogTexts(), PassengerJobTest.dialogTexts().contains("输入密码"));
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        // the password box of the popup: a wrong word keeps the gate shut
        java.lang.reflect.Field popup = AboutMeActivity.class.getDeclaredField("seacherServerPop");
        popup.setAccessible(true);
        EditText pwd = ((razerdp.basepopup.BasePopupWindow) popup.get(about)).getPopupWindowView().findViewById(R.id.pwd);
        pwd.setText("1234");
        version.performClick();
        AppRun.idle();
        assertNull(Shadows.shadowOf(about).peekNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        // the word the code compares, typed into the box, opens the switch on the next tap
        pwd.setText("tourco");
        version.performClick();
        ChangeUrlActivity change = run.openNext(about);

        // the switch refuses an empty host
        EditText host = change.findViewById(R.id.url_host);
        host.setText("");
        change.findViewById(R.id.change).performClick();
        assertEquals("请输入主地址", ShadowToast.getTextOfLatestToast());

        // point the app at a second server
        StandinServer other = StandinServer.start(0);
        try {
            host.setText(other.baseUrl());
            ((EditText) change.findViewById(R.id.url_wap)).setText(other.baseUrl());
            ((EditText) change.findViewById(R.id.url_pic)).setText(other.baseUrl() + "image/uploadpic2");
            ((EditText) change.findViewById(R.id.url_pay)).setText(other.baseUrl());
            change.findViewById(R.id.change).performClick();
            assertEquals("切换成功", ShadowToast.getTextOfLatestToast());
            assertEquals(other.baseUrl(), ItripClient.getItripRequestHost());
            // the next screen's request goes to the other server
            new UserProvider().userValidateLogin(run.app);
            assertNotNull(other.cookiesOf("login/validateLogin"));
            assertNull(run.server.cookiesOf("login/validateLogin"));
        } finally {
            other.stop();
        }
    }
}
