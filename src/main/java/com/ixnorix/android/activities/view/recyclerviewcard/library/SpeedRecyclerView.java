/*
 * RecyclerView that caps fling speed in both directions, so a fast swipe travels a bounded
 * distance through the card list; the remaining overrides only pass through to the base class.
 */
package com.ixnorix.android.activities.view.recyclerviewcard.library;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class SpeedRecyclerView extends RecyclerView {
  private static final float FLING_SCALE  = 0.1f;
  private static final int   MAX_FLING_VELOCITY = 2000;

  public SpeedRecyclerView(Context context) {
    super(context);
  }

  public SpeedRecyclerView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public SpeedRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public boolean fling(int velocityX, int velocityY) {
    return super.fling(clampVelocity(velocityX), clampVelocity(velocityY));
  }

  @Override
  public void setAdapter(Adapter adapter) {
    super.setAdapter(adapter);
  }

  /**
   * Keeps the sign and limits the magnitude to MAX_FLING_VELOCITY: 5000 becomes 2000, -3500
   * becomes -2000, 800 stays 800, and 0 goes through the max branch unchanged.
   */
  private int clampVelocity(int velocity) {
    return velocity > 0 ? Math.min(velocity, MAX_FLING_VELOCITY) : Math.max(velocity, -MAX_FLING_VELOCITY);
  }
}
