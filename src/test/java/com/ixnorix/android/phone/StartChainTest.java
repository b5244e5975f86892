/*
 * Runs the app's start-up screens under Robolectric with no backend and checks where each one
 * sends the user. The launcher activity goes to LoadingActivity and then to Main, or on a first
 * run shows a guide dialog that leads straight to Main. Each activity is built by hand from the
 * intent the one before it started, so the chain advances only as far as a test builds it. Other
 * tests check AppUtils' routing of banners and links, and that an orderlist link resolves to Main.
 */
package com.ixnorix.android.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.ixnorix.android.activities.BootPageActivity;
import com.ixnorix.android.activities.LoadingActivity;
import com.ixnorix.android.application.SampleApplicationLike;
import com.ixnorix.android.request.ItripClient;
import com.ixnorix.android.request.IxnorixSession;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The start chain: launcher → BootPageActivity → (new-user guide |) LoadingActivity → Main. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    /**
     * The application Robolectric creates for each test, read once in setUp.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted before any activity is built, so start-up code that checks these permissions
        // finds them held.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // no backend in this test: requests fail at once
        ItripClient.setsItripRequestHost("http://127.0.0.1:9/");
        // Both request clients get the unreachable host, so neither one reaches a server.
        IxnorixSession.setsItripRequestHost("http://127.0.0.1:9/");
    }

    /**
     * Resolves the MAIN/LAUNCHER query within this package. The assert requires exactly one match,
     * and the returned intent keeps the action and category but names that component explicitly.
     */
    private Intent launcherIntent() {
        Intent query = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> infos = app.getPackageManager().queryIntentActivities(query, 0);
        assertEquals(1, infos.size());
        return new Intent(query).setClassName(app, infos.get(0).activityInfo.name);
    }

    @Test
    public void applicationSetsUpGlobals() {
        assertTrue(app instanceof SampleApplicationLike);
        assertNotNull(AppGlobals.getContext());
        assertTrue(AppPrefs.isInited());
    }

    @Test
    public void laterRunGoesThroughLoadingToMain() {
        // A stored guide version marks the guide as seen, so the boot page goes to
        // LoadingActivity. The first-run test relies on this preference being absent, and it must
        // be committed before the boot page is built.
        AppPrefs.putLong("NEW_USER_NAVI_VERSION", 100);
        AppPrefs.commit();
        BootPageActivity boot = Robolectric.buildActivity(BootPageActivity.class, launcherIntent()).setup().get();
        Intent next = Shadows.shadowOf(boot).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), next.getComponent().getClassName());

        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, next).setup().get();
        Intent toMain = Shadows.shadowOf(loading).getNextStartedActivity();
        assertEquals(Main.class.getName(), toMain.getComponent().getClassName());

        ActivityController<Main> controller = Robolectric.buildActivity(Main.class, toMain).setup();
        // Runs the work posted during setup, so the pager and its adapter are filled before they
        // are read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Main main = controller.get();
        ViewPager pager = main.findViewById(R.id.viewpager);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_view).getVisibility());
        // Showing each of the five tabs and idling runs that page's setup; the loop passes if none
        // of them throws.
        for (int i = 0; i < 5; i++) {
            pager.setCurrentItem(i);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void firstRunShowsGuideThenMain() {
        BootPageActivity boot = Robolectric.buildActivity(BootPageActivity.class, launcherIntent()).setup().get();
        // With no guide version stored, the boot page shows the guide dialog, and end_image leads
        // to Main without going through LoadingActivity.
        Dialog guide = ShadowDialog.getLatestDialog();
        assertNotNull(guide);
        guide.findViewById(R.id.end_image).performClick();
        Intent next = Shadows.shadowOf(boot).getNextStartedActivity();
        assertEquals(Main.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void routerOpensTheScreensOfBannersAndLinks() {
        // The activity is created but not set up: the router only needs it to start activities
        // from.
        BootPageActivity host = Robolectric.buildActivity(BootPageActivity.class).get();
        com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.Banner banner =
                new com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.Banner();
        // A banner of type 2001 routes to the product page, with its url string parsed as
        // productId 42.
        banner.setType(2001);
        banner.setUrl("42");
        AppUtils.startAdpIntent(host, banner);
        Intent product = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals("com.ixnorix.android.activities.ProductDetailActivity", product.getComponent().getClassName());
        assertEquals(42, product.getIntExtra("productId", 0));

        // The intent names no component, so its target is found by resolving it through the
        // package manager.
        AppUtils.goToUri(host, "itrip://couponlist");
        Intent coupons = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals("com.ixnorix.android.activities.CouponListActivity",
                app.getPackageManager().queryIntentActivities(coupons, 0).get(0).activityInfo.name);

        // The order-list route opens Main with an orderlist link, and the boolean becomes the
        // paySuccess query value "true".
        AppUtils.goToOrderList(host, "1", true);
        Intent orders = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(Main.class.getName(), orders.getComponent().getClassName());
        assertEquals("orderlist", orders.getData().getHost());
        assertEquals("true", orders.getData().getQueryParameter("paySuccess"));
    }

    @Test
    public void orderListLinkOpensTripTab() {
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("itrip://orderlist?type=1"));
        // Limiting the package keeps resolution to this app's activities, so the first match is
        // its own handler.
        link.setPackage(app.getPackageName());
        List<ResolveInfo> infos = app.getPackageManager().queryIntentActivities(link, 0);
        assertEquals(Main.class.getName(), infos.get(0).activityInfo.name);
    }
}
