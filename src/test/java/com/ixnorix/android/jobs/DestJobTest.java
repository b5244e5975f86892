/*
 * Exercises the destination tab. It waits for the server's destinations to load, then searches
 * them with a miss and a hit. A city tapped from the grid opens inside the main pager, and the
 * test checks the activity intents that city's page records. page() finds a pager child by its
 * class and is shared with DiscoverJobTest. The second test stops the server after the tab has
 * loaded, so only the city page's load fails.
 */
package com.ixnorix.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixnorix.android.AppRun;
import com.ixnorix.android.activities.CityMainActivity;
import com.ixnorix.android.activities.view.DestView;
import com.ixnorix.android.phone.Main;
import com.ixnorix.android.phone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The destination tab lists the server's destinations, searches them, and opens a city page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class DestJobTest {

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
     * Returns the first pager child of the given class, or null, which lets the settle loops poll
     * until the view appears. The cast is unchecked but guarded by isInstance.
     */
    @SuppressWarnings("unchecked")
    static <T extends View> T page(Main main, Class<T> type) {
        ViewGroup pages = main.findViewById(R.id.viewpager);
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (type.isInstance(pages.getChildAt(i))) {
                return (T) pages.getChildAt(i);
            }
        }
        return null;
    }

    private DestView openDestTab(Main main) {
        main.findViewById(R.id.dest).performClick();
        AppRun.idle();
        DestView dest = page(main, DestView.class);
        // The list is ready only once this city shows, and every later step depends on it.
        assertTrue(AppRun.texts(dest), AppRun.waitForText(dest, "墨尔本"));
        return dest;
    }

    private void typeSearch(DestView dest, String key) {
        // The search box lives inside the tab's header view, not directly in the tab.
        EditText box = dest.findViewById(R.id.header_view).findViewById(R.id.dest_search_edit_text);
        box.setText(key);
        // Moves the paused main looper's clock 600 ms forward so work posted with a delay up to
        // that length runs before the test checks the results.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    }

    @Test
    public void pickADestinationAndSeeItsCityPage() {
        Main main = run.launchToMain();
        DestView dest = openDestTab(main);
        String list = AppRun.texts(dest);
        for (String shown : new String[] {"澳大利亚", "新西兰", "悉尼", "奥克兰"}) {
            assertTrue(shown + " in\n" + list, list.contains(shown));
        }

        // the search box: a key that names no destination shows the empty view, a known one lists it
        typeSearch(dest, "火星");
        View none = dest.findViewById(R.id.no_data_view);
        // A key matching no destination must end with the empty view visible.
        assertTrue(AppRun.settle(() -> none.getVisibility() == View.VISIBLE, 10000));
        typeSearch(dest, "墨尔");
        View results = dest.findViewById(R.id.listView3);
        assertTrue(AppRun.settle(() -> results.getVisibility() == View.VISIBLE, 10000));
        assertTrue(AppRun.waitForText(results, "墨尔本"));
        // After a hit, the empty view shown by the earlier miss must be hidden again.
        assertEquals(View.GONE, none.getVisibility());

        // a tap on the city in the destination grid opens its page in the same tab
        AppRun.tap(dest.findViewById(R.id.listView2), "墨尔本");
        assertTrue(AppRun.settle(() -> page(main, CityMainActivity.class) != null, 3000));
        CityMainActivity city = page(main, CityMainActivity.class);
        assertTrue(AppRun.texts(city), AppRun.waitForText(city, "大洋路十二门徒一日游"));
        String cityPage = AppRun.texts(city);
        for (String shown : new String[] {"墨尔本机场接送机", "门票景点"}) {
            assertTrue(shown + " in\n" + cityPage, cityPage.contains(shown));
        }

        AppRun.tap(city, "大洋路十二门徒一日游");
        // Robolectric records the started intent instead of opening the screen, so the test reads
        // its target and extras.
        Intent detail = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals("com.ixnorix.android.activities.ProductDetailActivity", detail.getComponent().getClassName());
        assertEquals(1003, detail.getIntExtra("productId", 0));

        city.findViewById(R.id.city_hot_product_ll).performClick();
        Intent all = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals("com.ixnorix.android.activities.ProductListActivityV3", all.getComponent().getClassName());
        // The hot-products entry passes the city's list address as the url extra.
        assertEquals("city-102", all.getStringExtra("url"));
    }

    @Test
    public void aCityPageThatCannotLoadOffersItsRetryView() {
        Main main = run.launchToMain();
        DestView dest = openDestTab(main);
        // the connection is lost before the city is picked
        run.server.stop();
        AppRun.tap(dest.findViewById(R.id.listView2), "墨尔本");
        assertTrue(AppRun.settle(() -> page(main, CityMainActivity.class) != null, 3000));
        CityMainActivity city = page(main, CityMainActivity.class);
        View retry = city.findViewById(R.id.error_refresh);
        assertTrue(AppRun.settle(() -> retry.getVisibility() == View.VISIBLE, 20000));
        // Once the retry view shows, the loading view must be gone.
        assertEquals(View.GONE, city.findViewById(R.id.loading_view).getVisibility());
    }
}
