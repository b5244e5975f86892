package com.tp.common;

/**
 * String checks shared by the pickers and the app. com.tp.util.StringUtils adds resource lookups;
 * TextUtil, StrUtils, StringHelper and StringTool are other names of these checks.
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
}
