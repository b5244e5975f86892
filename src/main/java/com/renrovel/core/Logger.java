/*
 * Writes tagged Android log lines, where info messages depend on AppContext.isShowLog while
 * warnings and errors are always written; encodeStr URL-encodes as UTF-8 with '%20' for spaces.
 */
package com.renrovel.core;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 日志
 * 
 */
public class Logger {

	/**
	 * URL格式转换
	 * 
	 * @param str
	 */
	public static String encodeStr(String str) {
		try {
			str = URLEncoder.encode(str, "utf8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			Logger.log("e", e.getMessage());
			StackTraceElement[] es = e.getStackTrace();
			for (int i = 0; i < es.length; i++) {
				Logger.log("e", "\tat " + es[i].toString() + "\r\n");
			}
		}
		return str;
	}

	private static String tag = "SZ_AppPushMsg";

	/**
	 * 记录日志信息
	 * 
	 * @param type
	 *            日志类型
	 * @param msg
	 *            日志内容
	 */
	public static void log(String type, String msg) {
		if (msg == null) {
			msg = "null";
		}

		// type must be non-null; any value other than 'i', 'w' or 'e' is dropped without output.
		if (type.equals("i")) {
			if (AppContext.isShowLog()) {
				Log.i(tag, msg);
			}
		} else if (type.equals("w")) {
			Log.w(tag, msg);
		} else if (type.equals("e")) {
			Log.e(tag, msg);
		}
	}
}
