package com.ixnorix.android.activities.plvideowidget;

import android.view.View;

import com.ixnorix.android.phone.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class FullScreenClickListener
  implements View.OnClickListener
{
  final MediaController controller;
  
  FullScreenClickListener(MediaController controller)
  {
    this.controller = controller;
  }
  
  @Override
  @Instrumented
  public void onClick(View view)
  {
    VdsAgent.onClick(this, view);
    // Nothing happens while the controller has no activity.
    if (this.controller.activity != null)
    {
      // Requested orientation 1 is portrait; asking for 0 (landscape) enters full screen and swaps
      // the button icon.
      if (this.controller.activity.getRequestedOrientation() == 1)
      {
        this.controller.activity.setRequestedOrientation(0);
        this.controller.fullScreenButton.setBackgroundResource(R.drawable.videodisfullscrenn);
      }
      else if (this.controller.activity.getRequestedOrientation() == -1)
      {
        // orientation unspecified: switch away from the current screen orientation
        switch (this.controller.screenOrientation)
        {
        // Here 1 leads to landscape and 2 to portrait; the button icon is left unchanged on this
        // path.
        case 1:
          this.controller.activity.setRequestedOrientation(0);
          break;
        case 2:
          this.controller.activity.setRequestedOrientation(1);
          break;
        default:
          break;
        }
      }
      else
      {
        // Any other requested orientation, such as 0 (landscape), returns to portrait and restores
        // the full-screen icon.
        this.controller.activity.setRequestedOrientation(1);
        this.controller.fullScreenButton.setBackgroundResource(R.drawable.videofullscrenn);
      }
    }
  }
}
