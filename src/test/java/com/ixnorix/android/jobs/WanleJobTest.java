package com.ixnorix.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixnorix.android.AppRun;
import com.ixnorix.android.activities.ProductDetailActivity;
import com.ixnorix.android.activities.WanleActivity;
import com.ixnorix.android.activities.view.FeaturedView;
import com.ixnorix.android.phone.Main;
import com.ixnorix.android.phone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;
import java.util.Map;

/** The things-to-do list that the home page's "all products" opens: its products, sort, filters and region popup. */
@RunWith(RobolectricTestRunner.class)
public class WanleJobTest {

    private AppRun run;

    @Before
    public void setUp() {
        run = AppRun.start();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** Taps {@code text} in the row of a list's adapter that shows it (the row, or the text's own listener in it). */
    static void clickRow(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            if (AppRun.texts(row).contains(text)) {
                if (row.hasOnClickListeners()) {
                    row.performClick();
                } else {
                    AppRun.tap(row, text);
                }
                return;
            }
        }
        throw new AssertionError(text + " not in " + SearchJobTest.rows(list));
    }

    /** The home page's recommendation header, once the home data has built it: the list is scrolled to it. */
    static View recommendMore(Main main) {
        View[] more = new View[1];
        assertTrue("no recommendation header on the home page", AppRun.settle(() -> {
            ViewGroup pages = main.findViewById(R.id.viewpager);
            for (int p = 0; p < pages.getChildCount(); p++) {
                ListView rows = pages.getChildAt(p) instanceof FeaturedView ? pages.getChildAt(p).findViewById(R.id.listView) : null;
                for (int i = 0; rows != null && rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
                    more[0] = rows.getAdapter().getView(i, null, rows).findViewById(R.id.jxtj_more_ll);
                    if (more[0] != null) {
                        rows.setSelection(i);
                        return true;
                    }
                }
            }
            return false;
        }, 10000));
        AppRun.idle();
        return more[0];
    }

    @Test
    public void listOpensAProductSortsFiltersAndReloadsFromTheRegionPopup() {
        // from the launcher to the home page, then its recommendation header's "more"
        Main main = run.launchToMain();
        View more = recommendMore(main);
        assertTrue(more.isShown());
        more.performClick();
        WanleActivity wanle = run.openNext(main);
        ListView items = wanle.findViewById(R.id.wanle_product_xl);
        assertTrue(AppRun.settle(() -> SearchJobTest.rows(items).contains("天空塔观景台门票"), 10000));
        assertEquals(6, items.getAdapter().getCount() - items.getHeaderViewsCount() - items.getFooterViewsCount());
        // a product opens its detail page
        clickRow(items, "悉尼歌剧院中文导览");
        Intent detail = Shadows.shadowOf(wanle).getNextStartedActivity();
        assertEquals(1001, detail.getIntExtra("productId", 0));
        ProductDetailActivity page = (ProductDetailActivity) run.open(detail);
        assertTrue(AppRun.settle(() -> ProductDetailJobTest.body(page).contains("悉尼歌剧院中文导览"), 10000));
        // the floating promotion icon opens its banner's link
        wanle.findViewById(R.id.sus_iamge).performClick();
        assertEquals("itrip://couponlist", Shadows.shadowOf(wanle).getNextStartedActivity().getDataString());
        // sort: price from low to high
        wanle.findViewById(R.id.sx_ll).performClick();
        PopupWindow popup = Shadows.shadowOf(run.app).getLatestPopupWindow();
        clickRow(popup.getContentView().findViewById(R.id.pop_bottom_first), "价格从低到高");
        assertTrue(SearchJobTest.rows(items), AppRun.settle(() -> SearchJobTest.rows(items).startsWith("天空塔观景台门票"), 10000));
        String sorted = SearchJobTest.rows(items);
        assertTrue(sorted, sorted.indexOf("悉尼歌剧院中文导览") < sorted.indexOf("墨尔本机场接送机"));
        // filter: the theme 亲子
        popup.dismiss();
        wanle.findViewById(R.id.zzy_ll).performClick();
        PopupWindow filter = Shadows.shadowOf(run.app).getLatestPopupWindow();
        clickRow(filter.getContentView().findViewById(R.id.pop_bottom_tow2), "亲子");
        filter.getContentView().findViewById(R.id.product_2_ok).performClick();
        assertTrue(SearchJobTest.rows(items), AppRun.settle(() -> !SearchJobTest.rows(items).contains("天空塔观景台门票"), 10000));
        String filtered = SearchJobTest.rows(items);
        assertTrue(filtered, filtered.contains("悉尼歌剧院中文导览") && filtered.contains("霍比特人村一日游"));
        assertEquals(2, items.getAdapter().getCount() - items.getHeaderViewsCount() - items.getFooterViewsCount());
        // the header's down button opens the region popup; a city clears the theme and lists that city's products
        wanle.findViewById(R.id.header_down_ll).performClick();
        PopupWindow region = Shadows.shadowOf(run.app).getLatestPopupWindow();
        assertTrue(region.isShowing() && AppRun.texts(region.getContentView()).contains("奥克兰"));
        AppRun.tap(region.getContentView(), "奥克兰");
        assertTrue(SearchJobTest.rows(items), AppRun.settle(() -> SearchJobTest.rows(items).contains("天空塔观景台门票"), 10000));
        assertEquals(2, items.getAdapter().getCount() - items.getHeaderViewsCount() - items.getFooterViewsCount());
        assertTrue(SearchJobTest.rows(items).contains("霍比特人村一日游"));
        // a theme that no product has, from the title strip's popup: the no-data view with its link back to the list
        wanle.findViewById(R.id.px_rl).performClick();
        filter = Shadows.shadowOf(run.app).getLatestPopupWindow();
        clickRow(filter.getContentView().findViewById(R.id.wanle_scree_lv), "夜游");
        View noData = wanle.findViewById(R.id.no_data_view);
        android.widget.TextView again = noData.findViewById(R.id.no_data_text_view);
        assertTrue(AppRun.settle(() -> again.isShown() && again.getText().toString().startsWith("再逛逛"), 10000));
        assertTrue(!items.isShown());
        // the link brings the list back, without the no-data view over it
        again.performClick();
        assertTrue(SearchJobTest.rows(items), AppRun.settle(() -> items.isShown() && SearchJobTest.rows(items).contains("天空塔观景台门票"), 10000));
        assertTrue(!noData.isShown());
    }

    /** Whether the list's last page request asked for {@code page}. */
    private boolean pageAsked(int page) {
        Map<String, List<String>> asked = run.server.paramsOf("productList/v1/pageList");
        return asked != null && asked.get("page").contains(String.valueOf(page));
    }

    @Test
    public void aSortOrFilterAfterALaterPageListsTheFirstPage() {
        Main main = run.launchToMain();
        recommendMore(main).performClick();
        WanleActivity wanle = run.openNext(main);
        ListView items = wanle.findViewById(R.id.wanle_product_xl);
        assertTrue(AppRun.settle(() -> SearchJobTest.rows(items).contains("天空塔观景台门票"), 10000));
        // the list's load-more, as a pull past its last row starts it: the next page, empty here
        wanle.onLoadMore();
        assertTrue(AppRun.settle(() -> pageAsked(1), 10000));
        AppRun.idle();
        // a new sort lists its first page
        wanle.findViewById(R.id.sx_ll).performClick();
        PopupWindow popup = Shadows.shadowOf(run.app).getLatestPopupWindow();
        clickRow(popup.getContentView().findViewById(R.id.pop_bottom_first), "价格从低到高");
        assertTrue(SearchJobTest.rows(items), AppRun.settle(() -> SearchJobTest.rows(items).startsWith("天空塔观景台门票"), 10000));
        popup.dismiss();
        // and so does a filter, after another later page
        wanle.onLoadMore();
        assertTrue(AppRun.settle(() -> pageAsked(1), 10000));
        AppRun.idle();
        wanle.findViewById(R.id.zzy_ll).performClick();
        PopupWindow filter = Shadows.shadowOf(run.app).getLatestPopupWindow();
        clickRow(filter.getContentView().findViewById(R.id.pop_bottom_tow2), "亲子");
        filter.getContentView().findViewById(R.id.product_2_ok).performClick();
        assertTrue(SearchJobTest.rows(items), AppRun.settle(() -> !SearchJobTest.rows(items).contains("天空塔观景台门票"), 10000));
        assertEquals(2, items.getAdapter().getCount() - items.getHeaderViewsCount() - items.getFooterViewsCount());
        // and so does a theme from the title strip's popup
        wanle.onLoadMore();
        assertTrue(AppRun.settle(() -> pageAsked(1), 10000));
        AppRun.idle();
        wanle.findViewById(R.id.px_rl).performClick();
        filter = Shadows.shadowOf(run.app).getLatestPopupWindow();
        clickRow(filter.getContentView().findViewById(R.id.wanle_scree_lv), "自然风光");
        assertTrue(SearchJobTest.rows(items), AppRun.settle(() -> SearchJobTest.rows(items).contains("蓝山国家公园一日游"), 10000));
    }
}
