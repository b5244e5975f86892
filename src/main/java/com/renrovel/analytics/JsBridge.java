/*
 * Exposes three methods to JavaScript in a WebView that forward page-view, click and event records
 * to AppTrack, prefixing the page's parameter string with ozreqmod=h5 and its oawt value.
 */
package com.renrovel.analytics;

import android.webkit.JavascriptInterface;

/**
 * JS通信桥
 * 
 */
final class JsBridge {
	/**
	 * 记录页面浏览
	 */
	@JavascriptInterface
	public void countView(String pageName, String activityName,
			String paramStr, String wt) {
		// An '&' is inserted only when paramStr lacks a leading one, so 'a=1' with wt W becomes
		// 'ozreqmod=h5&oawt=W&a=1'.
		paramStr = "ozreqmod=h5&oawt=" + wt
				+ (paramStr.startsWith("&") ? "" : "&") + paramStr;
		AppTrack.countView(pageName, activityName, paramStr);
	}

	/**
	 * 记录点击日志
	 */
	@JavascriptInterface
	public void countClick(String pageName, String activityName,
			String clickObjParam, String paramStr, String wt) {
		// wt may carry a source after the '@^_^@' separator, e.g. 'abc@^_^@feed' gives wt 'abc'
		// and source 'feed'; without it the source stays empty.
		String[] wt_source=wt.split("@\\^_\\^@");
		wt=wt_source[0];
		String source="";
		if(wt_source.length>1){
			source=wt_source[1];
		}
		paramStr = "ozreqmod=h5&oawt=" + wt
				+ (paramStr.startsWith("&") ? "" : "&") + paramStr;
		AppTrack.countClick(pageName, activityName, paramStr, clickObjParam,
				source);
	}

	/**
	 * 记录事件
	 */
	@JavascriptInterface
	public void countEvent(String pageName, String activityName) {
		AppTrack.countEvent(pageName, activityName);
	}
}
