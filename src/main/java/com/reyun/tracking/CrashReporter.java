/*
 * Installs itself as the process-wide default uncaught-exception handler and keeps the handler
 * that was there before. When a thread dies, it puts the exception text and a space-joined stack
 * trace into a map, passes the map to the registered callback, and then hands the exception on to
 * the earlier handler. Only createExceptionHandler creates and installs the instance, so no crash
 * is reported until it has been called.
 */
package com.reyun.tracking;

import java.util.HashMap;
import java.util.Map;

public class CrashReporter implements Thread.UncaughtExceptionHandler {

	/**
	 * Created once. Later calls to createExceptionHandler reuse it and only replace the callback.
	 */
	private static CrashReporter instance;
	
	private Thread.UncaughtExceptionHandler defaultHandler;
	
	private Map<String,Object> params = new HashMap<String, Object>();

	private CrashCallback callback;

	// constructor
	private CrashReporter() {
		// Saved before the replacement so that each crash still reaches the earlier handler
		// afterwards.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	public static void createExceptionHandler(CrashCallback callback) {
		if (instance == null) {
			instance = new CrashReporter();
		}
		instance.callback = callback;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		
		// The same params map is reused, so each crash overwrites the "reason" and "callstack"
		// keys.
		params.put("reason", ex.toString());
		StackTraceElement[] list = ex.getStackTrace();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i<list.length; i++) {
			sb.append(list[i].toString() + " ");
		}
		params.put("callstack", sb.toString());

		// 回调
		callback.onUncaughtException(params);
		
		defaultHandler.uncaughtException(thread, ex);

	}

	public interface CrashCallback {
		void onUncaughtException(Map<String, Object> params);
	}
}
