package com.tp.util;

import com.ixnorix.android.utils.AppGlobals;

/**
 * String checks shared by the pickers and the app. TextUtil, StrUtils, StringHelper, StringTool
 * and com.tp.common.StringUtils are other names of this class.
 */
public class StringUtils {

	/** True for null and for "". */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** Null-safe equality: two nulls are equal. */
	public static boolean equals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/** The string array resource resId of the application. */
	public static String[] getStringArray(int resId) {
		return AppGlobals.getResources().getStringArray(resId);
	}
}
