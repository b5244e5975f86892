/*
 * Runs the app under Robolectric on a 360 dp by 2000 dp screen and prints the splash screen and
 * the home page texts for two starts in a row. AppRun supplies the server and opens each next
 * activity, and run.stop in finally shuts it down even if a wait or a launch throws. Each start
 * counts the cached ad image URLs, opens BootPageActivity from the launcher intent, and follows it
 * to the splash and then to Main. It prints selected parts of each screen along the way.
 */
package com.ixnorix.android;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ixnorix.android.activities.BootPageActivity;
import com.ixnorix.android.activities.view.FeaturedView;
import com.ixnorix.android.phone.Main;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.utils.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The start command (README): the stand-in server, then the app from the launcher intent, printing what the
 * first screens show. Not a test: its name keeps it out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class AppLauncher {

    @Test
    public void launch() {
        AppRun run = AppRun.start();
        try {
            System.out.println("=== stand-in server at " + run.server.baseUrl());
            // Stored and committed before the loop, so both starts read the same value.
            AppPrefs.putLong("NEW_USER_NAVI_VERSION", 100);
            AppPrefs.commit();
            for (int start = 1; start <= 2; start++) {
                // Counted before the boot activity opens; the wait at the end of the first start
                // lets the second start count images cached during the first.
                int ads = AppPrefs.getNoExpiredLoadedLoadingImageUrls().size();
                BootPageActivity boot = Robolectric.buildActivity(BootPageActivity.class, run.launcherIntent()).setup().get();
                Activity splash = run.openNext(boot);
                View skip = splash.findViewById(R.id.jump_tv);
                // No queued activity means the splash is still showing; only then does the code
                // wait, up to the 3000 limit, for the skip view's text to contain "2s", and it
                // clicks skip after printing.
                boolean waiting = Shadows.shadowOf(splash).peekNextStartedActivity() == null;
                if (waiting) {
                    AppRun.settle(() -> AppRun.texts(skip).contains("2s"), 3000);
                }
                System.out.println("=== start " + start + ": splash (" + splash.getClass().getSimpleName() + "), "
                        + ads + " cached ad image(s) from the server" + (waiting ? ", showing one; tap skip" : ""));
                System.out.print(AppRun.texts(splash.getWindow().getDecorView()));
                if (waiting) {
                    skip.performClick();
                }
                Main main = run.openNext(splash);
                View root = main.getWindow().getDecorView();
                // The home page is printed only after some text shows "¥", waiting up to the 10000
                // limit.
                AppRun.settle(() -> AppRun.texts(root).contains("¥"), 10000);
                System.out.println("=== start " + start + ": " + main.getClass().getSimpleName() + ", home page");
                System.out.print(AppRun.texts(main.findViewById(R.id.mainheader_view)));
                ViewGroup pages = main.findViewById(R.id.viewpager);
                for (int i = 0; i < pages.getChildCount(); i++) {
                    if (pages.getChildAt(i) instanceof FeaturedView) {
                        System.out.print(AppRun.texts(pages.getChildAt(i)));
                    }
                }
                System.out.print(AppRun.texts(main.findViewById(R.id.main_tab)));
                AppRun.settle(() -> AppPrefs.getNoExpiredLoadedLoadingImageUrls().size() > 0, 10000);
            }
        } finally {
            run.stop();
        }
    }
}
