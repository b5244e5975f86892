package com.ixnorix.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.baidu.location.LocationClient;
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
import org.robolectric.annotation.Config;

/** The display currency is picked from the server's list, goes with every later request and prices show in it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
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
        tap(pick, "新西兰元");
        pick.findViewById(R.id.header_go_back).performClick();
        assertTrue(pick.isFinishing());
        assertEquals(12, AppPrefs.getInt("CURRENCY", 12));

        // picked and confirmed
        pick = open(main, me);
        tap(pick, "澳元");
        pick.findViewById(R.id.header_ok).performClick();
        assertTrue(pick.isFinishing());
        assertEquals(1, AppPrefs.getInt("CURRENCY", 12));
        assertEquals("A$", AppPrefs.getString("CURRENCY_TYPE", "¥"));

        // back on the Me tab: the home page reloads, its request carries the choice, and its prices are in A$
        me.resume();
        assertTrue(PassengerJobTest.pass(() -> run.server.cookiesOf("app/index/v1/getindexdata") != null
                && "1".equals(run.server.cookiesOf("app/index/v1/getindexdata").get("currentCurrency")), 5000));
        main.findViewById(R.id.main).performClick();
        View home = main.getWindow().getDecorView();
        assertTrue(AppRun.texts(home), AppRun.waitForText(home, "A$"));
        // and so is the detail it opens: ¥268 at the cash desk's rate of 0.21
        AppRun.tap(home, "悉尼歌剧院中文导览");
        com.ixnorix.android.activities.ProductDetailActivity detail = run.openNext(main);
        assertTrue(AppRun.settle(() -> ProductDetailJobTest.body(detail).contains("A$") && ProductDetailJobTest.body(detail).contains("56.28"), 10000));
    }

    @Test
    public void locatedCountryIsAskedForItsCurrencyByName() throws ReflectiveOperationException {
        // the location helper is a static singleton: one left locating by an earlier test of this JVM would start no fix
        java.lang.reflect.Field helper = com.ixnorix.android.utils.LocationHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
        run.app.getSharedPreferences(LocationClient.PREFS, Context.MODE_PRIVATE).edit().putString("latitude", "-36.85")
                .putString("longitude", "174.76").putString("city", "Auckland").putString("country", "New Zealand").commit();
        run.launchToMain();
        assertTrue(PassengerJobTest.pass(() -> run.server.paramsOf("profile/getCurrencyId") != null, 10000));
        assertEquals(java.util.Arrays.asList("New Zealand"), run.server.paramsOf("profile/getCurrencyId").get("countryName"));
    }
}
