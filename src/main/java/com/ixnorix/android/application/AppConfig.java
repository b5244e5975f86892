package com.ixnorix.android.application;

/**
 * Mutable public static flags and defaults. Any class can change them at runtime.
 */
public class AppConfig {
    public static boolean isYybActivity = false;
    public static boolean shareEnabled = true;
    public static String DEFAULT_CHANNEL = "web";
    public static long NAVI_VERSION = 1L;
    /** Registration opens as an activity (registForActivity) instead of LoginLauncher.regist. */
    public static boolean useRegistActivity = false;
    /** The pay-success screen fetches its data from the server. */
    public static boolean networkEnabled = true;
}
