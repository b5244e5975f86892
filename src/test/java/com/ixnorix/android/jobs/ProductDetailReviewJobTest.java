/*
 * Covers a product's reviews: reaching the all-reviews page from the detail page's review row,
 * liking a review in the comment list, and reloading that list after a failed load. likeBox finds
 * a review row's like checkbox by the row's text, and the checkbox label holds the like count. The
 * second test stops the server, waits for the refresh view, starts a new server on the same port
 * and taps refresh.
 */
package com.ixnorix.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixnorix.android.AppRun;
import com.ixnorix.android.activities.AllReviewActivity;
import com.ixnorix.android.activities.ProductDetailActivity;
import com.ixnorix.android.activities.ProductDetailCommentListActivity;
import com.ixnorix.android.activities.view.AboutProductDetailView.ProductReviewView;
import com.ixnorix.android.phone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import standin.server.StandinServer;

/** A product's reviews, all of them from the detail page, and a like on one. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailReviewJobTest {

    private AppRun run;

    @Before
    public void setUp() {
        run = AppRun.start();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** The like box of the review row that shows {@code text}. */
    private static CheckBox likeBox(ListView list, String text) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (row != null && AppRun.texts(row).contains(text)) {
                return row.findViewById(R.id.product_detail_comment_praise_view);
            }
        }
        throw new AssertionError(text + " not in " + SearchJobTest.rows(list));
    }

    @Test
    public void allReviewsFromTheDetailPageThenLikeOne() {
        ProductDetailActivity detail = ProductDetailJobTest.openDetail(run, 1001);
        ListView body = detail.findViewById(R.id.productdetail_list_view);
        assertTrue(AppRun.settle(() -> body.getAdapter() != null, 10000));
        ProductReviewView reviews = FlashSaleJobTest.rowOf(body, ProductReviewView.class);
        reviews.findViewById(R.id.go_to_all_review_rl).performClick();
        // The click only records an intent in Robolectric; run.open starts the activity from it so
        // the test can read its list.
        Intent all = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(AllReviewActivity.class.getName(), all.getComponent().getClassName());
        AllReviewActivity allReviews = (AllReviewActivity) run.open(all);
        ListView allList = allReviews.findViewById(R.id.list);
        assertTrue(AppRun.settle(() -> SearchJobTest.rows(allList).contains("时间有点短。"), 10000));
        assertTrue(SearchJobTest.rows(allList).contains("讲解很细致，后台很震撼。"));

        // the review list with likes, as ProductDetailRecommentReviewView's "more" opens it
        Intent more = new Intent(run.app, ProductDetailCommentListActivity.class).putExtra("productId", 1001);
        ProductDetailCommentListActivity comments = (ProductDetailCommentListActivity) run.open(more);
        ListView list = comments.findViewById(R.id.listView);
        assertTrue(AppRun.settle(() -> SearchJobTest.rows(list).contains("时间有点短。"), 10000));
        CheckBox like = likeBox(list, "时间有点短。");
        // The review's like count starts at "0".
        assertEquals("0", like.getText().toString());
        like.performClick();
        // The row is looked up again on every poll, so the count is read from the adapter's
        // current data and not from a row view built before the like.
        assertTrue(AppRun.settle(() -> "1".equals(likeBox(list, "时间有点短。").getText().toString()), 10000));
        // a second tap on a liked review sends nothing: the server still counts one
        likeBox(list, "时间有点短。").performClick();
        // A condition that is never true makes settle wait its whole 500 and return false; the
        // result is ignored, and the wait only gives the second tap time to reach the server if it
        // sends anything.
        AppRun.settle(() -> false, 500);
        // Reopening the same intent loads the counts from the server again, so "1" here shows that
        // the second tap added nothing.
        ProductDetailCommentListActivity again = (ProductDetailCommentListActivity) run.open(more);
        ListView fresh = again.findViewById(R.id.listView);
        assertTrue(AppRun.settle(() -> SearchJobTest.rows(fresh).contains("时间有点短。"), 10000));
        assertEquals("1", likeBox(fresh, "时间有点短。").getText().toString());
        // The other review's count is still "0", so the like went to one review only.
        assertEquals("0", likeBox(fresh, "讲解很细致").getText().toString());
    }

    @Test
    public void reviewListThatFailedToLoadLoadsAgainOnATapOfItsRefreshPage() throws Exception {
        // The port is kept so that a new server can later answer at the same address the app
        // already uses.
        int port = run.server.port();
        // The server stops before the list opens, so the first load fails.
        run.server.stop();
        Intent more = new Intent(run.app, ProductDetailCommentListActivity.class).putExtra("productId", 1001);
        ProductDetailCommentListActivity comments = (ProductDetailCommentListActivity) run.open(more);
        View refresh = comments.findViewById(R.id.refresh_page);
        // The limit of 15000 is longer than the others, leaving room for the failed load to end.
        assertTrue(AppRun.settle(() -> refresh.getVisibility() == View.VISIBLE, 15000));

        StandinServer again = StandinServer.start(port);
        try {
            refresh.performClick();
            ListView list = comments.findViewById(R.id.listView);
            assertTrue(AppRun.settle(() -> SearchJobTest.rows(list).contains("时间有点短。"), 10000));
            // After the reload, the loading view is GONE as well as the rows being shown.
            assertEquals(View.GONE, comments.findViewById(R.id.page_loading).getVisibility());
        } finally {
            // Stops the second server in finally, so it goes down even when an assertion fails.
            again.stop();
        }
    }
}
