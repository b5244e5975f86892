/*
 * LinearSnapHelper whose snapping can be switched off from outside.
 */
package com.ixnorix.android.activities.view.recyclerviewcard.library;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ToggleSnapHelper extends LinearSnapHelper {

  /**
   * Read on each snap calculation; while true the distance is reported as {0, 0}, so no snap
   * scroll happens.
   */
  public boolean disabled = false;

  @Override
  public int[] calculateDistanceToFinalSnap(
      @NonNull RecyclerView.LayoutManager layoutManager,
      @NonNull View targetView) {
    return disabled ? new int[]{0, 0} : super.calculateDistanceToFinalSnap(layoutManager, targetView);
  }

}
