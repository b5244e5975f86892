package com.ixnorix.android.jobs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixnorix.android.AppRun;
import com.ixnorix.android.activities.BootPageActivity;
import com.ixnorix.android.phone.Main;
import com.ixnorix.android.utils.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeDebugTest {
    @Test
    public void find() {
        AppRun run = AppRun.start();
        AppPrefs.putLong("NEW_USER_NAVI_VERSION", 100);
        AppPrefs.commit();
        BootPageActivity boot = Robolectric.buildActivity(BootPageActivity.class, run.launcherIntent()).setup().get();
        Activity loading = run.openNext(boot);
        AppRun.settle(() -> false, 300);
        Intent next = Shadows.shadowOf(loading).getNextStartedActivity();
        ActivityController<Main> c = Robolectric.buildActivity(Main.class, next);
        try { c.setup(); } catch (Throwable t) { System.out.println("CAUGHT " + t); }
        for (int k = 0; k < 40; k++) {
            try { AppRun.settle(() -> false, 100); } catch (Throwable t) { System.out.println("CAUGHT2 " + t); break; }
        }
        walk(c.get().getWindow().getDecorView(), "");
        run.stop();
    }
    static void walk(View v, String path) {
        String name = v.getClass().getSimpleName() + (v.getId() > 0 ? "#" + safe(v) : "");
        String p = path + "/" + name;
        if (v.getParent() instanceof LinearLayout && !(v.getLayoutParams() instanceof LinearLayout.LayoutParams)) {
            System.out.println("BAD " + p + " lp=" + v.getLayoutParams().getClass().getName());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) walk(g.getChildAt(i), p);
        }
    }
    static String safe(View v) {
        try { return v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { return "" + v.getId(); }
    }
}
