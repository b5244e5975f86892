// Stand-in for GrowingIO's StatusObservableInitialize: the SDK part it starts is not rebuilt, so starting it does nothing.
package com.growingio.android.sdk.status;

import com.growingio.android.sdk.base.event.InitializeSDKEvent;

public class StatusObservableInitialize {

    public static void onSDKInitialize(InitializeSDKEvent event) {
    }
}
