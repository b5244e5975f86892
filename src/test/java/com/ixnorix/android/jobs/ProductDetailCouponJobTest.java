/*
 * Claims coupons for a logged-in user from the coupon popup of a product detail page, with AppRun
 * started before each test and stopped after it. priceDetails finds the price row in the detail
 * list. couponPopup taps that row's coupon area and waits until the popup list shows an expected
 * coupon. claim and offered find a coupon row by its text, then tap or read its claim control. The
 * test claims two coupons on one page, claims one again from a page opened before the claims and
 * expects the server's refusal toast, and then checks a newly opened page.
 */
package com.ixnorix.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixnorix.android.AppRun;
import com.ixnorix.android.activities.ProductDetailActivity;
import com.ixnorix.android.activities.view.AboutProductDetailView.PriceDetailsView;
import com.ixnorix.android.phone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Claim a product's coupons from the price details' coupon popup. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailCouponJobTest {

    /**
     * Created in setUp and stopped in tearDown, so each test works on its own AppRun.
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

    /** The price details row of a loaded detail page. */
    static PriceDetailsView priceDetails(ProductDetailActivity detail) {
        ListView list = detail.findViewById(R.id.productdetail_list_view);
        // Polls until the list has an adapter, failing if settle gives up at 10000; the loop below
        // calls getAdapter() on every step and needs it set.
        assertTrue(AppRun.settle(() -> list.getAdapter() != null, 10000));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are asked of the adapter rather than read from the ListView's children, so a
            // row that is off screen is still found.
            View row = list.getAdapter().getView(i, null, list);
            if (row instanceof PriceDetailsView) {
                return (PriceDetailsView) row;
            }
        }
        // Reached only when no adapter row is a PriceDetailsView, which fails the calling test.
        throw new AssertionError("no price details");
    }

    /** Opens the coupon popup of a detail page and returns its list, once the coupons are in. */
    private ListView couponPopup(ProductDetailActivity detail, String expected) {
        PriceDetailsView price = priceDetails(detail);
        price.findViewById(R.id.securities_rl).performClick();
        // Robolectric records popups for the application, and this reads the latest one, so it
        // must be the popup the click just above showed.
        PopupWindow popup = Shadows.shadowOf(run.app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView coupons = popup.getContentView().findViewById(R.id.securities_arfList);
        // Waits for the expected coupon text instead of reading at once, so claim and offered
        // later see loaded rows rather than an empty list.
        assertTrue(AppRun.settle(() -> SearchJobTest.rows(coupons).contains(expected), 10000));
        return coupons;
    }

    /** Taps "claim" on the coupon row that shows {@code title}; returns whether the row offered it. */
    private static boolean claim(ListView coupons, String title) {
        ListAdapter adapter = coupons.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, coupons);
            if (row != null && AppRun.texts(row).contains(title)) {
                View claim = row.findViewById(R.id.receive_lq_tv);
                // A row whose claim control is not VISIBLE returns false without a click, which
                // lets a caller tell an offered coupon from a claimed one.
                if (claim.getVisibility() != View.VISIBLE) {
                    return false;
                }
                claim.performClick();
                return true;
            }
        }
        // Rows match by their texts containing title, and the first match wins; no match fails
        // with the whole list's text in the message.
        throw new AssertionError(title + " not in " + SearchJobTest.rows(coupons));
    }

    /**
     * Finds the row the same way as claim but only reports whether its claim control is VISIBLE;
     * settle uses it to wait until a claim takes effect.
     */
    private static boolean offered(ListView coupons, String title) {
        ListAdapter adapter = coupons.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, coupons);
            if (row != null && AppRun.texts(row).contains(title)) {
                return row.findViewById(R.id.receive_lq_tv).getVisibility() == View.VISIBLE;
            }
        }
        throw new AssertionError(title);
    }

    @Test
    public void claimTwoCouponsThenAnAlreadyClaimedOneIsRefused() {
        run.loginAs("13800000010");
        ProductDetailActivity opera = ProductDetailJobTest.openDetail(run, 1001);
        // The page for product 1002 is opened now, before any claim, so its popup can later still
        // offer a coupon the user already holds.
        ProductDetailActivity blueMountains = ProductDetailJobTest.openDetail(run, 1002);
        ListView coupons = couponPopup(opera, "悉尼玩乐减20");
        assertTrue(SearchJobTest.rows(coupons).contains("新人立减50"));

        assertTrue(claim(coupons, "悉尼玩乐减20"));
        // Each claim is followed by waiting until its row stops offering it, so the next claim
        // runs against the state the server returned.
        assertTrue(AppRun.settle(() -> !offered(coupons, "悉尼玩乐减20"), 10000));
        assertTrue(claim(coupons, "新人立减50"));
        assertTrue(AppRun.settle(() -> !offered(coupons, "新人立减50"), 10000));

        // the other page listed its coupons before: claiming one again gets the server's refusal
        ListView other = couponPopup(blueMountains, "新人立减50");
        // claim returns true because this page still shows the claim control, so the tap reaches
        // the server, which refuses it.
        assertTrue(claim(other, "新人立减50"));
        assertTrue(AppRun.settle(() -> "您已领取过该优惠券".equals(ShadowToast.getTextOfLatestToast()), 10000));

        // a page opened now shows both as claimed
        ListView fresh = couponPopup(ProductDetailJobTest.openDetail(run, 1002), "悉尼玩乐减20");
        assertTrue(!offered(fresh, "悉尼玩乐减20") && !offered(fresh, "新人立减50"));
    }
}
