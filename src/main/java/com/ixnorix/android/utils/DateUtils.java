package com.ixnorix.android.utils;

import java.util.Date;

/**
 * 日期比较
 */
public class DateUtils {
    private static final long DAY_MILLIS = 24L * 60L * 60L * 1000L;

    /** true when first is later than second. */
    public static boolean isAfter(Date first, Date second) {
        return first.after(second);
    }

    /** true when at least days days have passed since time (ms). */
    public static boolean converTimeRuler(long time, int days) {
        return System.currentTimeMillis() - time >= days * DAY_MILLIS;
    }
}
