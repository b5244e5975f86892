package com.ixnorix.android.activities.plvideowidget;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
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
      // Going from portrait to landscape enters full screen and swaps the button icon.
      if (this.controller.activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
      {
        this.controller.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        this.controller.fullScreenButton.setBackgroundResource(R.drawable.videodisfullscrenn);
      }
      else if (this.controller.activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
      {
        // orientation unspecified: switch away from the current screen orientation
        switch (this.controller.screenOrientation)
        {
        // The button icon is left unchanged on this path.
        case Configuration.ORIENTATION_PORTRAIT:
          this.controller.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
          break;
        case Configuration.ORIENTATION_LANDSCAPE:
          this.controller.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
          break;
        default:
          break;
        }
      }
      else
      {
        // Any other requested orientation, such as landscape, returns to portrait and restores the
        // full-screen icon.
        this.controller.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.controller.fullScreenButton.setBackgroundResource(R.drawable.videofullscrenn);
      }
    }
  }
}
