/*
 * Runs the controller's timed work on a Handler. Message 1 hides the controller. Message 2
 * refreshes progress and posts itself again, so the refresh loop keeps running only while the
 * controller is shown and no drag is under way.
 */
package com.ixnorix.android.activities.plvideowidget;

import android.os.Handler;
import android.os.Message;

class MediaControllerHandler
  extends Handler
{
  final MediaController controller;
  
  MediaControllerHandler(MediaController controller)
  {
    this.controller = controller;
  }
  
  @Override
  public void handleMessage(Message message)
  {
    switch (message.what)
    {
    // 1: hide the controller
    case 1:
      this.controller.hide();
      break;
    // 2: refresh the progress once per second while shown and not dragging
    case 2:
    {
      long position = this.controller.updateProgress();
      if (!this.controller.dragging && this.controller.showing)
      {
        // The delay lands the next tick on a whole second. For example, position 3400 waits 600,
        // so the next refresh comes at 4000.
        sendMessageDelayed(obtainMessage(2), 1000L - position % 1000L);
        this.controller.updatePausePlay();
      }
      break;
    }
    default:
      break;
    }
  }
}
