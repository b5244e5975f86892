/*
 * Checks the discovery tab. It waits for the first category's articles, then switches to another
 * category and opens an article, whose WebInfoActivity intent is checked. Last, it picks another
 * zone from the header's popup and expects the tab's no-data view for the same category.
 * containing() and shown() are depth-first searches of the view tree: the first finds a text, the
 * second tests whether a view id is on screen.
 */
package com.ixnorix.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnorix.android.AppRun;
import com.ixnorix.android.activities.view.DiscoverView;
import com.ixnorix.android.phone.Main;
import com.ixnorix.android.phone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** The discovery tab shows the server's article categories and news; an article opens in WebInfoActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class DiscoverJobTest {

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

    /** The visible text view whose text contains {@code part}. */
    private static TextView containing(View view, String part) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(part)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = containing(((ViewGroup) view).getChildAt(i), part);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void readArticlesOfTwoCategories() {
        Main main = run.launchToMain();
        main.findViewById(R.id.discover).performClick();
        AppRun.idle();
        DiscoverView discover = DestJobTest.page(main, DiscoverView.class);
        assertTrue(AppRun.texts(discover), AppRun.waitForText(discover, "悉尼三日玩法"));
        String page = AppRun.texts(discover);
        // The three category tabs from the server must all be listed.
        assertTrue(page, page.contains("攻略") && page.contains("美食") && page.contains("小旅"));

        AppRun.tap(discover, "美食");
        assertTrue(AppRun.texts(discover), AppRun.waitForText(discover, "墨尔本咖啡地图"));

        View article = containing(discover, "墨尔本咖啡地图");
        // The title text does not take clicks itself, so the loop climbs parents until it reaches
        // the clickable article row.
        while (!article.hasOnClickListeners()) {
            article = (View) article.getParent();
        }
        article.performClick();
        Intent web = Shadows.shadowOf(main).getNextStartedActivity();
        assertNotNull(web);
        assertEquals("com.ixnorix.android.activities.WebInfoActivity", web.getComponent().getClassName());
        // The article address is built from the server's base URL, so it follows whatever port
        // this run uses.
        assertEquals(run.server.baseUrl() + "article/302", web.getStringExtra("url"));

        // the zone 新西兰 from the header, where no article is on 美食: the tab's no-data view
        discover.findViewById(R.id.header_zones_txt_btn).performClick();
        // The zone list opens in a popup window, found as the latest one Robolectric recorded.
        android.widget.ListView zones = Shadows.shadowOf(run.app).getLatestPopupWindow().getContentView().findViewById(R.id.my_list);
        // Row 0 of the zone adapter holds the zone names, and the tap goes to the entry showing
        // this one.
        AppRun.tap(zones.getAdapter().getView(0, null, zones), "新西兰");
        assertTrue(AppRun.waitForText(discover, "新西兰北岛自驾"));
        AppRun.tap(discover, "美食");
        // Polled because the category's empty result arrives after the tap.
        assertTrue(AppRun.settle(() -> shown(discover, R.id.nodata_view), 10000));
    }

    private static boolean shown(View view, int id) {
        // isShown also requires every ancestor to be visible, so a nodata_view under a hidden
        // parent does not count.
        if (view.getId() == id && view.isShown()) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shown(((ViewGroup) view).getChildAt(i), id)) {
                return true;
            }
        }
        return false;
    }
}
