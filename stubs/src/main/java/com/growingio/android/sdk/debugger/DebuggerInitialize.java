// Stand-in for GrowingIO's DebuggerInitialize: the SDK part it starts is not rebuilt, so starting it does nothing.
package com.growingio.android.sdk.debugger;

import com.growingio.android.sdk.base.event.InitializeSDKEvent;

public class DebuggerInitialize {

    public static void onSDKInit(InitializeSDKEvent event) {
    }
}
