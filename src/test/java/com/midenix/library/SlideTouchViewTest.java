/*
 * Builds a SlideTouchView in code with a delete button and a content row, binds it to a one-item
 * BaseSlideAdapter as position 5, and opens it. It then checks that clicking the delete button
 * calls the adapter's listener with position 5, and that the listener's close shuts the item.
 */
package com.midenix.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnorix.android.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SlideTouchViewTest {

    @Test
    public void deleteButtonReportsThePositionAndClosesTheItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final SlideTouchView slide = new SlideTouchView(activity);
        Button delete = new Button(activity);
        // The same id the adapter returns from getBindOnClickViewsIds, so the adapter can find
        // this button by it.
        delete.setId(R.id.btn_del);
        slide.addView(delete, new FrameLayout.LayoutParams(200, 100));
        slide.addView(new TextView(activity), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        // Only inflation calls onFinishInflate, so a view built in code must have it called by
        // hand after its children are added.
        slide.onFinishInflate();
        activity.setContentView(slide);
        ShadowLooper.idleMainLooper();

        BaseSlideAdapter adapter = new BaseSlideAdapter() {
            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return slide;
            }

            @Override
            public int[] getBindOnClickViewsIds() {
                return new int[]{R.id.btn_del};
            }
        };
        adapter.bindSlideState(slide);
        // Position 5 rather than the adapter's only index 0 proves the listener gets the bound
        // position.
        adapter.bindSlidePosition(slide, 5);
        // A one-element array lets the anonymous listener write back; -1 means no click arrived.
        final int[] clicked = {-1};
        adapter.setOnClickSlideItemListener(new OnSlideItemClickListener() {
            @Override
            public void onItemClick(SlideItem item, View v, int position) {
            }

            @Override
            public void onClick(SlideItem item, View v, int position) {
                clicked[0] = position;
                item.close(false);
            }
        });

        // isOpen is checked with no looper idling after open(false) and after the listener's
        // close(false), so both must take effect at once.
        slide.open(false);
        assertTrue(slide.isOpen());
        delete.performClick();
        assertEquals(5, clicked[0]);
        assertFalse(slide.isOpen());
    }
}
