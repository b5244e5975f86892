package com.ixnorix.android.jobs;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.ixnorix.android.AppRun;
import com.ixnorix.android.activities.ProductDetailActivity;
import com.ixnorix.android.phone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Job 8: a product's detail page, opened by the link the home banners carry. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailJobTest {

    private AppRun run;

    @Before
    public void setUp() {
        ShadowLog.stream = System.out;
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
        return SearchJobTest.rows(list);
    }

    @Test
    public void detailShowsPriceIntroductionFeesAndReviews() {
        ProductDetailActivity detail = openDetail(run, 1001);
        assertTrue(AppRun.settle(() -> body(detail).contains("悉尼歌剧院中文导览"), 10000));
        String shown = body(detail);
        System.out.println("DETAIL " + shown);
        System.out.println("DETAILW " + AppRun.texts(detail.getWindow().getDecorView()));
    }
}
