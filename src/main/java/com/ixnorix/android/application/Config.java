package com.ixnorix.android.application;

/**
 * Mutable public static flags and defaults. Any class can change them at runtime.
 */
public class Config {
    public static boolean YYB_ACTIVITY_OPEN = false;
    public static boolean ORDER_SHARE_ACTIVITY_OPEN = true;
    public static String DEFAULT_CHANNEL = "web";
    public static Long NEW_USER_NAVI_VERSION = 1L;
}
