package com.ixnorix.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ixnorix.android.AppRun;
import com.ixnorix.android.activities.NewSearchActivity;
import com.ixnorix.android.activities.ProductDetailActivity;
import com.ixnorix.android.activities.SearchActivity;
import com.ixnorix.android.activities.view.MainHeaderView;
import com.ixnorix.android.phone.Main;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.utils.Setting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Search products from the home header's search box. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

    private AppRun run;

    @Before
    public void setUp() {
        run = AppRun.start();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private ActivityController<NewSearchActivity> controller;

    private NewSearchActivity openSearch() {
        return open(new Intent(run.app, NewSearchActivity.class));
    }

    private NewSearchActivity open(Intent intent) {
        controller = Robolectric.buildActivity(NewSearchActivity.class, intent).setup();
        AppRun.idle();
        return controller.get();
    }

    /** From the start: launcher, splash, Main, then a tap on the home header's search box. */
    private NewSearchActivity searchFromHome() {
        Main main = run.launchToMain();
        MainHeaderView header = main.findViewById(R.id.mainheader_view);
        header.findViewById(R.id.search_text).performClick();
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(NewSearchActivity.class.getName(), intent.getComponent().getClassName());
        return open(intent);
    }

    /** The texts of every row that a list's adapter makes. */
    static String rows(ListView list) {
        StringBuilder out = new StringBuilder();
        if (list.getAdapter() != null) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                if (row != null) {
                    out.append(AppRun.texts(row));
                }
            }
        }
        return out.toString();
    }

    private static String lastDialogText() {
        return AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    @Test
    public void searchShowsHotWordsCompletionResultsAndHistory() {
        NewSearchActivity search = searchFromHome();
        View root = search.getWindow().getDecorView();
        assertTrue(AppRun.texts(root), AppRun.waitForText(search.findViewById(R.id.search_ll2_lv), "歌剧院"));
        EditText box = search.findViewById(R.id.search_edit_text);
        box.setText("墨尔本");
        ListView suggestions = search.findViewById(R.id.local_hot_listView);
        assertTrue(AppRun.settle(() -> suggestions.getVisibility() == View.VISIBLE && rows(suggestions).contains("墨尔本机场接送机"), 5000));
        assertEquals(1, suggestions.getAdapter().getCount());
        search.findViewById(R.id.search_button).performClick();
        ListView list = search.findViewById(R.id.keyWordListView);
        assertTrue(AppRun.texts(root), AppRun.settle(() -> list.getVisibility() == View.VISIBLE && rows(list).contains("墨尔本机场接送机"), 10000));
        String shown = rows(list);
        assertTrue(shown, shown.contains("大洋路十二门徒一日游") && !shown.contains("悉尼歌剧院中文导览"));
        assertTrue(shown, shown.contains("628"));
        // the keyword put back into the box brings no completion that hides the results
        assertTrue(!AppRun.settle(() -> !list.isShown(), 2500));
        // a result tab lists only its category's products and shows its filter tags
        AppRun.tap(search.findViewById(R.id.tl_3), "一日游");
        View tags = search.findViewById(R.id.vp);
        assertTrue(rows(list), AppRun.settle(() -> !rows(list).contains("墨尔本机场接送机") && AppRun.texts(tags).contains("亲子"), 10000));
        assertTrue(rows(list).contains("大洋路十二门徒一日游"));
        // the next search drops the tab
        search.findViewById(R.id.search_button).performClick();
        assertTrue(AppRun.settle(() -> rows(list).contains("墨尔本机场接送机"), 10000));
        // a result opens the product's detail
        list.getAdapter().getView(0, null, list).performClick();
        Intent detail = Shadows.shadowOf(search).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        // the keyword is kept in the history for the next visit
        assertTrue(AppRun.texts(search.findViewById(R.id.search_ll1_lv)).contains("墨尔本"));
        controller.pause().stop().destroy();
        NewSearchActivity again = openSearch();
        assertTrue(AppRun.texts(again.findViewById(R.id.search_ll1_lv)).contains("墨尔本"));
        // a history keyword searches again: the results show without the history and the hot words
        AppRun.tap(again.findViewById(R.id.search_ll1_lv), "墨尔本");
        View againRoot = again.getWindow().getDecorView();
        assertTrue(AppRun.texts(againRoot), AppRun.settle(() -> AppRun.texts(againRoot).contains("大洋路十二门徒一日游") && !AppRun.texts(againRoot).contains("清空历史") && !AppRun.texts(againRoot).contains("蓝山"), 10000));
    }

    @Test
    public void theOlderSearchScreenKeepsTheHistoryAndListsItOnBack() {
        // a keyword kept from an earlier search
        Setting.putSearchHistory(Arrays.asList("蓝山"));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView keys = search.findViewById(R.id.keyWordListView);
        assertTrue(AppRun.settle(() -> keys.getAdapter() != null, 10000));
        ((EditText) search.findViewById(R.id.search_edit_text)).setText("墨尔本");
        search.findViewById(R.id.searchBtn).performClick();
        ListView results = search.findViewById(R.id.listView);
        assertTrue(AppRun.settle(() -> rows(results).contains("墨尔本机场接送机"), 10000));
        // back returns to the keyword panel, which lists the history, newest first
        search.onBackPressed();
        assertTrue(keys.isShown());
        assertEquals("墨尔本\n蓝山\n", rows(keys));
        assertEquals(Arrays.asList("墨尔本", "蓝山"), Setting.getSearchHistory());
        // clearing the history leaves the panel saying there is none, with no empty list
        search.findViewById(R.id.clear_history_view).performClick();
        assertTrue(search.findViewById(R.id.no_history_key_view).isShown());
        assertFalse(keys.isShown());
    }

    @Test
    public void anEmptySearchIsRefusedWithTheCodesTip() {
        NewSearchActivity search = openSearch();
        // the box's clear button also clears the hint that an empty box falls back to
        search.findViewById(R.id.clear_edit).performClick();
        search.findViewById(R.id.search_button).performClick();
        assertTrue(lastDialogText(), lastDialogText().contains(search.getString(R.string.please_input_key)));
    }
}
