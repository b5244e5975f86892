package com.ixnorix.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixnorix.android.AppRun;
import com.ixnorix.android.activities.view.MySelfView;
import com.ixnorix.android.agora.ChannelActivity;
import com.ixnorix.android.phone.Main;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.application.AppDataCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Customer service from the Me tab: the phone lines, the online chat (stand-in) and the voice call. */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobTest {

    private AppRun run;

    @Before
    public void setUp() {
        run = AppRun.start();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** The row of a dialog's list that shows the text. */
    static View row(Dialog dialog, String text) {
        ListView list = PassengerJobTest.find(dialog.getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRun.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " is not in " + AppRun.texts(list));
    }

    private Dialog openService(MySelfView me) {
        View phone = me.findViewById(R.id.header_telephone);
        phone.performClick();
        AppRun.idle();
        if (!AppDataCache.telephoneLoaded) {
            // before the list has come in the app says so and loads it; the user taps again
            assertTrue(PassengerJobTest.pass(() -> AppDataCache.telephoneLoaded, 5000));
            phone.performClick();
            AppRun.idle();
        }
        Dialog service = ShadowDialog.getLatestDialog();
        assertTrue(PassengerJobTest.dialogTexts(), PassengerJobTest.dialogTexts().contains("在线客服"));
        return service;
    }

    @Test
    public void phoneChatAndVoiceCall() {
        Main main = run.launchToMain();
        MySelfView me = PassengerJobTest.meTab(main);
        // logged out, the voice call asks for a login first; once it succeeds, the call screen is started
        row(openService(me), "语音客服").performClick();
        assertEquals(com.ixnorix.android.activities.UserLoginActivity.class.getName(),
                Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        PassengerJobTest.login(run, "13800000040");
        assertEquals(ChannelActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // the phone lines: two countries, a number is called after the confirm dialog
        Dialog service = openService(me);
        assertTrue(PassengerJobTest.dialogTexts().contains("客服电话"));
        assertTrue(PassengerJobTest.dialogTexts().contains("语音客服"));
        row(service, "客服电话").performClick();
        AppRun.idle();
        Dialog lines = ShadowDialog.getLatestDialog();
        assertTrue(PassengerJobTest.dialogTexts(), PassengerJobTest.dialogTexts().contains("400-000-0000"));
        assertTrue(PassengerJobTest.dialogTexts().contains("+61 2 0000 0000"));
        row(lines, "400-000-0000").performClick();
        AppRun.idle();
        Dialog call = ShadowDialog.getLatestDialog();
        call.findViewById(R.id.call_view).performClick();
        Intent dial = Shadows.shadowOf(run.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertTrue(dial.getDataString(), dial.getDataString().replace("-", "").contains("4000000000"));

        // the online chat: the group list, then the chat stand-in, which opens no chat
        service = openService(me);
        row(service, "在线客服").performClick();
        AppRun.idle();
        Dialog groups = ShadowDialog.getLatestDialog();
        assertTrue(PassengerJobTest.dialogTexts(), PassengerJobTest.dialogTexts().contains("售前咨询"));
        PassengerJobTest.find(groups.getWindow().getDecorView(), ListView.class).getChildAt(0).findViewById(R.id.select_kefu).performClick();
        AppRun.idle();
        assertTrue(!groups.isShowing());
        assertNull(Shadows.shadowOf(run.app).getNextStartedActivity());

        // the voice call opens the call screen; the voice engine cannot load here, so the call ends and the screen closes
        service = openService(me);
        row(service, "语音客服").performClick();
        Intent voice = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(ChannelActivity.class.getName(), voice.getComponent().getClassName());
        ChannelActivity channel = (ChannelActivity) run.open(voice);
        assertTrue(PassengerJobTest.pass(channel::isFinishing, 3000));
    }
}
