// Stand-in for GrowingIO's FragmentUtil: whether one fragment sits inside another.
package com.growingio.android.sdk.autoburry.util;

import android.app.Fragment;

public class FragmentUtil {

    /**
     * True when parent is child's parent fragment, at any depth.
     */
    public static boolean isParent(android.support.v4.app.Fragment child, android.support.v4.app.Fragment parent) {
        for (android.support.v4.app.Fragment f = child.getParentFragment(); f != null; f = f.getParentFragment()) {
            if (f == parent) {
                return true;
            }
        }
        return false;
    }

    public static boolean isParent(Fragment child, Fragment parent) {
        for (Fragment f = child.getParentFragment(); f != null; f = f.getParentFragment()) {
            if (f == parent) {
                return true;
            }
        }
        return false;
    }
}
