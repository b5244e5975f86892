/*
 * Turns tracking calls into HTTP tasks and queues them on the TaskDispatcher for the given
 * business type, so they run off the caller's thread. Single posts get fields added by
 * CommonJsonUtil.putMacAddress2Json and putTimeStamp2Json, and batch posts get them on each
 * element of their "data" array. For single posts buildUrl picks the URL. For get and batch posts,
 * the given text is appended directly after the fixed host.
 */
package com.reyun.tracking;

import android.content.Context;

import com.reyun.common.CommonJsonUtil;
import com.reyun.common.ReYunConst.BusinessType;
import com.reyun.sdk.TaskDispatcher;
import com.reyun.tracking.HttpRequests.ResultCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据处理工具
 * 
 */
public class LogSender {

	private final static String TKIO_PATH="receive/tkio/";	
	private final static String REST_PATH="receive/rest/";	
	private final static String TRACK_PATH="receive/track/";	

	/**
	 * 异步发送get数据
	 * 
	 * @param context
	 * @param params
	 *            数据参数
	 * @param resultCallback
	 *            根据resultcallback检索发送结果
	 * @param bizType
	 *            业务类型
	 */
	public static void get(Context context, String params, ResultCallback resultCallback, BusinessType bizType) {

		// params is appended unchanged as the path and query after the host, with no encoding
		// applied.
		String url = "https://log.reyun.com/" + params;

		Runnable postTask = HttpRequests.get(url, resultCallback);
		TaskDispatcher.getInstance(bizType).postRunnableSafely(postTask);
	}

	/**
	 * 异步发送数据
	 * 
	 * @param context
	 * @param className
	 *            接口名功能
	 * @param jData
	 *            json格式的数据
	 * @param resultCallback
	 *            根据resultcallback检索发送结果
	 * @param bizType
	 *            业务类型
	 */
	public static void postJson(Context context, String className, JSONObject jData,
			ResultCallback resultCallback, BusinessType bizType) {

		// These calls change the caller's jData in place before it is serialised.
		CommonJsonUtil.putMacAddress2Json(jData, context);
		CommonJsonUtil.putTimeStamp2Json(jData, context);

		Runnable postTask = HttpRequests.postJson(context,
				buildUrl(className, bizType), jData.toString(), resultCallback);

		TaskDispatcher.getInstance(bizType).postRunnableSafely(postTask);
	}
	
	/**
	 * 批量异步发送数据
	 * 
	 * @param context
	 * @param className
	 *            接口名功能
	 * @param jData
	 *            json格式的数据
	 * @param resultCallback
	 *            根据resultcallback检索发送结果
	 * @param bizType
	 *            业务类型
	 */
	public static void postBatchJson(Context context, String className, JSONObject jData,
			ResultCallback resultCallback, BusinessType bizType) {
		
		JSONArray ja = jData.optJSONArray("data");
		// Without a "data" array the payload is sent unchanged.
		if(ja != null)
			try {
				JSONObject jobj;
				for(int i=0;i<ja.length();i++){
					// A JSONException stops the loop silently. Elements already visited keep their
					// added fields, and the request is still sent.
					jobj = (JSONObject)ja.get(i);
					CommonJsonUtil.putMacAddress2Json(jobj, context);
					CommonJsonUtil.putTimeStamp2Json(jobj, context);
				}
			} catch (JSONException e) {
			}

		// Batch URLs bypass buildUrl, so className here must be the full path after the host.
		Runnable postTask = HttpRequests.postJson(context,
				"https://log.reyun.com/" + className, jData.toString(), resultCallback);

		TaskDispatcher.getInstance(bizType).postRunnableSafely(postTask);
	}

	private static String buildUrl(String className, BusinessType type) {
		
		// Any className starting with "pkgInfo" goes to receive/pkginfo whatever the type.
		// Otherwise Game uses the rest path, Track uses the track path, and Tkio or any other type
		// uses the tkio path. For example, "install" with Game gives the host plus
		// "receive/rest/install".
		return className.startsWith("pkgInfo") ? "https://log.reyun.com/receive/pkginfo" : 
			(type==BusinessType.Tkio) ? "https://log.reyun.com/"+TKIO_PATH + className : 
				((type==BusinessType.Game) ? "https://log.reyun.com/"+ REST_PATH + className :
					((type==BusinessType.Track) ? "https://log.reyun.com/"+ TRACK_PATH + className : "https://log.reyun.com/"+TKIO_PATH + className));
	}
	
	

}
