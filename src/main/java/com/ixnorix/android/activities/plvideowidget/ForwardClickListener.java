/*
 * Handles a click on the fast-forward control: it moves the shared controller's player ahead,
 * refreshes the progress display and shows the controller again with its default timeout.
 */
package com.ixnorix.android.activities.plvideowidget;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class ForwardClickListener
  implements View.OnClickListener
{
  final MediaController controller;
  
  ForwardClickListener(MediaController controller)
  {
    this.controller = controller;
  }
  
  @Override
  @Instrumented
  public void onClick(View view)
  {
    VdsAgent.onClick(this, view);
    int position = (int)this.controller.player.getCurrentPosition();
    // The target is the current position, cut to int, plus 15000. For example, 40000 becomes
    // 55000.
    this.controller.player.seekTo(position + 15000);
    this.controller.updateProgress();
    this.controller.show(MediaController.defaultTimeout);
  }
}
