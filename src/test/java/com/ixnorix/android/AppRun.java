package com.ixnorix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnorix.android.activities.BootPageActivity;
import com.ixnorix.android.phone.Main;
import com.ixnorix.android.request.ItripClient;
import com.ixnorix.android.request.IxnorixSession;
import com.ixnorix.android.utils.AppPrefs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;
import java.util.function.BooleanSupplier;

import standin.server.StandinServer;

/**
 * A run of the app as a user starts it: the stand-in backend on 127.0.0.1, the app's host settings
 * pointed at it, then the launcher activity and the screens that the code itself opens.
 */
public final class AppRun {

    public final StandinServer server;
    public final Application app;

    private AppRun(StandinServer server) {
        this.server = server;
        this.app = RuntimeEnvironment.getApplication();
    }

    /** Starts the stand-in server on a free port and points the app's hosts at it through its settings. */
    public static AppRun start() {
        StandinServer server;
        try {
            server = StandinServer.start(0);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        AppRun run = new AppRun(server);
        Shadows.shadowOf(run.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE);
        String base = server.baseUrl();
        AppPrefs.setItripHost(base);
        AppPrefs.setItripWap(base);
        AppPrefs.setItripPay(base);
        AppPrefs.setItripPic(base + "image/uploadpic2");
        AppPrefs.commit();
        ItripClient.initIxnorix(run.app);
        IxnorixSession.initIxnorix(run.app);
        return run;
    }

    public void stop() {
        // the app's requests still in flight end before the server stops and before the test's end clears the main
        // looper: the next test of the class reuses that looper, and a late result for a screen of this one landed there
        try {
            java.lang.reflect.Field pool = com.ixnorix.android.utils.IxnorixAsyncTask.class.getDeclaredField("sExecutor");
            pool.setAccessible(true);
            java.util.concurrent.ThreadPoolExecutor tasks = (java.util.concurrent.ThreadPoolExecutor) pool.get(null);
            for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end
                    && (tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty()); ) {
                Thread.sleep(20);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            server.stop();
        }
    }

    /** The launcher intent from the manifest. */
    public Intent launcherIntent() {
        Intent query = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> infos = app.getPackageManager().queryIntentActivities(query, 0);
        assertEquals(1, infos.size());
        return new Intent(query).setClassName(app, infos.get(0).activityInfo.name);
    }

    /** A later run (the new-user guide already seen): launcher → splash → Main, as the code opens them. */
    public Main launchToMain() {
        AppPrefs.putLong("NEW_USER_NAVI_VERSION", 100);
        AppPrefs.commit();
        BootPageActivity boot = Robolectric.buildActivity(BootPageActivity.class, launcherIntent()).setup().get();
        Activity loading = openNext(boot);
        settle(() -> false, 300);
        return (Main) openNext(loading);
    }

    /** Opens the activity that {@code from} started last, as the system would. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T openNext(Activity from) {
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started from " + from.getClass().getSimpleName(), next);
        return (T) open(next);
    }

    /** Opens the activity that an intent names (an explicit intent, or an itrip:// link the manifest resolves). */
    public Activity open(Intent intent) {
        String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                : app.getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo.name;
        try {
            Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Logs in as a user does on the app's login screen (UserLoginActivity): phone number and picture
     * code, "send", then the SMS code the stand-in server kept. A new number makes a new account.
     */
    public void loginAs(String phone) {
        Activity login = open(new Intent(app, com.ixnorix.android.activities.UserLoginActivity.class));
        ((android.widget.EditText) login.findViewById(com.ixnorix.android.phone.R.id.et_zh)).setText(phone);
        ((android.widget.EditText) login.findViewById(com.ixnorix.android.phone.R.id.code_edit)).setText("0000");
        login.findViewById(com.ixnorix.android.phone.R.id.btn_login).performClick();
        TextView shown = login.findViewById(com.ixnorix.android.phone.R.id.vcode_phone_tv);
        if (!settle(() -> server.smsCode(phone) != null && phone.contentEquals(shown.getText()), 10000)) {
            throw new IllegalStateException("no SMS code was sent to " + phone);
        }
        String code = server.smsCode(phone);
        int[] boxes = {com.ixnorix.android.phone.R.id.edit_1, com.ixnorix.android.phone.R.id.edit_2,
                com.ixnorix.android.phone.R.id.edit_3, com.ixnorix.android.phone.R.id.edit_4,
                com.ixnorix.android.phone.R.id.edit_5, com.ixnorix.android.phone.R.id.edit_6};
        for (int i = 0; i < boxes.length; i++) {
            ((android.widget.EditText) login.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
        if (!settle(() -> login.isFinishing() && AppPrefs.isLogin(), 10000)) {
            throw new IllegalStateException("login as " + phone + " did not finish");
        }
    }

    /**
     * Runs the main looper's due tasks. A view that re-posts itself at once (a gallery's fling) never lets a plain
     * idle() return while the clock stands still, so the tasks are run one by one, a bounded number each call.
     */
    public static void idle() {
        org.robolectric.shadows.ShadowLooper looper = Shadows.shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 2000 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
    }

    /** Lets background requests finish: runs the main looper until the condition holds, or at most {@code millis}. */
    public static boolean settle(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        } while (System.currentTimeMillis() < end);
        idle();
        return condition.getAsBoolean();
    }

    /** Waits (up to 10 s) until the view tree shows a text that contains {@code text}. */
    public static boolean waitForText(View root, String text) {
        return settle(() -> texts(root).contains(text), 10000);
    }

    /** Taps the first visible text equal to {@code text}: the nearest view from it up that has a click listener. */
    public static void tap(View root, String text) {
        View view = findText(root, text);
        assertNotNull("no text " + text, view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    private static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Every text that a visible TextView of the tree shows, one per line. */
    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            if (t != null && t.length() > 0) {
                out.append(t).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
