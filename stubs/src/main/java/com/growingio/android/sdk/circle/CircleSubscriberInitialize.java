// Stand-in for GrowingIO's CircleSubscriberInitialize: the SDK part it starts is not rebuilt, so starting it does nothing.
package com.growingio.android.sdk.circle;

import com.growingio.android.sdk.base.event.InitializeSDKEvent;

public class CircleSubscriberInitialize {

    public static void onSDKInitialize(InitializeSDKEvent event) {
    }
}
