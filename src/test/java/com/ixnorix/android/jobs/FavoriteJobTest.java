/*
 * Tests the favourite button on product detail pages. loaded() opens a page and waits for its
 * reviews section before any tap. tapAndWait() presses the button and waits for a given toast.
 * kept() asks the server directly whether a product is favourited, so each result is checked apart
 * from the screen. The second test ends the session through a logout request and expects the app
 * to notice on a product page.
 */
package com.ixnorix.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixnorix.android.AppRun;
import com.ixnorix.android.activities.ProductDetailActivity;
import com.ixnorix.android.activities.UserLoginActivity;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.ApiDataProvider;
import com.ixnorix.android.phone.provider.UserProvider;
import com.ixnorix.android.utils.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Favourite and un-favourite products on their detail pages; logged out, the tap asks for a login first. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteJobTest {

    /**
     * Created per test in setUp and stopped in tearDown.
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

    private static ProductDetailActivity loaded(AppRun run, int id) {
        ProductDetailActivity detail = ProductDetailJobTest.openDetail(run, id);
        // The reviews heading is taken as the sign that the page has finished loading.
        assertTrue(AppRun.settle(() -> ProductDetailJobTest.body(detail).contains("用户点评"), 10000));
        return detail;
    }

    private boolean kept(int productId) {
        // Queries the favourite state through the app's own data provider, skipping the UI
        // entirely.
        return new ApiDataProvider().faveriteValidateProduct(run.app, productId).isCollected();
    }

    private static void tapAndWait(ProductDetailActivity detail, String toast) {
        detail.findViewById(R.id.header_collect).performClick();
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()),
                AppRun.settle(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 10000));
        // Resetting after each wait keeps a stale toast from satisfying the next call, whose
        // expected text may repeat.
        ShadowToast.reset();
    }

    @Test
    public void favouriteTwoProductsAfterLoggingInThenRemoveOne() {
        assertFalse(AppPrefs.isLogin());
        ProductDetailActivity opera = loaded(run, 1001);
        // logged out: the tap opens the login screen
        opera.findViewById(R.id.header_collect).performClick();
        Intent login = Shadows.shadowOf(opera).getNextStartedActivity();
        // A logged-out tap must start the login screen rather than favourite anything.
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
        run.loginAs("13800000009");
        // The condition never holds, so this simply lets 500 ms of pending work run; its result is
        // ignored.
        AppRun.settle(() -> false, 500);
        tapAndWait(opera, "收藏成功！");
        assertTrue(kept(1001));

        ProductDetailActivity blueMountains = loaded(run, 1002);
        tapAndWait(blueMountains, "收藏成功！");
        assertTrue(kept(1002));

        // A second tap on the same page reverses the favourite and leaves the other product's
        // untouched.
        tapAndWait(opera, "取消收藏成功！");
        assertFalse(kept(1001));
        assertTrue(kept(1002));
    }

    @Test
    public void aSessionEndedByTheServerLogsOutOnAProductPageTakenOffSale() {
        run.loginAs("13800000009");
        // Ends the session through the logout request while the app's own prefs still say logged
        // in.
        new UserProvider().userLogout(run.app);
        // the page's favourite check answers 4003; the product itself answers 6000 (taken off sale)
        ProductDetailJobTest.openDetail(run, 999);
        // The app must clear its login state once the page's requests report the ended session.
        assertTrue(AppRun.settle(() -> !AppPrefs.isLogin(), 10000));
    }
}
