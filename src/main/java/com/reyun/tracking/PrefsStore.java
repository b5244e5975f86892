/*
 * Static helpers over private SharedPreferences files. They read strings or longs with fixed
 * defaults and write strings synchronously. The last value read or written is also kept in static
 * fields shared by all callers.
 */
package com.reyun.tracking;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {

	private static String lastString = "";
	private static long lastLong = 0;
	private static boolean lastResult = false;


	public static String GetString(Context context, String prefsname, String key) {

		SharedPreferences preferences = context.getSharedPreferences(prefsname,Context.MODE_PRIVATE);

		// A missing key yields the sentinel "_default_", which LocationTracker tests for.
		lastString = preferences.getString(key, "_default_");

		return lastString;
	}

	public static long GetLong(Context context, String prefsname, String key) {

		SharedPreferences preferences = context.getSharedPreferences(prefsname,Context.MODE_PRIVATE);

		lastLong = preferences.getLong(key, 0);
		// A stored or missing 0 is replaced by the current time, so a stored 0 cannot be told
		// apart from an absent key.
		if (lastLong==0){
			lastLong = System.currentTimeMillis();
		}

		return lastLong;
	}

	public static boolean AddString(Context context, String prefsname, String key, String value) {

		SharedPreferences preferences = context.getSharedPreferences(prefsname,Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		// commit writes to disk before returning and reports whether the write succeeded.
		lastResult = editor.commit();

		return lastResult;
	}


}
