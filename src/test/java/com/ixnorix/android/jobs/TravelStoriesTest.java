/*
 * Checks the travel story screens against the server's stories: a FindView list hosted in a plain
 * activity, the detail screen a story opens, TravelDetailActivity given a story entity, and the
 * recommendation list filtered by city. Each test gets a fresh AppRun from setUp and stops it in
 * tearDown. waitForText polls a view tree's texts until a title appears. findText, together with a
 * walk up the parents, turns a visible label into the view that takes the click.
 */
package com.ixnorix.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixnorix.android.AppRun;
import com.ixnorix.android.activities.FindDetailActivity;
import com.ixnorix.android.activities.TravelDetailActivity;
import com.ixnorix.android.activities.TravelLogRecommentListActivity;
import com.ixnorix.android.activities.view.FindView;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.ProductProvider;
import com.ixnorix.android.phone.provider.entity.TravelEntity;
import com.ixnorix.android.phone.provider.entity.TravelLogEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The travel stories, their list view and the screens that show a story's products. */
@RunWith(RobolectricTestRunner.class)
public class TravelStoriesTest {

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
     * The decor view is the window's whole tree, so the texts read through it include everything
     * the screen shows.
     */
    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    @Test
    public void storyListOpensTheFirstStoryWithItsProducts() {
        // The list is a view that no screen holds now: it is set into a bare activity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FindView stories = new FindView(host);
        host.setContentView(stories);
        // Loading is begun through initForLoad once the view is the host's content; waitForText
        // then polls the host's tree until the first story's title appears.
        stories.initForLoad();
        assertTrue(AppRun.texts(root(host)), AppRun.waitForText(root(host), "悉尼三日玩法"));
        // The first story heads the list; the other two are rows below it.
        assertEquals(3, ((android.widget.ListView) stories.findViewById(R.id.listView)).getAdapter().getCount());

        // findText returns null when no TextView's text equals the title exactly, and the loop
        // below would then fail with a NullPointerException.
        View first = findText(root(host), "悉尼三日玩法");
        // The title's TextView may carry no listener itself, so the walk climbs parents until it
        // reaches the view that does.
        while (!first.hasOnClickListeners()) {
            first = (View) first.getParent();
        }
        first.performClick();
        // openNext opens the activity that the click just started from the host.
        FindDetailActivity detail = run.openNext(host);
        assertTrue(AppRun.texts(root(detail)), AppRun.waitForText(root(detail), "悉尼歌剧院中文导览"));
        // This title is a product that the third story's detail must show in
        // travelDetailShowsTheStoryProducts, so seeing it here would mean the first story's detail
        // lists another story's products.
        assertFalse(AppRun.texts(root(detail)), AppRun.texts(root(detail)).contains("霍比特人村一日游"));

        // The list built again comes from the first one's kept result and still shows every story.
        FindView again = new FindView(host);
        host.setContentView(again);
        again.initForLoad();
        assertTrue(AppRun.texts(root(host)), AppRun.waitForText(root(host), "悉尼三日玩法"));
        assertEquals(3, ((android.widget.ListView) again.findViewById(R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void travelDetailShowsTheStoryProducts() {
        // Index 2 is the third of the three stories the list test counts; the entity goes in whole
        // as the "data" extra that the detail screen reads.
        TravelEntity nz = new ProductProvider().getTravelMore(run.app, 0, 10).getDataList().get(2);
        Intent intent = new Intent(run.app, TravelDetailActivity.class).putExtra("data", nz);
        Activity detail = run.open(intent);
        assertTrue(AppRun.texts(root(detail)), AppRun.waitForText(root(detail), "霍比特人村一日游"));
        assertFalse(AppRun.texts(root(detail)), AppRun.texts(root(detail)).contains("悉尼歌剧院中文导览"));
    }

    @Test
    public void journeyRecommendationListsItsProducts() {
        TravelLogEntity.TravelLogRecomment sydney = new TravelLogEntity.TravelLogRecomment();
        sydney.setName("悉尼好去处");
        // The products are chosen by the JSON in the open address; cityIds holds the single id
        // 101, and the list must show its products but not the third story's.
        sydney.setOpenAddr("{\"cityIds\":[101]}");
        Activity list = run.open(new Intent(run.app, TravelLogRecommentListActivity.class).putExtra("data", sydney));
        assertTrue(AppRun.texts(root(list)), AppRun.waitForText(root(list), "蓝山国家公园一日游"));
        String shown = AppRun.texts(root(list));
        assertTrue(shown, shown.contains("悉尼歌剧院中文导览") && !shown.contains("霍比特人村一日游"));
    }

    /**
     * Searches depth first in child order and returns the first TextView whose text equals the
     * given text exactly; a text that merely contains it does not match, and null comes back when
     * nothing matches.
     */
    private static View findText(View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(String.valueOf(((android.widget.TextView) v).getText()))) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View hit = findText(g.getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }
}
