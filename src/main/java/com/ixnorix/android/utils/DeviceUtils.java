/*
 * Gives the device's brand from Build, with "" in place of null.
 */
package com.ixnorix.android.utils;

import android.os.Build;

/**
 * 设备信息
 */
public class DeviceUtils {
    /** e.g. "HUAWEI" */
    public static String getDeviceBrand() {
        return Build.BRAND == null ? "" : Build.BRAND;
    }
}
