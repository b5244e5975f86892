// Stand-in for Getui push's PushReceiver: the broadcast receiver push messages come to.
package com.igexin.sdk;

import android.content.BroadcastReceiver;

public abstract class PushReceiver extends BroadcastReceiver {
}
