/*
 * Handles a click on the rewind control: it moves the shared controller's player back, refreshes
 * the progress display and shows the controller again with its default timeout.
 */
package com.ixnorix.android.activities.plvideowidget;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class RewindClickListener
  implements View.OnClickListener
{
  final MediaController controller;
  
  RewindClickListener(MediaController controller)
  {
    this.controller = controller;
  }
  
  @Override
  @Instrumented
  public void onClick(View view)
  {
    VdsAgent.onClick(this, view);
    int position = (int)this.controller.player.getCurrentPosition();
    // For example, 12000 becomes 7000. A position under 5000 gives a negative target.
    this.controller.player.seekTo(position - 5000);
    this.controller.updateProgress();
    this.controller.show(MediaController.defaultTimeout);
  }
}
