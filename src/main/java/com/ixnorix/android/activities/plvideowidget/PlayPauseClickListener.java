/*
 * Handles a click on the play/pause control by toggling playback through the shared controller and
 * then showing the controller with its default timeout.
 */
package com.ixnorix.android.activities.plvideowidget;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class PlayPauseClickListener
  implements View.OnClickListener
{
  final MediaController controller;
  
  PlayPauseClickListener(MediaController controller)
  {
    this.controller = controller;
  }
  
  @Override
  @Instrumented
  public void onClick(View view)
  {
    VdsAgent.onClick(this, view);
    this.controller.togglePlayPause();
    this.controller.show(MediaController.defaultTimeout);
  }
}
