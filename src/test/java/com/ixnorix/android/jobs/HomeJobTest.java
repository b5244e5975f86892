/*
 * Tests the home tab. The first test waits for the server's catalogue, checks a set of shown
 * texts, then taps entries and the search header and reads each recorded intent. The second test
 * starts with the server down, waits for the refresh view, then starts a new server on the same
 * port and taps refresh. next() pops Robolectric's recorded intents, so each tap's intent must be
 * taken before the next tap.
 */
package com.ixnorix.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixnorix.android.AppRun;
import com.ixnorix.android.activities.view.FeaturedView;
import com.ixnorix.android.phone.Main;
import com.ixnorix.android.phone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import standin.server.StandinServer;

/** The home page is built from the server's catalogue, and its taps open the screens the code names. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class HomeJobTest {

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

    /**
     * Unlike DestJobTest.page, fails at once when the home page is missing instead of returning
     * null.
     */
    private static FeaturedView featured(Main main) {
        ViewGroup pages = main.findViewById(R.id.viewpager);
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i) instanceof FeaturedView) {
                return (FeaturedView) pages.getChildAt(i);
            }
        }
        throw new AssertionError("no home page");
    }

    private Intent next(Main main) {
        // Each call removes one recorded intent; if the previous tap started nothing, it returns
        // null and the following getComponent call throws.
        return Shadows.shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void homePageShowsTheCatalogueAndOpensWhatIsTapped() {
        Main main = run.launchToMain();
        View root = main.getWindow().getDecorView();
        assertTrue(AppRun.texts(root), AppRun.waitForText(root, "悉尼歌剧院中文导览"));
        String page = AppRun.texts(root);
        // navigation grid, flash sale with its countdown, "you wanted" cities, hot-in-season and recommended products
        for (String shown : new String[] {"门票景点", "一日游", "接送机", "天空塔观景台门票", "猜你想去", "悉尼", "墨尔本",
                "奥克兰", "蓝山国家公园一日游", "大洋路十二门徒一日游"}) {
            assertTrue(shown + " in\n" + page, page.contains(shown));
        }
        // The countdown's hours must parse as a whole number in 0 to 23, for example 7, or the
        // test fails.
        int hours = Integer.parseInt(((android.widget.TextView) main.findViewById(R.id.hour)).getText().toString());
        assertTrue(hours >= 0 && hours < 24);

        AppRun.tap(root, "一日游");
        Intent list = next(main);
        assertEquals("com.ixnorix.android.activities.ProductListActivityV3", list.getComponent().getClassName());
        // The category entry passes its list address as the url extra.
        assertEquals("category-2", list.getStringExtra("url"));

        AppRun.tap(root, "蓝山国家公园一日游");
        Intent detail = next(main);
        assertEquals("com.ixnorix.android.activities.ProductDetailActivity", detail.getComponent().getClassName());
        assertEquals(1002, detail.getIntExtra("productId", 0));

        // the recommended list's "more", further down the list
        ListView rows = featured(main).findViewById(R.id.listView);
        // The more link may be far down the list and not laid out, so adapter rows are inflated
        // one by one until one holds it; the first such row is clicked.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View more = rows.getAdapter().getView(i, null, rows).findViewById(R.id.jxtj_more_ll);
            if (more != null) {
                more.performClick();
                break;
            }
        }
        Intent wanle = next(main);
        assertEquals("com.ixnorix.android.activities.WanleActivity", wanle.getComponent().getClassName());

        main.findViewById(R.id.mainheader_view).findViewById(R.id.search_text).performClick();
        Intent search = next(main);
        assertEquals("com.ixnorix.android.activities.NewSearchActivity", search.getComponent().getClassName());
    }

    @Test
    public void homePageOffersRefreshWhenTheServerIsDown() throws Exception {
        // The port is kept before stopping, so a new server can answer on the address the app
        // already uses.
        int port = run.server.port();
        run.server.stop();
        Main main = run.launchToMain();
        View root = main.getWindow().getDecorView();
        View refresh = main.findViewById(R.id.viewpager).findViewById(R.id.refresh_page);
        // Up to 15 seconds for the failed load to bring up the refresh view.
        assertTrue(AppRun.settle(() -> refresh.getVisibility() == View.VISIBLE, 15000));

        StandinServer again = StandinServer.start(port);
        try {
            refresh.findViewById(R.id.refresh).performClick();
            assertTrue(AppRun.texts(root), AppRun.waitForText(root, "悉尼歌剧院中文导览"));
            assertEquals(View.GONE, refresh.getVisibility());
        } finally {
            // This server is separate from run.server, so it is stopped here even when an
            // assertion fails.
            again.stop();
        }
    }
}
