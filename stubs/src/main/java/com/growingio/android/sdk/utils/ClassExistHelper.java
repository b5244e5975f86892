// Stand-in for GrowingIO's ClassExistHelper: tells support-library fragments apart.
package com.growingio.android.sdk.utils;

public class ClassExistHelper {

    public static boolean instanceOfSupportFragment(Object obj) {
        return obj instanceof android.support.v4.app.Fragment;
    }
}
