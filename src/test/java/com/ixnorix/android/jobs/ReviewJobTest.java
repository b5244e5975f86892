/*
 * Writes a review for a paid order, with two photos from the album, then checks that the review
 * list shows one order reviewed and one still to review. Album is a content provider that setUp
 * registers under the "media" authority. Its query returns one _data row for each path in PATHS,
 * which the test fills before the image picker opens. paidOrder creates orders through the
 * server's order/create call in the app's logged-in session and marks them paid, so the list has
 * rows to review. started finds launched intents, and picture writes PNG files.
 */
package com.ixnorix.android.jobs;

import static com.ixnorix.android.jobs.LoginJobTest.dialogText;
import static com.ixnorix.android.jobs.LoginJobTest.toast;
import static com.ixnorix.android.jobs.LoginJobTest.type;
import static com.ixnorix.android.jobs.LoginJobTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RatingBar;

import com.ixnorix.android.AppRun;
import com.ixnorix.android.activities.CommentListActivity;
import com.ixnorix.android.activities.CommentSubmitActivity;
import com.ixnorix.android.activities.view.MySelfView;
import com.ixnorix.android.image.picker.ImgFileListActivity;
import com.ixnorix.android.phone.Main;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.utils.AppGlobals;

import org.apache.http.cookie.Cookie;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

/** My reviews to write, and writing one with photos. */
@RunWith(RobolectricTestRunner.class)
public class ReviewJobTest {

