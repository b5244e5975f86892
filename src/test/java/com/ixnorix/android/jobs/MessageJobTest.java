/*
 * Signs a user in on the test server and earns a message by claiming a coupon. It then checks
 * MessageListActivity's rows and what tapping each one starts. Finally it sends the same message
 * to PushReceiverForMessage as a broadcast and fires the resulting notification's intent. Login,
 * the Me tab and polling come from PassengerJobTest. setUp starts an AppRun for each test and
 * tearDown stops it.
 */
package com.ixnorix.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ixnorix.android.AppRun;
import com.ixnorix.android.activities.MessageListActivity;
import com.ixnorix.android.activities.view.MySelfView;
import com.ixnorix.android.phone.Main;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.ApiDataProvider;
import com.ixnorix.android.receiver.PushReceiverForMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** My messages from the server, opening one; a push message posts a notification whose tap opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobTest {

    private AppRun run;

    @Before
    public void setUp() {
        run = AppRun.start();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private static View row(ListView list, String text) {
        // Looks only at the list's current child views, that is, the rows laid out now. Finding no
        // row with the text fails the test and lists the texts that are shown.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRun.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " is not listed: " + AppRun.texts(list));
    }

    @Test
    public void messagesListOpenAndPush() throws Exception {
        Main main = run.launchToMain();
        // A signed-in user is needed for the coupon call and the message list.
        PassengerJobTest.login(run, "13800000041");
        // a coupon claimed with its code leaves a message that links to the coupon list
        assertTrue(new ApiDataProvider().couponAdd(run.app, "SYD20", "").isSuccess());

        MySelfView me = PassengerJobTest.meTab(main);
        me.findViewById(R.id.header_msg).performClick();
        MessageListActivity messages = run.openNext(main);
        View root = messages.getWindow().getDecorView();
        // Waits for the server's messages to load, using the window's texts as the failure
        // message.
        assertTrue(AppRun.texts(root), AppRun.waitForText(root, "已获得优惠券：悉尼玩乐减20"));
        assertTrue(AppRun.texts(root).contains("欢迎注册"));

        ListView list = messages.findViewById(R.id.list_view);
        // the welcome note opens nothing
        row(list, "欢迎注册").performClick();
        // Tapping the welcome row starts no activity.
        assertNull(Shadows.shadowOf(messages).getNextStartedActivity());
        // the coupon note opens the coupon list through its itrip link
        row(list, "已获得优惠券").performClick();
        Intent open = Shadows.shadowOf(messages).getNextStartedActivity();
        assertEquals("itrip://couponlist", open.getDataString());
        // The package manager resolves the link to CouponListActivity, so the manifest handles it.
        assertEquals("com.ixnorix.android.activities.CouponListActivity",
                run.app.getPackageManager().queryIntentActivities(open, 0).get(0).activityInfo.name);

        // the same message arrives as a push: the push SDK hands its payload to the receiver
        JSONObject payload = new JSONObject()
                .put("id", "1").put("openType", 2000).put("openAddr", "itrip://couponlist")
                .put("getui_title", "优惠券").put("getui_text", "已获得优惠券：悉尼玩乐减20");
        // The extras carry an action code, task and message ids, and the JSON payload as UTF-8
        // bytes.
        run.app.sendBroadcast(new Intent(run.app, PushReceiverForMessage.class)
                .putExtra("action", 10001).putExtra("taskid", "t1").putExtra("messageid", "m1")
                .putExtra("payload", payload.toString().getBytes("UTF-8")));
        NotificationManager manager = (NotificationManager) run.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits up to 5000 ms for exactly one posted notification.
        assertTrue(PassengerJobTest.pass(() -> Shadows.shadowOf(manager).size() == 1, 5000));
        Notification note = Shadows.shadowOf(manager).getAllNotifications().get(0);
        assertEquals("优惠券", Shadows.shadowOf(note).getContentTitle().toString());
        // the tap goes through MyReceiver, which opens the link
        note.contentIntent.send();
        // Idles so that the broadcast sent by the PendingIntent is handled before the check.
        AppRun.idle();
        // The activity started from the tap is recorded on the application, not on any screen.
        Intent tapped = Shadows.shadowOf(run.app).getNextStartedActivity();
        assertNotNull(tapped);
        assertEquals("itrip://couponlist", tapped.getDataString());
    }
}
