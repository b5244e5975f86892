package com.ixnorix.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.ixnorix.android.AppRun;
import com.ixnorix.android.activities.SearchMoneyTpyeActivity;
import com.ixnorix.android.activities.view.MySelfView;
import com.ixnorix.android.phone.Main;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.utils.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 39: the display currency is picked from the server's list and goes with every later request. */
@RunWith(RobolectricTestRunner.class)
public class CurrencyJobTest {

    private AppRun run;

    @Before
    public void setUp() {
        run = AppRun.start();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private SearchMoneyTpyeActivity open(Main main, MySelfView me) {
        me.findViewById(R.id.user_center_search_money_view).performClick();
        SearchMoneyTpyeActivity pick = run.openNext(main);
        View root = pick.getWindow().getDecorView();
        assertTrue(AppRun.texts(root), AppRun.waitForText(root, "澳元  A$"));
        assertTrue(AppRun.texts(root).contains("人民币  ¥"));
        return pick;
    }

    private static void tap(SearchMoneyTpyeActivity pick, String text) {
        ListView list = pick.findViewById(R.id.type_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRun.texts(list.getChildAt(i)).contains(text)) {
                list.getChildAt(i).findViewById(R.id.search_money_item_rl).performClick();
                return;
            }
        }
        throw new AssertionError(text + " is not listed");
    }

    @Test
    public void chosenCurrencyGoesInTheCookieOfLaterRequests() {
        Main main = run.launchToMain();
        MySelfView me = PassengerJobTest.meTab(main);

        // a pick left with the back arrow is not kept
        SearchMoneyTpyeActivity pick = open(main, me);
        tap(pick, "澳元");
        pick.findViewById(R.id.header_go_back).performClick();
        assertTrue(pick.isFinishing());
        assertEquals(12, AppPrefs.getInt("CURRENCY", 12));

        // picked and confirmed
        pick = open(main, me);
        tap(pick, "新西兰元");
        pick.findViewById(R.id.header_ok).performClick();
        assertTrue(pick.isFinishing());
        assertEquals(2, AppPrefs.getInt("CURRENCY", 12));
        assertEquals("NZ$", AppPrefs.getString("CURRENCY_TYPE", "¥"));

        // back on the Me tab: the home page reloads, and its request carries the choice
        me.resume();
        assertTrue(PassengerJobTest.pass(() -> run.server.cookiesOf("app/index/v1/getindexdata") != null
                && "2".equals(run.server.cookiesOf("app/index/v1/getindexdata").get("currentCurrency")), 5000));
    }
}
