/*
 * Starts the intent carried in the realIntent extra; PushReceiverForMessage makes this receiver
 * the target of its notification's broadcast.
 */
package com.ixnorix.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyReceiver extends BroadcastReceiver
{
       @Override
       public void onReceive(final Context context, final Intent intentExtra)
       {
               Intent realIntent = (Intent) intentExtra.getParcelableExtra("realIntent"); 
               // Only implicit intents pass: a missing extra, an explicit component or a selector
               // ends handling.
               if (realIntent == null || realIntent.getComponent() != null || realIntent.getSelector() != null) {
                       return;
               }
               // URI grant flags are stripped so the forwarded intent cannot hand this app's URI
               // permissions to the activity it opens.
               realIntent.removeFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                               | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                               | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                               | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
               context.startActivity(realIntent);
       }
}
