/*
 * A checked exception carrying only a message, with serialVersionUID fixed at 1.
 */
package com.renrovel.apptrack;

/**
 * 统计SDK自身用法错误（如 onResume/onPause 未成对调用），作为异常上报
 */
public class SZ_AppTrackException extends Exception {
	private static final long serialVersionUID = 1L;

	public SZ_AppTrackException(String message) {
		super(message);
	}
}
