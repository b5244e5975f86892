/*
 * Tests the product history screen from the Me tab. The test first expects the empty state with
 * the clear button hidden. It then opens two product pages through AppUtils.goToProductDetail, as
 * the app does, and checks the ids AppPrefs keeps. The reopened history must list both products,
 * and the header button must empty the prefs list and the screen.
 */
package com.ixnorix.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ixnorix.android.AppRun;
import com.ixnorix.android.activities.ProductHistoryListActivity;
import com.ixnorix.android.activities.view.MySelfView;
import com.ixnorix.android.phone.Main;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The products the user looked at, kept by the app, listed from the server; the header clears them. */
@RunWith(RobolectricTestRunner.class)
public class HistoryJobTest {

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

    @Test
    public void viewedProductsAreListedAndCleared() {
        Main main = run.launchToMain();
        // nothing viewed yet: the empty page, no clear button, no request
        MySelfView me = PassengerJobTest.meTab(main);
        me.findViewById(R.id.user_center_menu_history_view).performClick();
        ProductHistoryListActivity empty = run.openNext(main);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.no_data_view).getVisibility());
        // With no history, the header's clear button must be hidden.
        assertEquals(View.GONE, empty.findViewById(R.id.header_txt_btn).getVisibility());

        // two product pages opened as the app opens them
        AppUtils.goToProductDetail(main, 1002);
        run.openNext(main);
        AppUtils.goToProductDetail(main, 1005);
        run.openNext(main);
        // The newest view comes first: 1005 was opened after 1002.
        assertEquals(java.util.Arrays.asList("1005", "1002"), AppPrefs.getProductHistory());

        me.findViewById(R.id.user_center_menu_history_view).performClick();
        ProductHistoryListActivity history = run.openNext(main);
        View root = history.getWindow().getDecorView();
        assertTrue(AppRun.texts(root), AppRun.waitForText(root, "霍比特人村一日游"));
        android.widget.ListView list = history.findViewById(R.id.listView);
        // One adapter row per viewed product.
        assertEquals(2, list.getAdapter().getCount());

        history.findViewById(R.id.header_txt_btn).performClick();
        // Lets the clear step finish before prefs and the screen are checked.
        AppRun.idle();
        assertTrue(AppPrefs.getProductHistory().isEmpty());
        assertEquals(View.VISIBLE, history.findViewById(R.id.no_data_view).getVisibility());
    }
}
