/*
 * String helpers: an uppercase hex MD5 digest, URL encoding with spaces as '%20', and a pair of
 * byte-shifting transforms for push messages that undo each other, since both visit the same byte
 * positions and one subtracts the key the other adds.
 */
package com.renrovel.core;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;

/**
 * MD5工具类
 * 
 * 
 */
public class Md5Util {
	/**
	 * Gap to the next transformed byte, chosen by the current index mod 9; starting at 0 the
	 * positions are 0, 1, 3, 4, 6, 8, 9, 10 and so on.
	 */
	private static int[] encodeSteps = new int[] { 1, 2, 1, 1, 2, 1, 2, 2, 1 };
	// Push channel key (placeholder values)
	private static int[] encodeKeys = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	/**
	 * Returns 32 uppercase hex chars, two per digest byte with the high nibble first; input bytes
	 * use the platform default charset, and null is returned on failure.
	 */
	public final static String MD5(String s) {
		char md5String[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'A', 'B', 'C', 'D', 'E', 'F' };
		try {
			byte[] strTemp = s.getBytes();
			MessageDigest mdTemp = MessageDigest.getInstance("MD5");
			mdTemp.update(strTemp);
			byte[] md = mdTemp.digest();
			int j = md.length;
			char str[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				str[k++] = md5String[byte0 >>> 4 & 0xf];
				str[k++] = md5String[byte0 & 0xf];
			}
			return new String(str);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * URL编码转换
	 * 
	 * @param str
	 *            任意字符串
	 * 
	 * @return 更换后的字符串
	 */
	public static String encodeStr(String str) {
		try {
			str = URLEncoder.encode(str, "utf8").replaceAll("\\+",
					"%20");
		} catch (UnsupportedEncodingException e) {
			Logger.log("e", e.getMessage());
			StackTraceElement[] es = e.getStackTrace();
			for (int i = 0; i < es.length; i++) {
				Logger.log("e", "\tat " + es[i].toString() + "\r\n");
			}
		}
		return str;
	}

	/**
	 * 对推送侧通讯进行加密
	 * 
	 * @param str
	 *            原始字符
	 * @return 加密后字符
	 */
	public static String encodePushString(String str) {
		try {
			byte[] bytes = str.getBytes("UTF8");
			for (int i = 0; i < bytes.length; i += encodeSteps[i
					% encodeSteps.length]) {
				bytes[i] -= encodeKeys[i % encodeKeys.length];
			}
			// ISO-8859-1 maps each byte to one char, so decodePushString's getBytes with that
			// charset gets back exactly these bytes before reversing the shift.
			return new String(bytes, "ISO8859-1");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 对推送侧通讯进行解密
	 * 
	 * @param str
	 *            加密后字符
	 * @return 原始字符
	 */
	public static String decodePushString(String str) {
		try {
			byte[] bytes = str.getBytes("ISO8859-1");
			for (int i = 0; i < bytes.length; i += encodeSteps[i
					% encodeSteps.length]) {
				bytes[i] += encodeKeys[i % encodeKeys.length];
			}
			return new String(bytes, "UTF8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
