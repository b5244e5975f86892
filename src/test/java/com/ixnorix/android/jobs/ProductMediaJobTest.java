/*
 * Checks a product's media on two detail pages. On the regular detail page, the gallery's video
 * item starts a player with the video's server address. On the flash-sale detail page, a gallery
 * tap opens the full-screen picture viewer. tapItem builds a gallery item from the adapter, passes
 * it to performItemClick and idles the looper, so anything the tap starts is in place. The
 * flash-sale test reaches its page through the sale data, the sale's web activity and that
 * activity's detail call, then follows the viewer's counter as the selection moves and closes the
 * viewer with a tap.
 */
package com.ixnorix.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.ixnorix.android.AppRun;
import com.ixnorix.android.activities.FullScreenActivity;
import com.ixnorix.android.activities.PLVideoViewActivity;
import com.ixnorix.android.activities.ProductDetailActivity;
import com.ixnorix.android.activities.ProductSecondskillDetailActivity;
import com.ixnorix.android.activities.SecondKillWebViewActivity;
import com.ixnorix.android.activities.view.BannerAdView;
import com.ixnorix.android.activities.view.ProductDetailSecondSkillBaseInfoView;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.ApiDataProvider;
import com.ixnorix.android.phone.provider.entity.SecondsKillMainEntity;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.AppUtils;
import com.pili.pldroid.player.widget.PLVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowVideoView;

/** A product's media: its video from the detail header, and its pictures in the full-screen viewer. */
@RunWith(RobolectricTestRunner.class)
public class ProductMediaJobTest {

    private AppRun run;

    @Before
    public void setUp() {
        run = AppRun.start();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** The header gallery's item at {@code position}, tapped as the gallery hands a tap on. */
    private static View tapItem(AdapterView<?> gallery, int position) {
        // performItemClick runs the gallery's item-click handling with position used as both
        // position and id; the item view comes straight from the adapter.
        View item = gallery.getAdapter().getView(position, null, gallery);
        gallery.performItemClick(item, position, position);
        AppRun.idle();
        return item;
    }

    @Test
    public void detailHeaderPlaysTheProductVideo() {
        ProductDetailActivity detail = ProductDetailJobTest.openDetail(run, 1002);
        ListView body = detail.findViewById(R.id.productdetail_list_view);
        assertTrue(AppRun.settle(() -> SearchJobTest.rows(body).contains("蓝山国家公园一日游"), 10000));
        AdapterView<?> gallery = FlashSaleJobTest.rowOf(body, BannerAdView.class).findViewById(R.id.top_banner);
        // two pictures, then the video; the gallery starts on the first picture
        int first = gallery.getSelectedItemPosition();
        // Only the selected position modulo 3, the item count, is checked, so a gallery that
        // starts at any multiple of 3 passes.
        assertEquals(0, first % 3);
        View picture = tapItem(gallery, first);
        // A picture item keeps top_banner_iv GONE, and its tap starts no activity.
        assertEquals(View.GONE, picture.findViewById(R.id.top_banner_iv).getVisibility());
        assertNull(Shadows.shadowOf(detail).getNextStartedActivity());

        // first + 2 is the third item in the cycle, the video.
        View video = tapItem(gallery, first + 2);
        assertEquals(View.VISIBLE, video.findViewById(R.id.top_banner_iv).getVisibility());
        PLVideoViewActivity player = run.openNext(detail);
        // The expected path is the server's base URL with the product's video file appended.
        String address = run.server.baseUrl() + "video/product-1002.mp4";
        assertEquals(address, player.getIntent().getStringExtra("path"));
        PLVideoView view = player.findViewById(R.id.VideoView);
        // The PLVideoView's first child is cast to VideoView so Robolectric's ShadowVideoView can
        // report the path and state it recorded.
        ShadowVideoView played = Shadows.shadowOf((VideoView) view.getChildAt(0));
        assertEquals(address, played.getVideoPath());
        assertEquals(ShadowVideoView.START, played.getCurrentVideoState());
        // The player's loading view is VISIBLE once playback has started.
        assertEquals(View.VISIBLE, player.findViewById(R.id.LoadingView).getVisibility());
    }

    @Test
    public void flashSaleHeaderOpensThePicturesFullScreen() {
        // the flash-sale product page, as FlashSaleJobTest reaches it: the sale's web list, logged in, "抢购"
        run.loginAs("13800000081");
        // The sale is fetched through ApiDataProvider, and its fields go to goToSecondKillWap with
        // product 1002; this starts the web activity opened next.
        SecondsKillMainEntity sale = new ApiDataProvider().getMainSecondKillData(run.app).getSecondKillMainItem();
        AppUtils.goToSecondKillWap(run.app, sale.getOpenAddr(), sale.getTitle(), sale.getSnipGroupId(), "1002");
        SecondKillWebViewActivity web = (SecondKillWebViewActivity) run.open(Shadows.shadowOf(run.app).getNextStartedActivity());
        // Calls goToSecondKillDetail directly with product 1002 and the logged-in user's id; the
        // detail activity it starts is opened by openNext.
        web.goToSecondKillDetail("1002", String.valueOf(AppPrefs.getUserInfo().getUserId()));
        ProductSecondskillDetailActivity detail = run.openNext(web);
        ListView body = detail.findViewById(R.id.productdetail_list_view);
        assertTrue(AppRun.settle(() -> SearchJobTest.rows(body).contains("蓝山国家公园一日游"), 10000));

        AdapterView<?> gallery = FlashSaleJobTest.rowOf(body, ProductDetailSecondSkillBaseInfoView.class)
                .findViewById(R.id.productdetail_gallery).findViewById(R.id.detail_image);
        int first = gallery.getSelectedItemPosition();
        // peekNextStartedActivity reads the intent without taking it off the queue, so openNext
        // below can still start the viewer from it.
        tapItem(gallery, first + 1);
        Intent shown = Shadows.shadowOf(detail).peekNextStartedActivity();
        // the server's three pictures, each with the size the page asks of the image service
        String[] pics = shown.getStringArrayExtra("pics");
        assertEquals(3, pics.length);
        String base = run.server.baseUrl() + "img/product-1002-";
        // Only the prefixes of the first and third addresses are checked, because the size the
        // page asks for follows each file name.
        assertTrue(pics[0], pics[0].startsWith(base + "peaks.png") && pics[2].startsWith(base + "falls.png"));
        // The position is 1, the tapped picture's index among the three.
        assertEquals(1, shown.getIntExtra("position", -1));

        FullScreenActivity full = run.openNext(detail);
        TextView counter = full.findViewById(R.id.progressTextView);
        // The counter is one-based, so position 1 shows "2/3".
        assertEquals("2/3", counter.getText().toString());
        AdapterView<?> pictures = full.findViewById(R.id.gallery);
        assertEquals(3, pictures.getCount());
        assertEquals(1, pictures.getSelectedItemPosition());
        // After the selection moves to index 2, idling lets the counter update to "3/3".
        pictures.setSelection(2);
        AppRun.idle();
        assertEquals("3/3", counter.getText().toString());

        // a single tap closes the viewer
        long now = SystemClock.uptimeMillis();
        float x = pictures.getWidth() / 2f, y = pictures.getHeight() / 2f;
        pictures.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        pictures.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppRun.idle();
        // The tap finishes the viewer activity.
        assertTrue(full.isFinishing());
    }
}
