// Stand-in for GrowingIO's DataSubscriberInitialize: the SDK part it starts is not rebuilt, so starting it does nothing.
package com.growingio.android.sdk.data;

import com.growingio.android.sdk.base.event.InitializeSDKEvent;

public class DataSubscriberInitialize {

    public static void onSDKInitialize(InitializeSDKEvent event) {
    }
}
