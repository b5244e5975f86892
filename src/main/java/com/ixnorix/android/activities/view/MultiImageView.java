/*
 * Plays the image's drawable as a flip-book, which it casts to LayerDrawable. Each draw paints one
 * layer, steps to the next and schedules another redraw, so frames keep cycling. With no drawable
 * or no layers it draws normally.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class MultiImageView extends AppCompatImageView {

	int frameIndex = 0;
	
	// delay between frames in milliseconds
	static final int frameInterval = 60; 

	public MultiImageView(Context context) {
		super(context);
	}

	public MultiImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MultiImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void draw(Canvas canvas) {
		
		long start = SystemClock.elapsedRealtime();
		
		LayerDrawable layerDrawable = (LayerDrawable)getDrawable();
                if(layerDrawable == null){
                    super.draw(canvas);
                    return ;
                }
		int count = layerDrawable.getNumberOfLayers();
                if(count == 0){
                    super.draw(canvas);
                    return ;
                }
		// For three layers frameIndex yields 0, 1, 2, 0 and so on; super.draw is skipped on this
		// path.
		Drawable drawable = layerDrawable.getDrawable(frameIndex++ % count);
		drawable.draw(canvas);
		
		// try to delay next draw call for smooth animation
		// it's not accurate but much better than draw it full-throttle!!
		long time = start + frameInterval - SystemClock.elapsedRealtime();
		
		// For example, start 1000 and now 1130 give -70, raised to -10 and then 50, so the next
		// frame falls on the next 60 ms slot.
		while (time < 0){
			time += frameInterval;
		}
		postInvalidateDelayed(time);
	}
}
