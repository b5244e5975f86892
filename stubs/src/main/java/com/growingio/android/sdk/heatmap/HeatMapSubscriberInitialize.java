// Stand-in for GrowingIO's HeatMapSubscriberInitialize: the SDK part it starts is not rebuilt, so starting it does nothing.
package com.growingio.android.sdk.heatmap;

import com.growingio.android.sdk.base.event.InitializeSDKEvent;

public class HeatMapSubscriberInitialize {

    public static void onSDKInitialize(InitializeSDKEvent event) {
    }
}
