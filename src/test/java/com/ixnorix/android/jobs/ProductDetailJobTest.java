package com.ixnorix.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.ixnorix.android.AppRun;
import com.ixnorix.android.activities.ProductDetailActivity;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.application.AppDataCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A product's detail page, opened by the link the home banners carry. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailJobTest {

    private AppRun run;

    @Before
    public void setUp() {
        run = AppRun.start();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    static ProductDetailActivity openDetail(AppRun run, int id) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("itrip://productdetail?id=" + id));
        return (ProductDetailActivity) run.open(link);
    }

    static String body(ProductDetailActivity detail) {
        ListView list = detail.findViewById(R.id.productdetail_list_view);
        // Joins the detail list's rows through SearchJobTest.rows, so callers can check a section
        // with contains.
        return SearchJobTest.rows(list);
    }

    @Test
    public void detailShowsPriceIntroductionFeesNoticeAndReviewsThenShareAndService() {
        ProductDetailActivity detail = openDetail(run, 1001);
        // Waits for the product title so the reads below see the loaded page and not an empty
        // list.
        assertTrue(AppRun.settle(() -> body(detail).contains("悉尼歌剧院中文导览"), 10000));
        String shown = body(detail);
        for (String part : new String[] {"268", "新人立减50", "悉尼玩乐减20", "一小时中文讲解", "用户点评（2 )", "讲解很细致，后台很震撼。",
                "用餐安排", "请至少提前1天预订", "蓝山国家公园一日游"}) {
            // Each part is checked on its own, with the whole body as the message, so a failure
            // names the missing part and shows what was there.
            assertTrue(part + " in " + shown, shown.contains(part));
        }
        // The product id is looked for in the texts of the whole window, not only in the list
        // rows.
        assertTrue(AppRun.texts(detail.getWindow().getDecorView()).contains("产品ID:1001"));

        // Clears Robolectric's recorded dialogs so the latest dialog can only be the one the share
        // tap opens.
        ShadowDialog.reset();
        detail.findViewById(R.id.header_share).performClick();
        // Runs pending main-looper work so the dialog is showing before it is checked.
        AppRun.idle();
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        // customer service: opened without Main (which preloads the numbers), the tap says they are
        // still loading and loads them from the server
        AppDataCache.telephoneLoaded = false; // a fresh process: an earlier test of this JVM may have loaded them
        detail.findViewById(R.id.telephone_call_view).performClick();
        assertTrue(AppRun.settle(() -> "数据正在加载，请稍后重试".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The toast comes first; the flag turns true only once the numbers have loaded, and both
        // waits stop at 5000.
        assertTrue(AppRun.settle(() -> AppDataCache.telephoneLoaded, 5000));
    }

    @Test
    public void aProductTheServerNoLongerHasShowsItsMessage() {
        ProductDetailActivity detail = openDetail(run, 9999);
        assertTrue(AppRun.settle(() -> ShadowDialog.getLatestDialog() != null, 10000));
        String message = AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(message, message.contains("产品已下线"));
        // Besides the dialog, the page shows its refresh view.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.refresh_page).getVisibility());
    }
}
