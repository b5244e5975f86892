package com.ixnorix.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnorix.android.AppRun;
import com.ixnorix.android.activities.BootPageActivity;
import com.ixnorix.android.activities.LoadingActivity;
import com.ixnorix.android.application.AppDataCache;
import com.ixnorix.android.phone.Main;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.utils.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Launch, the splash ad from the server, its countdown, "skip" and the ad's link; the start-up cache. */
@RunWith(RobolectricTestRunner.class)
public class LaunchJobTest {

    private AppRun run;

    @Before
    public void setUp() {
        run = AppRun.start();
        // a device with its storage mounted: the app caches the splash pictures there (Robolectric's default: removed)
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private LoadingActivity launchToSplash() {
        BootPageActivity boot = Robolectric.buildActivity(BootPageActivity.class, run.launcherIntent()).setup().get();
        return run.openNext(boot);
    }

    @Test
    public void splashShowsTheServersAdsThenMain() {
        // the first later run has no ad cached: Main opens at once, and the splash fetches the server's two images
        Main main = run.launchToMain();
        assertNotNull(main);
        assertTrue(AppRun.settle(() -> AppPrefs.getNoExpiredLoadedLoadingImageUrls().size() == 2, 10000));
        assertEquals(3, AppPrefs.getLoadingVersion());
        // start-up cache that Main loaded from the server
        assertTrue(AppRun.settle(() -> AppDataCache.regionLoaded && AppDataCache.countryCodeLoaded
                && AppDataCache.creditCardTypeLoaded && AppDataCache.orderCancelLoaded, 10000));
        assertTrue(AppDataCache.countryCodes.size() > 1);
        assertTrue(AppDataCache.creditCardTypes.size() > 1);
        assertTrue(AppDataCache.regions.size() > 0);

        // the next run shows a cached ad, counts down from 3 and waits
        boolean linked = false;
        boolean plain = false;
        boolean skipped = false;
        for (int i = 0; i < 12 && !(linked && plain && skipped); i++) {
            long opened = System.currentTimeMillis();
            LoadingActivity splash = launchToSplash();
            // only its countdown's three seconds end it (a slow machine can take that long to open it)
            boolean early = splash.isFinishing();
            assertTrue("the splash waits with a cached ad", !early || System.currentTimeMillis() - opened >= 3000);
            ImageView ad = splash.findViewById(R.id.load_image);
            // the cached picture, not the blank one the splash shows when its file is missing
            assertNotNull(((android.graphics.drawable.BitmapDrawable) ad.getBackground()).getBitmap());
            ad.performClick();
            Intent link = Shadows.shadowOf(splash).getNextStartedActivity();
            while (link != null && link.getComponent() != null && Main.class.getName().equals(link.getComponent().getClassName())) {
                link = Shadows.shadowOf(splash).getNextStartedActivity();
            }
            if (link != null) {
                // the ad with a link opens the product it names; the other has no link and the tap does nothing
                assertEquals("productdetail", link.getData().getHost());
                assertEquals("1002", link.getData().getQueryParameter("id"));
                assertEquals("com.ixnorix.android.activities.ProductDetailActivity",
                        run.app.getPackageManager().queryIntentActivities(link, 0).get(0).activityInfo.name);
                linked = true;
            } else {
                plain = true;
            }
            if (!skipped && !early) {
                skipped = true;
                TextView skip = splash.findViewById(R.id.jump_tv);
                assertTrue(AppRun.settle(() -> skip.getText().toString().matches("跳过 [12]s"), 3000));
                skip.performClick();
                Intent toMain = Shadows.shadowOf(splash).getNextStartedActivity();
                assertEquals(Main.class.getName(), toMain.getComponent().getClassName());
                assertTrue(splash.isFinishing());
            }
            // leave this splash, so that its countdown opens nothing during the next one
            if (!splash.isFinishing()) {
                splash.findViewById(R.id.jump_tv).performClick();
            }
            while (Shadows.shadowOf(splash).getNextStartedActivity() != null) {
                // the started screens of this round
            }
        }
        assertTrue(linked && plain && skipped);
    }

    @Test
    public void countdownOpensMainOnce() {
        run.launchToMain();
        AppRun.settle(() -> AppPrefs.getNoExpiredLoadedLoadingImageUrls().size() == 2, 10000);
        LoadingActivity splash = launchToSplash();
        TextView skip = splash.findViewById(R.id.jump_tv);
        assertTrue(AppRun.settle(() -> skip.getText().toString().equals("跳过 0s"), 6000));
        AppRun.settle(splash::isFinishing, 2000);
        Intent toMain = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(Main.class.getName(), toMain.getComponent().getClassName());
        // a late "skip" after the countdown opens nothing more
        skip.performClick();
        assertNull(Shadows.shadowOf(splash).getNextStartedActivity());
    }
}
