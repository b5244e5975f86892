package com.ixnorix.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnorix.android.AppRun;
import com.ixnorix.android.activities.CollectProductActivity;
import com.ixnorix.android.activities.view.CollectListView;
import com.ixnorix.android.activities.view.LeTitlePageIndicator6;
import com.ixnorix.android.phone.Main;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.ApiDataProvider;
import com.ixnorix.android.activities.view.MySelfView;
import com.ixnorix.android.activities.adapter.CollectedArticlesAdapter;
import com.ixnorix.android.activities.adapter.ProductCollectAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My favourite products and articles: select one, select all, delete. */
@RunWith(RobolectricTestRunner.class)
public class CollectJobTest {

    private AppRun run;

    @Before
    public void setUp() {
        run = AppRun.start();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** The pager's page whose list holds the given kind of rows (the pager adds its pages at the front). */
    private static CollectListView page(CollectProductActivity activity, Class<?> adapterType) {
        android.view.ViewGroup pager = activity.findViewById(R.id.viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListView list = pager.getChildAt(i).findViewById(R.id.listView);
            android.widget.ListAdapter adapter = list.getAdapter() instanceof android.widget.HeaderViewListAdapter
                    ? ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
            if (adapterType.isInstance(adapter)) {
                return (CollectListView) pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page of " + adapterType.getSimpleName());
    }

    @Test
    public void selectAndDeleteFavouriteProductsAndArticles() {
        Main main = run.launchToMain();
        PassengerJobTest.login(run, "13800000035");
        // what the user collected earlier on the product pages and the discovery articles
        ApiDataProvider provider = new ApiDataProvider();
        assertTrue(provider.faveriteAddProduct(run.app, 1001).isSuccess());
        assertTrue(provider.faveriteAddProduct(run.app, 1002).isSuccess());
        assertTrue(provider.faveriteAddProduct(run.app, 1003).isSuccess());
        assertTrue(provider.CollectionWebView(run.app, "1", "301").isSuccess());
        assertTrue(provider.CollectionWebView(run.app, "1", "302").isSuccess());

        MySelfView me = PassengerJobTest.meTab(main);
        me.findViewById(R.id.user_center_menu_favorite_view).performClick();
        CollectProductActivity collect = run.openNext(main);
        View root = collect.getWindow().getDecorView();
        assertTrue(AppRun.texts(root), AppRun.waitForText(root, "悉尼歌剧院中文导览"));
        CollectListView products = page(collect, ProductCollectAdapter.class);
        ListView list = products.findViewById(R.id.listView);
        assertEquals(3, ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
        TextView count = products.findViewById(R.id.select_count_txt);
        // delete with nothing selected: nothing is sent, the three stay
        collect.findViewById(R.id.header_txt_btn).performClick();
        AppRun.idle();
        assertEquals(View.VISIBLE, products.findViewById(R.id.bottom_view).getVisibility());
        products.findViewById(R.id.del_ll).performClick();
        PassengerJobTest.pass(() -> false, 300);
        assertEquals(3, provider.getCollectProductResult(run.app, 0, 10).getDataList().size());

        // select one row and delete it
        list.getChildAt(0).findViewById(R.id.view3).performClick();
        assertEquals("1", count.getText().toString());
        products.findViewById(R.id.del_ll).performClick();
        assertTrue(PassengerJobTest.pass(() -> provider.getCollectProductResult(run.app, 0, 10).getDataList().size() == 2, 5000));
        assertTrue(PassengerJobTest.pass(() -> !AppRun.texts(root).contains("悉尼歌剧院中文导览") && AppRun.texts(root).contains("蓝山国家公园一日游"), 5000));

        // select all, then delete the rest
        collect.findViewById(R.id.header_txt_btn).performClick();
        AppRun.idle();
        products.findViewById(R.id.select_iv).performClick();
        assertEquals("2", count.getText().toString());
        products.findViewById(R.id.del_ll).performClick();
        assertTrue(PassengerJobTest.pass(() -> provider.getCollectProductResult(run.app, 0, 10).getDataList().isEmpty(), 5000));
        assertTrue(PassengerJobTest.pass(() -> AppRun.texts(root).contains("暂无收藏"), 5000));

        // the articles tab: select all ("全选") and delete
        ((LeTitlePageIndicator6) collect.findViewById(R.id.titles2)).setCurrentItem(1);
        assertTrue(AppRun.texts(root), AppRun.waitForText(root, "悉尼三日玩法"));
        collect.findViewById(R.id.header_txt_btn).performClick();
        AppRun.idle();
        CollectListView articles = page(collect, CollectedArticlesAdapter.class);
        articles.findViewById(R.id.all_txt).performClick();
        assertEquals("2", ((TextView) articles.findViewById(R.id.select_count_txt)).getText().toString());
        articles.findViewById(R.id.del_ll).performClick();
        assertTrue(PassengerJobTest.pass(() -> provider.getCollectedArticlesResult(run.app, 0, 10).getDataList().isEmpty(), 5000));
    }
}
