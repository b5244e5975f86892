// Stand-in for Pgyer's PrefsUtil: keeps the feedback draft's values for the life of the process.
package com.pgyersdk.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PrefsUtil {

    private static final Map<String, String> VALUES = new ConcurrentHashMap<>();

    public static void save(String key, String value) {
        if (value == null) {
            VALUES.remove(key);
        } else {
            VALUES.put(key, value);
        }
    }

    public static String get(String key) {
        return VALUES.get(key);
    }
}
