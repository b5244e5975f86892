// Stand-in for GrowingIO's CoreInitialize: the SDK part it starts is not rebuilt, so starting it does nothing.
package com.growingio.android.sdk.collection;

import com.growingio.android.sdk.base.event.InitializeSDKEvent;

public class CoreInitialize {

    public static void initialize(InitializeSDKEvent event) {
    }
}
