package com.tp.util;

import com.ixnorix.android.utils.AppGlobals;

/**
 * com.tp.common.StringUtils plus the application's string arrays.
 */
public class StringUtils extends com.tp.common.StringUtils {

	/** The string array resource resId of the application. */
	public static String[] getStringArray(int resId) {
		return AppGlobals.getResources().getStringArray(resId);
	}
}
