// Stand-in for GrowingIO's DiagnoseLog: the SDK's diagnostics are not rebuilt, so a diagnose event is dropped.
package com.growingio.android.sdk.data;

import com.growingio.android.sdk.base.event.DiagnoseEvent;

public class DiagnoseLog {

    public static void onDiagnoseEvent(DiagnoseEvent event) {
    }
}
