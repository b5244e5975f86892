/*
 * Asks a device vendor's system class, loaded by name through reflection, whether the screen has a
 * notch and how large it is. Both methods fall back to a default, false or {0, 0}, when the class
 * or method is absent or the call fails, logging under the tag "test".
 */
package com.ixnorix.android.utils;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

public class NotchUtils {

    /**
     * 是否存在刘海
     */
    public static boolean hasNotchInScreen(Context context){
        boolean ret = false;
        try {
            try {
                ClassLoader cl = context.getClassLoader();
                Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
                Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
                ret = (boolean) get.invoke(HwNotchSizeUtil);
            } catch (ClassNotFoundException e) {
                Log.e("test", "hasNotchInScreen ClassNotFoundException");
            } catch (NoSuchMethodException e) {
                Log.e("test", "hasNotchInScreen NoSuchMethodException");
            } catch (Exception e) {
                Log.e("test", "hasNotchInScreen Exception");
            }
        } finally {
            // A return in finally discards any pending throwable, so this method never throws and
            // always returns ret.
            return ret;
        }
    }

    /**
     * 获取刘海屏大小
     */
    public static int[] getNotchSize(Context context){
        int[] ret = new int[]{0,0};
        try {
            try {
                ClassLoader cl = context.getClassLoader();
                Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
                Method get = HwNotchSizeUtil.getMethod("getNotchSize");
                // The cast expects an int array; any other type throws ClassCastException, which
                // lands in the generic catch and keeps {0, 0}.
                ret = (int[]) get.invoke(HwNotchSizeUtil);
            } catch (ClassNotFoundException e) {
                Log.e("test", "getNotchSize ClassNotFoundException");
            } catch (NoSuchMethodException e) {
                Log.e("test", "getNotchSize NoSuchMethodException");
            } catch (Exception e) {
                Log.e("test", "getNotchSize Exception");
            }
        } finally {
            return ret;
        }
    }
}
