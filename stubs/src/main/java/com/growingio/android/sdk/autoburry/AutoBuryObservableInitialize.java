// Stand-in for GrowingIO's AutoBuryObservableInitialize: the SDK part it starts is not rebuilt, so starting it does nothing.
package com.growingio.android.sdk.autoburry;

import com.growingio.android.sdk.base.event.InitializeSDKEvent;

public class AutoBuryObservableInitialize {

    public static void onSDKInitialize(InitializeSDKEvent event) {
    }
}
