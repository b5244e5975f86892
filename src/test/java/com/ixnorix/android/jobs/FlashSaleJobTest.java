package com.ixnorix.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnorix.android.AppRun;
import com.ixnorix.android.activities.OrderProductWebActivity;
import com.ixnorix.android.activities.ProductSecondskillDetailActivity;
import com.ixnorix.android.activities.SecondKillWebViewActivity;
import com.ixnorix.android.activities.view.DetailMenuView;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.ApiDataProvider;
import com.ixnorix.android.phone.provider.entity.SecondsKillMainEntity;
import com.ixnorix.android.utils.AppUtils;
import com.ixnorix.android.utils.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The home page's flash sale, its web list, a flash-sale product's detail, then the order page. */
@RunWith(RobolectricTestRunner.class)
public class FlashSaleJobTest {

    private AppRun run;

    @Before
    public void setUp() {
        run = AppRun.start();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T rowOf(ListView list, Class<T> type) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (type.isInstance(row)) {
                return (T) row;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The nearest view at or above the one showing {@code text} that takes clicks. */
    static View clickableWithText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            View v = root;
            while (v != null && !v.hasOnClickListeners()) {
                v = v.getParent() instanceof View ? (View) v.getParent() : null;
            }
            return v;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = clickableWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void buyAFlashSaleItem() {
        // the old flash-sale strip (SecondsKillView) loads this, and a tap on an item goes through
        // AppUtils.goToSecondKillWap with the sale's address, title, group and the item's id; this
        // version's home page never builds that strip (it shows FlashSaleView, whose items open the
        // ordinary detail), so the list is opened here directly (README)
        SecondsKillMainEntity sale = new ApiDataProvider().getMainSecondKillData(run.app).getSecondKillMainItem();
        assertEquals(2, sale.getItems().size());
        AppUtils.goToSecondKillWap(run.app, sale.getOpenAddr(), sale.getTitle(), sale.getSnipGroupId(), "1006");
        Intent list = Shadows.shadowOf(run.app).getNextStartedActivity();
        assertEquals(SecondKillWebViewActivity.class.getName(), list.getComponent().getClassName());
        SecondKillWebViewActivity web = (SecondKillWebViewActivity) run.open(list);

        // logged out, the page hands no member id: the tap opens nothing
        web.goToSecondKillDetail("1006", "");
        assertNull(Shadows.shadowOf(web).getNextStartedActivity());
        run.loginAs("13800000012");
        // the page's "抢购" button calls the bridge with the product and the member
        web.goToSecondKillDetail("1006", String.valueOf(AppPrefs.getUserInfo().getUserId()));
        ProductSecondskillDetailActivity detail = run.openNext(web);
        ListView body = detail.findViewById(R.id.productdetail_list_view);
        // the flash-sale base info and, on the first tab, the introduction
        assertTrue(AppRun.texts(detail.getWindow().getDecorView()) + "|" + body.getAdapter() + "|" + SearchJobTest.rows(body),
                AppRun.settle(() -> SearchJobTest.rows(body).contains("南半球最高观景塔之一"), 10000));
        assertTrue(SearchJobTest.rows(body), SearchJobTest.rows(body).contains("天空塔观景台门票"));
        // fee, booking notice, then the recommended reviews tab
        DetailMenuView menu = rowOf(body, DetailMenuView.class);
        menu.getTitlePageIndicator().setCurrentItem(1);
        assertTrue(SearchJobTest.rows(body), AppRun.settle(() -> SearchJobTest.rows(body).contains("餐厅消费"), 10000));
        menu.getTitlePageIndicator().setCurrentItem(2);
        assertTrue(SearchJobTest.rows(body), AppRun.settle(() -> SearchJobTest.rows(body).contains("当天可订"), 10000));
        menu.getTitlePageIndicator().setCurrentItem(3);
        assertTrue(SearchJobTest.rows(body), AppRun.settle(() -> SearchJobTest.rows(body).contains("夜景好看"), 10000));

        // the order page for this product
        assertTrue(detail.findViewById(R.id.order_now_view).isEnabled());
        detail.findViewById(R.id.order_now_view).performClick();
        assertTrue(AppRun.settle(() -> Shadows.shadowOf(detail).peekNextStartedActivity() != null, 10000));
        Intent order = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(OrderProductWebActivity.class.getName(), order.getComponent().getClassName());
        assertTrue(order.getStringExtra("url"), order.getStringExtra("url").contains("order/ps1006"));
    }
}
