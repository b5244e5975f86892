package com.ixnorix.android.jobs;

import static com.ixnorix.android.jobs.LoginJobTest.dialogText;
import static com.ixnorix.android.jobs.LoginJobTest.toast;
import static com.ixnorix.android.jobs.LoginJobTest.type;
import static com.ixnorix.android.jobs.LoginJobTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ixnorix.android.AppRun;
import com.ixnorix.android.activities.CouponAddActivity;
import com.ixnorix.android.activities.CouponListActivity;
import com.ixnorix.android.activities.view.MySelfView;
import com.ixnorix.android.phone.Main;
import com.ixnorix.android.phone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My coupons, from the Me tab and itrip://couponlist, and adding coupons by their codes. */
@RunWith(RobolectricTestRunner.class)
public class CouponJobTest {

    /**
     * Owns the app and its server for one test; setUp creates it and tearDown stops it.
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
    public void addCouponsByCodeAndListThem() {
        Main main = run.launchToMain();
        run.loginAs("13900000081");
        MySelfView me = LoginJobTest.meTab(main);
        me.findViewById(R.id.user_center_menu_coupon_view).performClick();
        CouponListActivity list = run.openNext(main);
        View screen = list.getWindow().getDecorView();
        // The message argument is evaluated before waitFor runs, so on failure it shows the
        // screen's texts as they were when the list first opened.
        assertTrue(AppRun.texts(screen), waitFor(() -> AppRun.texts(screen).contains("优惠券")));

        list.findViewById(R.id.header_add_coupon).performClick();
        CouponAddActivity add = run.openNext(list);
        View form = add.findViewById(android.R.id.content);
        add.findViewById(R.id.addBtn).performClick();
        // Checked at once, with no wait, right after tapping with an empty code field.
        assertTrue(dialogText().contains("请输入优惠码"));
        type(form, R.id.coupon_number_edit_text, "NOPE");
        add.findViewById(R.id.addBtn).performClick();
        // Unlike the empty-field dialog, this one is polled with waitFor rather than read
        // immediately.
        assertTrue(waitFor(() -> dialogText().contains("优惠码无效，请检查后重新输入")));
        // Padded with spaces and in lower case, this entry must still end in the success toast and
        // a closing form.
        type(form, R.id.coupon_number_edit_text, " welcome50 ");
        add.findViewById(R.id.addBtn).performClick();
        assertTrue(toast("添加成功"));
        assertTrue(add.isFinishing());

        list.findViewById(R.id.header_add_coupon).performClick();
        add = run.openNext(list);
        type(add.findViewById(android.R.id.content), R.id.coupon_number_edit_text, "SYD20");
        // Clears the toasts recorded so far, so the next toast check cannot pass on the first
        // add's toast.
        org.robolectric.shadows.ShadowToast.reset();
        add.findViewById(R.id.addBtn).performClick();
        assertTrue(toast("添加成功"));
        assertTrue(add.isFinishing());

        // A fresh list opened from the link must show both coupons added above.
        Activity again = run.open(new Intent(Intent.ACTION_VIEW, Uri.parse("itrip://couponlist")));
        android.view.ViewGroup pages = again.findViewById(R.id.viewpager);
        assertTrue(waitFor(() -> rows(pages).contains("新人立减50") && rows(pages).contains("悉尼玩乐减20")));
        assertEquals("¥20", inRow(pages, "悉尼玩乐减20", R.id.couponPriceSymbolView));
        assertEquals("满200可用", inRow(pages, "悉尼玩乐减20", R.id.couponTitleView));
    }

    /** The text of view {@code id} in the first row that shows {@code title}. */
    static String inRow(android.view.ViewGroup pages, String title, int id) {
        // Each child of the pager is one page; the first row on any page whose texts contain the
        // title wins.
        for (int p = 0; p < pages.getChildCount(); p++) {
            android.widget.ListView list = pages.getChildAt(p).findViewById(R.id.listView);
            // A page whose list has no adapter yet is skipped.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                if (AppRun.texts(row).contains(title)) {
                    // Returns null when no row matches, so the caller's assertEquals fails with
                    // the null shown.
                    return ((android.widget.TextView) row.findViewById(id)).getText().toString();
                }
            }
        }
        return null;
    }

    /** The texts of every row of a list, as scrolling through it shows them. */
    static String rows(android.view.ViewGroup pages) {
        StringBuilder out = new StringBuilder();
        for (int p = 0; p < pages.getChildCount(); p++) {
            // Every pager child must hold a view with id listView, or the single-list overload
            // fails on the null list.
            out.append(rows((android.widget.ListView) pages.getChildAt(p).findViewById(R.id.listView)));
        }
        return out.toString();
    }

    static String rows(android.widget.ListView list) {
        StringBuilder out = new StringBuilder();
        android.widget.ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            row.measure(0, 0);
            // Row texts are appended with no separator, so a contains check can match text that
            // spans two adjacent rows.
            out.append(AppRun.texts(row));
        }
        return out.toString();
    }
}
