/*
 * Walks the day-tour product list reached from the home page: its items, category tabs, a tag
 * filter, opening an item, and a price sort, on a screen of 360dp by 3000dp. The tag filter is
 * driven through the pager's fragment and its RecyclerView adapter: the test creates and binds a
 * tag holder itself, then taps it. Item counts are the adapter count less header and footer views.
 * One list and one tag holder are reused through every step, so each step starts from the filter
 * the step before left.
 */
package com.ixnorix.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnorix.android.AppRun;
import com.ixnorix.android.activities.ProductActivity;
import com.ixnorix.android.activities.ProductListActivityV3;
import com.ixnorix.android.activities.fragment.ProductFilterFragment;
import com.ixnorix.android.phone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** A product list opened from the home page's navigation, its tabs, filter, sort and items. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h3000dp")
public class ProductListJobTest {

    private AppRun run;

    @Before
    public void setUp() {
        run = AppRun.start();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** From the launcher: the home page's navigation item "一日游" (a 2010 banner, url category-2). */
    private ProductListActivityV3 openDayTours() {
        // launchToMain starts the app the way the launcher does; after the tap, openNext starts
        // the activity the tap requested and returns it with the type the caller expects.
        com.ixnorix.android.phone.Main main = run.launchToMain();
        android.view.View root = main.getWindow().getDecorView();
        org.junit.Assert.assertTrue(AppRun.waitForText(root, "一日游"));
        AppRun.tap(root, "一日游");
        return run.openNext(main);
    }

    @Test
    public void listShowsTheCategoryFiltersByATagAndAnItemOpensItsProduct() {
        ProductListActivityV3 list = openDayTours();
        ListView items = list.findViewById(R.id.wanle_product_xl);
        // Waits for one expected item before the whole list is read, so the assertions see the
        // loaded category.
        assertTrue(AppRun.settle(() -> SearchJobTest.rows(items).contains("霍比特人村一日游"), 10000));
        String shown = SearchJobTest.rows(items);
        assertTrue(shown, shown.contains("蓝山国家公园一日游") && shown.contains("大洋路十二门徒一日游"));
        // "悉尼歌剧院中文导览" is not in this category, so it must not be listed.
        assertTrue(shown, !shown.contains("悉尼歌剧院中文导览"));
        String page = AppRun.texts(list.getWindow().getDecorView());
        // AppRun.texts joins texts with newlines, so the three tab titles must appear next to each
        // other in this order.
        assertTrue(page, page.contains("门票景点\n一日游\n接送机"));
        // the cart badge shows the server's count
        assertEquals("0", ((TextView) list.findViewById(R.id.header).findViewById(R.id.msg_gwc_count)).getText().toString());

        // the tag 亲子 on the tab 一日游 that the list opened on
        ViewPager pager = list.findViewById(R.id.vp);
        // The list opens on the middle tab, index 1.
        assertEquals(1, pager.getCurrentItem());
        // The tab's fragment comes from the pager adapter, so its tag adapter can be driven
        // directly instead of through views on screen.
        ProductFilterFragment dayTours = (ProductFilterFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(1);
        RecyclerView.Adapter adapter = dayTours.getRecyclerViewAdapter();
        // A holder is created with a new FrameLayout as parent and view type 0, then bound to
        // position 1, which the next check shows is the tag "亲子".
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(list), 0);
        adapter.bindViewHolder(holder, 1);
        TextView tag = holder.itemView.findViewById(R.id.tv);
        assertEquals("亲子", tag.getText().toString());
        tag.performClick();
        assertTrue(SearchJobTest.rows(items), AppRun.settle(() -> !SearchJobTest.rows(items).contains("蓝山国家公园一日游"), 10000));
        // Exactly one item remains once header and footer views are left out of the adapter count.
        assertEquals(1, items.getAdapter().getCount() - items.getHeaderViewsCount() - items.getFooterViewsCount());
        assertTrue(SearchJobTest.rows(items).contains("霍比特人村一日游"));

        // a V3 item opens ProductActivity, which shows that product's detail
        items.getAdapter().getView(items.getHeaderViewsCount(), null, items).performClick();
        Intent next = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), next.getComponent().getClassName());
        ProductActivity product = (ProductActivity) run.open(next);
        assertTrue(AppRun.settle(() -> ProductDetailJobTest.body(product).contains("霍比特人村一日游"), 10000));

        // 亲子 off again, then the tag 夜游, which no day tour has: the list's no-data view
        adapter.bindViewHolder(holder, 1);
        tag.performClick();
        assertTrue(SearchJobTest.rows(items), AppRun.settle(() -> SearchJobTest.rows(items).contains("蓝山国家公园一日游"), 10000));
        adapter.bindViewHolder(holder, 3);
        assertEquals("夜游", tag.getText().toString());
        tag.performClick();
        android.view.View noData = list.findViewById(R.id.no_data_view);
        // isShown is the wait condition, so the no-data view must be visible along with all its
        // parents.
        assertTrue(AppRun.settle(noData::isShown, 10000));
        assertEquals(0, items.getAdapter().getCount() - items.getHeaderViewsCount() - items.getFooterViewsCount());

        // the tab 门票景点 lists that category's products (the tag goes), then the sort 价格从低到高 reorders them
        AppRun.tap(list.findViewById(R.id.tl_3), "门票景点");
        assertTrue(SearchJobTest.rows(items), AppRun.settle(() -> SearchJobTest.rows(items).contains("悉尼歌剧院中文导览"), 10000));
        // Two items are left, in the server's order, with the opera guide ahead of "天空塔观景台门票".
        assertEquals(2, items.getAdapter().getCount() - items.getHeaderViewsCount() - items.getFooterViewsCount());
        assertTrue(SearchJobTest.rows(items).indexOf("悉尼歌剧院") < SearchJobTest.rows(items).indexOf("天空塔观景台门票"));
        list.findViewById(R.id.px_rl).performClick();
        // The sort choices are in the latest popup window, and row 1 is "价格从低到高".
        ListView sorts = Shadows.shadowOf(run.app).getLatestPopupWindow().getContentView().findViewById(R.id.pop_bottom_first);
        View lowToHigh = sorts.getAdapter().getView(1, null, sorts);
        assertEquals("价格从低到高\n", AppRun.texts(lowToHigh));
        lowToHigh.performClick();
        // After the sort, "天空塔观景台门票" comes before the opera guide.
        assertTrue(SearchJobTest.rows(items), AppRun.settle(() -> SearchJobTest.rows(items).indexOf("天空塔观景台门票") < SearchJobTest.rows(items).indexOf("悉尼歌剧院"), 10000));
    }
}
