/*
 * Receiver that casts its context to Activity and finishes it, whatever the intent. onReceive does
 * not read EXIT_ACTION or CLOSE_ACTION_PREFIX, and a non-Activity context throws
 * ClassCastException.
 */
package com.ixnorix.android.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IxnorixOrderProductExitReceiver extends BroadcastReceiver
{
  public static final String EXIT_ACTION = "exit_ixnorix_order_product";
  public static final String CLOSE_ACTION_PREFIX = "ixnorix_close_";

  public void onReceive(Context context, Intent intent)
  {
    Activity activity = (Activity)context;
    activity.finish();
  }
}