    /** The device's photo album (MediaStore), holding the pictures a test puts in it. */
    public static class Album extends ContentProvider {
        /**
         * Static, so the provider instance that Robolectric creates reads the same list the test
         * fills. The test clears it before adding paths, because entries stay in the list between
         * tests.
         */
        static final java.util.List<String> PATHS = new java.util.ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the URI, projection, selection and order. Every query returns all the paths
            // as a single _data column, so two paths give two rows.
            MatrixCursor c = new MatrixCursor(new String[] {"_data"});
            for (String p : PATHS) {
                c.addRow(new Object[] {p});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as a PNG image.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert returns null, and delete and update report 0 rows
            // changed.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private AppRun run;

    @Before
    public void setUp() {
        run = AppRun.start();
        // After this call, content URIs with the "media" authority resolve to Album.
        Robolectric.setupContentProvider(Album.class, "media");
        // a phone with its storage card in
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** Books a product as the booking web page does (its order/create call, in the app's session), then the payment comes in. */
    private long paidOrder(int productId) throws Exception {
        // Takes the value of the last cookie named "sid" in the app's cookie store, so the order
        // is created in the logged-in session.
        String sid = null;
        for (Cookie c : AppGlobals.getCookieStore().getCookies()) {
            if (c.getName().equals("sid")) {
                sid = c.getValue();
            }
        }
        // The cart entry is "p" + productId + "_d" + an ISO date ten days ahead + "_k1x1". For
        // product 1001 it starts with "p1001_d".
        String form = "cart=" + URLEncoder.encode("p" + productId + "_d" + LocalDate.now().plusDays(10) + "_k1x1", "UTF-8")
                + "&nameZh=" + URLEncoder.encode("张三", "UTF-8") + "&nameEn=ZHANG&phoneCode=86&contactPhone=13900000101&email=a%40b.cn&couponId=";
        HttpURLConnection http = (HttpURLConnection) new URL(run.server.baseUrl() + "order/create").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Cookie", "sid=" + sid);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // The response is JSON whose msg field carries the new order id. getLong throws if msg is
        // missing or not a number.
        String body = new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        long id = new org.json.JSONObject(body).getLong("msg");
        // The order is marked paid on the server, and the list then shows it as waiting for a
        // review.
        run.server.markPaid(id);
        return id;
    }

    /** The last intent the code started for an activity of this class. */
    private static Intent started(Activity from, Class<?> cls) {
        // Consumes the whole queue of started intents and keeps the last one for cls. Any other
        // intents are discarded, so a later call sees only intents started after this one.
        Intent found = null;
        for (Intent i; (i = Shadows.shadowOf(from).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                found = i;
            }
        }
        assertNotNull(cls.getSimpleName() + " was not started", found);
        return found;
    }

    /**
     * Writes a 16x16 PNG into the cache directory. Its path becomes an album entry, and an
     * IOException fails the test.
     */
    private static File picture(Activity a, String name) throws Exception {
        File f = new File(a.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            android.graphics.Bitmap.createBitmap(16, 16, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    @Test
    public void writeAReviewWithPhotos() throws Exception {
        Main main = run.launchToMain();
        // The login must come before paidOrder, because paidOrder reads the session cookie that
        // the login sets.
        run.loginAs("13900000101");
        paidOrder(1001);
        paidOrder(1002);
        Album.PATHS.clear();
        Album.PATHS.add(picture(main, "a.png").getPath());
        Album.PATHS.add(picture(main, "b.png").getPath());

        MySelfView me = LoginJobTest.meTab(main);
        me.findViewById(R.id.user_center_menu_comment_view).performClick();
        CommentListActivity list = run.openNext(main);
        ViewGroup pages = list.findViewById(R.id.viewpager);
        assertTrue(waitFor(() -> CouponJobTest.rows(pages).contains("悉尼歌剧院中文导览")
                && CouponJobTest.rows(pages).contains("蓝山国家公园一日游")));
        assertTrue(CouponJobTest.rows(pages), CouponJobTest.rows(pages).contains("待点评"));
        // Opening the comment-list deep link must land on the same activity class.
        assertEquals(CommentListActivity.class.getName(), run.open(new Intent(Intent.ACTION_VIEW, Uri.parse("itrip://commentlist")))
                .getClass().getName());

        // the first row's "write a review" button
        android.widget.ListView rows = null;
        // Stops at the first page whose list has an adapter and a "待点评" row. Pages without an
        // adapter yet are skipped, and rows stays null if no page qualifies.
        for (int p = 0; p < pages.getChildCount() && rows == null; p++) {
            android.widget.ListView lv = pages.getChildAt(p).findViewById(R.id.listView);
            if (lv.getAdapter() != null && CouponJobTest.rows(lv).contains("待点评")) {
                rows = lv;
            }
        }
        assertNotNull(rows);
        // Data rows come after the header views, so with one header the first order sits at
        // position 1.
        int first = rows.getHeaderViewsCount();
        // Builds that row's view from the adapter and clicks its review button, without needing
        // the row to be laid out.
        rows.getAdapter().getView(first, null, rows).findViewById(R.id.comment_btn_view).performClick();
        Intent toSubmit = started(list, CommentSubmitActivity.class);
        CommentSubmitActivity submit = (CommentSubmitActivity) run.open(toSubmit);

        // the review rules
        submit.findViewById(R.id.header_view).findViewById(R.id.header_review_rules).performClick();
        AppRun.idle();
        // The rules link opens a dialog once the posted work runs. The dialog is dismissed so it
        // does not count as the latest dialog for the empty-submit check.
        assertNotNull(ShadowDialog.getLatestDialog());
        ShadowDialog.getLatestDialog().dismiss();

        // An empty submit raises a dialog asking for a rating and review text.
        submit.findViewById(R.id.submit_btn).performClick();
        assertTrue(dialogText().contains("请评分并填写点评内容"));

        // two photos from the album
        GridView grid = submit.findViewById(R.id.image_grid);
        // The last grid cell is the add-photo cell. Its menu item 1 opens the album picker.
        grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).performClick();
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent toPicker = started(submit, ImgFileListActivity.class);
        ImgFileListActivity picker = (ImgFileListActivity) run.open(toPicker);
        GridView album = picker.findViewById(R.id.grid_view);
        // The picker lists exactly the two paths put into PATHS.
        assertEquals(2, album.getAdapter().getCount());
        // A null view is enough here, because only the positions 0 and 1 select the pictures.
        album.performItemClick(null, 0, 0);
        album.performItemClick(null, 1, 1);
        ((com.ixnorix.android.activities.view.HeaderView) picker.findViewById(R.id.header_view)).getHeaderTxtBtn().performClick();
        // The picker was opened apart from submit, so its result code and intent are handed back
        // to submit by hand.
        Shadows.shadowOf(submit).receiveResult(toPicker, Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());

        ((RatingBar) submit.findViewById(R.id.rating_bar)).setRating(5);
        View form = submit.findViewById(android.R.id.content);
        type(form, R.id.title_edit, "值得一去");
        type(form, R.id.content_edit, "讲解很详细，歌剧院很美。");
        submit.findViewById(R.id.submit_btn).performClick();
        assertTrue(toast("点评提交成功"));

        // the server now holds the review: one order reviewed, the other still to review
        Activity after = run.open(new Intent(Intent.ACTION_VIEW, Uri.parse("itrip://commentlist")));
        ViewGroup pagesAfter = after.findViewById(R.id.viewpager);
        assertTrue(waitFor(() -> CouponJobTest.rows(pagesAfter).contains("已点评")
                && CouponJobTest.rows(pagesAfter).contains("待点评")));
    }
}
