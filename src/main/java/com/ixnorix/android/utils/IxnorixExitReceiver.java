/*
 * Receiver that casts the context it is given to Activity and finishes it, whatever the intent. A
 * non-Activity context throws ClassCastException.
 */
package com.ixnorix.android.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IxnorixExitReceiver extends BroadcastReceiver
{
  public static final String EXIT_ACTION = "exit_ixnorix";

  public void onReceive(Context context, Intent intent)
  {
    Activity activity = (Activity)context;
    activity.finish();
  }
}
