/*
 * Builds tracking requests for app opens, page views, clicks, events and errors, and sends each
 * one as a URL assembled from static state and handed to a RequestThread. countAppOpen must run
 * first. It loads or creates the device record file, sets sessionTime, collects screen and CPU
 * data and restores push parameters from a JSON file. Until then, the count methods throw
 * internally and only log. onResume and onPause keep a per-activity balance map and trigger a
 * fresh open after the app has been in the background longer than activateIntervalSec. URL
 * building runs under the AppTrack class monitor, and sending happens outside it.
 */
package com.renrovel.analytics;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.renrovel.apptrack.RecoProduct;
import com.renrovel.apptrack.RecoResult;
import com.renrovel.apptrack.SZ_AppTrackException;
import com.renrovel.pushmsg.PushData;
import com.renrovel.pushmsg.PushManager;
import com.renrovel.pushmsg.PushMessageListener;
import com.renrovel.core.AppContext;
import com.renrovel.core.Logger;
import com.renrovel.core.Md5Util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONObject;

public class AppTrack {

	/**
	 * 上报地址
	 */
	private static String openBaseUrl = "";
	/**
	 * Base URLs for each request type. Each setter replaces every "+" with "%2B" before storing.
	 * They start empty, so a request built before its setter runs begins with just "?".
	 */
	private static String clickBaseUrl = "";
	private static String eventBaseUrl = "";
	private static String errorBaseUrl = "";
	private static String recoBaseUrl = "";
	
	/**
	 * Guards every open of the local "test.db" request log, so saveUrl, setRequestSuccessUrl and
	 * printStoredRequest never use it at the same time.
	 */
	public static Object dbLock = new Object();
	
	private static boolean pushEnabled = false;
	private static boolean storeRequest = false;
	private static boolean tableCreated = false;
	/**
	 * Gates countAppOpen. While true, one open request goes through and the flag is then cleared.
	 * onResume sets it back to true when the background gap exceeds activateIntervalSec.
	 */
	private static boolean hasRequestedOpen = true;
	/**
	 * Turns false once onResume or onPause detects unmatched calls. After that, both methods only
	 * clear the balance map and log.
	 */
	private static boolean pairedLifecycle = true;
	private static boolean autoLocation = true;
	public static boolean autoMonitorPV = false;
	/**
	 * Set true once ActivityLifecycleTracker has been registered, so countAppOpen registers it at
	 * most once per process.
	 */
	private static boolean autoCountIgnored;
	public static boolean autoClick = true;
	/**
	 * Click sequence numbers, sent as the first query value of a click. A view resets the counter
	 * of its own kind to 1, and each sent click increments it.
	 */
	private static int normalCount = 1;
	private static int autoCount = 1;
	/**
	 * Sent as logIdx. It increases on each buildCommonParams call, so every built request gets the
	 * next number.
	 */
	private static int logIndex = 1;
	/**
	 * Total of outstanding onResume calls across all activities. onResume and onPause change it
	 * together with the balances in lifecycleBalance.
	 */
	private static int lifecycleCount = 0;
	/**
	 * History caps. After a new entry is appended, appVerHistory holds at most historyMaxSize
	 * entries and channelHistory at most cvHistoryMaxSize entries.
	 */
	private static int historyMaxSize = 10;
	private static int cvHistoryMaxSize = 2;
	/**
	 * Compared in onResume against the per-activity resume balance, not against a time. A balance
	 * above 10 only logs a warning.
	 */
	private static long resumeTimeoutSec = 10;
	/**
	 * Once the counter for a kind of click exceeds its threshold, countClick drops the click
	 * without building a request. Example: with normalActivateThreshold 100, clicks numbered 1 to
	 * 100 after a view are sent, and the 101st is dropped.
	 */
	private static long normalActivateThreshold = 100;
	private static long autoActivateThreshold = 50000;
	/**
	 * Holds milliseconds. The default 30000 is 30 seconds, and setOpenIntervalSecond multiplies
	 * its argument by 1000.
	 */
	private static long activateIntervalSec = 30000;
	
	/**
	 * Filled by collectDeviceInfo with the cinfo and ozscr query pairs, then reused by every
	 * buildSystemInfo call.
	 */
	private static String cpuInfoParam = "-";
	/**
	 * Times in seconds. lastVisitTime comes from the stored record and lotTime from its third
	 * field. sessionTime is set at each open, and currentTime is refreshed for each request.
	 */
	private static long lastVisitTime = 0;
	private static long lotTime = 0;
	public static long sessionTime = 0;
	private static long currentTime = 0;
	/**
	 * Set when the last resumed activity pauses and reset to 0 on any resume. onResume compares
	 * the gap since then with activateIntervalSec to decide on a new open.
	 */
	private static long pausedTime = 0;
	public static String appVersion = "-";
	/**
	 * Both histories are "&"-separated "value|seconds" entries, persisted as lines two and three
	 * of monitor_SZ.txt.
	 */
	private static String appVerHistory = "";
	private static String channel = "-";
	private static String androidId = "-";
	private static String androidIdHash = "-";
	private static String channelHistory = "";
	private static String extraParam = "-"; 
	/**
	 * lastViewName is the page sent with error reports. currentViewName changes only for views
	 * whose parameters carry neither autoTag nor "oawt=".
	 */
	private static String lastViewName = "-";
	public static String currentViewName = "-";
	/**
	 * Marks automatically generated views and clicks. Its presence in a parameter string selects
	 * autoCount and autoActivateThreshold instead of the manual counter.
	 */
	public static String autoTag = "OZMONAUTO";
	
	/**
	 * Serialises reads and writes of the JSON parameter file named by sysFileName.
	 */
	private static Object lock=new Object();
	private static String sysFileName = "SZJsonInfo.json";
	
	/**
	 * SKU and order accumulators. setSku appends sp_sku1, sp_sku2 and so on. setOrder folds the
	 * current SKUs into an sp_order entry and clears them. Views and events attach the orders and
	 * then reset both buffers.
	 */
	private static int skuPosition = 1;
	private static int orderPosition = 1;
	private static StringBuffer skuStringBuffer = new StringBuffer("");
	private static StringBuffer orderStringBuffer = new StringBuffer("");
	private static Random random = new Random();
	
	
	/**
	 * Maps an activity class name to its onResume calls not yet matched by onPause. An entry is
	 * removed when its count reaches zero.
	 */
	private static HashMap<String,Integer> lifecycleBalance = new HashMap<String,Integer>();
	/**
	 * Every entry is appended as key=value to each request by buildCommonParams.
	 */
	private static HashMap<String,String> ozSysParams = new HashMap<String,String>();
	
	/* 调用统计方法的activity名称 */
	public static HashSet<String> callerActivities=new HashSet<String>();
	/**
	 * Topic, title and custom-parameter maps keyed by activity class name; the parameter map may
	 * also be keyed by a URL string. Only the setters here write them.
	 */
	public static HashMap<String,String> activityTopics = new HashMap<String,String>();
	public static HashMap<String,String> activityTitles = new HashMap<String,String>();
	public static HashMap<String,Map<String, String>> activityOzprmMaps = new HashMap<String,Map<String, String>>();

	/* 不自动统计用户浏览行为的activity */
	public static HashSet<Activity> noAutoCountActivities=new HashSet<Activity>();

	/**
	 * View tags registered through monitorViewClick. clickObjTag holds the last value given to
	 * setClickObjTag.
	 */
	public static HashSet<String> monitorClickViews=new HashSet<String>();
	public static int clickObjTag = 0;
	
	/**
	 * 应用统计和错误统计是否以debug模式输出log
	 */
	public static void setShowLog(boolean isShow) {
		
		AppContext.setShowLog(isShow);
		Logger.log("i", "setShowLog\t\t"+isShow);
	}
	
	/**
	 * <b>功能描述:</b> 开启推送消息
	 * 
	 */
	public static void startAppPushMsg() {
		
		// Read when an open is counted and whenever ozsru changes, so it must be set before
		// countAppOpen for push to start with it.
		pushEnabled = true;
	}
	
	/**
	 * <b>功能描述:</b> set push-message listener 
	 * @param listener push callback
	 */
	public static void setPushMsgListener(PushMessageListener listener) {
		
		PushManager.setPushMsgListener(listener);
	}
	
	/**
	 * <b>功能描述:</b> set message click Listener 
	 * @param listener push callback
	 */
	public static void setNotificationClickListener(PushMessageListener listener) {
		
		PushManager.setNotificationClickListener(listener);
	}
	
	/**
	 * <b>功能描述:</b> 统计推送贡献
	 * @param hPushData
	 */
	public static void countAppPush(PushData hPushData) {
		
		// Records the push task in ozSysParams and in the JSON file, so restorePushParams can
		// reload it on the next open. It then counts a click on a page named after the task id.
		// productID stays empty for multi-product pushes, and saveSysParamToFile then removes any
		// stored pushProdInfo.
		String productID = "";
		if (hPushData.singleProduct) {
			
			//单商品推送任务
			setOzSysParamKV("ozpushpid", hPushData.productId);
			productID = hPushData.productId;
		} else {
			
			//多商品推送任务
			ozSysParams.remove("ozpushpid");
		}
		setOzSysParamKV("ozpushid", hPushData.taskId+"");
		saveSysParamToFile("pushTaskId", hPushData.taskId+"");
		
		// Seconds since the epoch, stored both as a parameter and on disk.
		long systemTime = System.currentTimeMillis()/1000;
		setOzSysParamKV("ozpushtime", systemTime+"");
		saveSysParamToFile("pushTime", systemTime+"");
		saveSysParamToFile("pushProdInfo", productID);
		
		//增加推送任务点击率统计
		countClick("OZPushTask_"+hPushData.taskId, "-", "-", "PushClick", "-");
	}
	
	/**
	 * <b>功能描述:</b> 是否存储上报请求(默认不存储)
	 * 
	 */
	public static void setStoreRequest(boolean isStore) {
		
		// When true, saveUrl and setRequestSuccessUrl write to the logurl table. Otherwise both
		// return without opening the database.
		storeRequest = isStore;
		Logger.log("i", "setStoreRequest\t\t"+isStore);
	}
	
	/**
	 * <b>功能描述:</b> 禁用自动获取地理位置定位
	 */
	public static void disableAutoLocation() {
		
		// Makes getGeodeticLocation return "-" before it touches the LocationManager.
		autoLocation = false;
		Logger.log("w", "disableAutoGetLocation");
	}
	
	/**
	 * <b>功能描述:</b> 自动统计浏览行为(默认false)
	 */
	public static void enableAutoMonitorPV() {
		
		autoMonitorPV = true;
		Logger.log("w", "enableAutoMonitorPV");
	}
	
	/**
	 * <b>功能描述:</b> 不自动统计用户浏览行为的activity
	 * 
	 * 
	 */
	public static void ignoreAutoViewOnActivity(Activity activity) {
		
		// Stores the activity instance itself, so the set holds a reference to it until it is
		// removed.
		noAutoCountActivities.add(activity);
	}
	
	
	/**
	 * <b>功能描述:</b> 允许APP自动统计点击事件, 默认为开启状态
	 * 
	 * 
	 */
	public static void startAutoClick (){
		
		autoClick = true;
		Logger.log("i", "startAutoClick\t\t");
	}
	/**
	 * <b>功能描述:</b> 阻止APP自动统计点击事件, 默认为开启状态
	 * 
	 * 
	 */
	public static void stopAutoClick (){
		
		autoClick = false;
		Logger.log("i", "stopAutoClick\t\t");
	}
	
	/**
	 * <b>功能描述:</b> 设置栏目 
	 * @param topic 栏目		 *
	 */
	public static void setActivityTopic(Activity activity,String topic){
		
		// Null or empty input is ignored. The key is the class name, so all instances of one
		// activity share a topic.
		if(activity==null||topic==null||topic.length()<=0)
		   return;
		Logger.log("i", "setActivityTopic\t\t"+activity.getClass().getName()+"\t\t"+topic);
		activityTopics.put(activity.getClass().getName(), topic);
	}
	
	/**
	 * <b>功能描述:</b> 设置点击时的特定object tag 
	 * @param oz_obj_mark object tag		 *
	 */
	public static void setClickObjTag(int oz_obj_mark){
		clickObjTag = oz_obj_mark;
	}
	
	/**
	 * <b>功能描述:</b> 设置页面标题 
	 * @param productTitle 商品标题		 *
	 */
	public static void setActivityTitle(Activity activity,String productTitle){
		
		if(activity==null||productTitle==null||productTitle.length()<=0)
		   return;
		Logger.log("i", "setActivityTitle\t\t"+activity.getClass().getName()+"\t\t"+productTitle);
		activityTitles.put(activity.getClass().getName(), productTitle);
	}


	
	
	/**
	 * <b>功能描述:</b> 覆盖activity或page定制参数
	 * 
	 * @param activity_or_url （activity或page）
	 * @param ozprmMap 定制参数
	 */
	@Deprecated 
	public static void setActivityPageOzprmMap(Object activity_or_url, Map<String, String> ozprmMap){
		 
		// A String argument is used directly as the key. Any other object contributes its class
		// name, so the argument must be non-null.
		String key  = null;
		if(activity_or_url instanceof String)
		{
		      key = activity_or_url.toString();
		}else{
		      key = activity_or_url.getClass().getName();
		}
		activityOzprmMaps.put(key, ozprmMap);
		
	}
	
	/**
	 * <b>功能描述:</b> 通过广告打开地址设置ozaid等参数
	 * 
	 * @param urlString 广告点击后预览页的浏览器跳转地址
	 */
	public static void setOpenUrl(String urlString) {
		
		Logger.log("i", "setOpenUrl\t\t"+urlString);
		
		ozSysParams.remove("ozaid");
		ozSysParams.remove("ozat");
		ozSysParams.remove("ozsuid");
		ozSysParams.remove("ozadtype");		
		
		// extractParam returns the value of the last matching pair, or null when there is none.
		String ozaid = extractParam(urlString, "ozaid");
		String ozsuid = extractParam(urlString, "ozsuid");
		
		// An ozsuid longer than one character marks an impression (ozadtype 1) and records ozaid
		// too. Otherwise, a present ozaid alone marks a click (ozadtype 2). Example:
		// "x?ozaid=7&ozsuid=ab" gives ozadtype 1, "x?ozaid=7" gives 2, and a URL with neither adds
		// nothing.
		if(ozsuid!=null&&ozsuid.length()>1){
			
			//区分无效展示与有效点击,ozadtype=2:有效点击 ozadtype=1:无效展示
			setOzSysParamKV("ozadtype", "1");
			setOzSysParamKV("ozsuid", ozsuid);
			setOzaid(ozaid);
		}else if(ozaid != null){
			
			setOzaid(ozaid);	
			setOzSysParamKV("ozadtype", "2");
		}
		
	}
	
	/**
	 * <b>功能描述:</b> 设定app版本号
	 * @param ozappver 版本信息
	 */
	public static void setOzAppVer(String ozappver){

		Logger.log("i", "setOzAppVer\t\t" + ozappver);
		// Only the empty string is rejected; a null argument goes on to Md5Util.encodeStr.
		if (!"".equals(ozappver)) {		
			appVersion = Md5Util.encodeStr(ozappver);
		}
	}
	
	/**
	 * <b>功能描述:</b> 渠道号
	 * 
	 * @param channelId 自定义渠道号
	 */
	public static void setOzChannel(String channelId) {
		Logger.log("i", "setOzChannel\t\t"+channelId);
		if(channelId != null && !"".equals(channelId)) {
			channel = Md5Util.encodeStr(channelId);
		}
	}
	
	/**
	 * <b>功能描述:</b> 设定app首次打开来源
	 * 
	 * @param ozopensrc 来源信息
	 */
	public static void setOzSource(String ozopensrc) {
		
		Logger.log("i", "setOzSource\t\t"+ozopensrc);		
		if(ozopensrc != null && !"".equals(ozopensrc)) {
				
			setOzSysParamKV("ozopensrc", Md5Util.encodeStr(ozopensrc));
		}
	}
	
	/**
	 * <b>功能描述:</b> 无扫码加密连接的第三方，接入参数ozaid
	 * 
	 * @param ozaid 第三方标识  （长度为0则为无效展示）
	 */
	public static void setOzaid(String ozaid) {
		
		Logger.log("i", "setOzaid\t\t"+ozaid);
		// A null or empty ozaid becomes "-". ozat records when it was set, in seconds.
		ozaid = (ozaid==null||ozaid.length()==0)?"-":ozaid;
		setOzSysParamKV("ozaid", Md5Util.encodeStr(ozaid));
		setOzSysParamKV("ozat", ((System.currentTimeMillis()/1000)+""));
	}

	/**
	 * <b>功能描述:</b> 推送接入输入设备在线反馈地址
	 * 
	 * @param ozsru 反馈地址  
	 */
	public static void setOzsru(String ozsru) {

		// Whitespace-only addresses are ignored, and the address is trimmed before storage.
		if(ozsru!=null && ozsru.trim().length()>0){
			
			setOzSysParamKV("ozsru", ozsru.trim());
		}
	}
	
	/**
	 * <b>功能描述:</b> 推送接入清除设备在线反馈地址 
	 */
	public static void clearOzsru() {

		// Removes the address from memory and, through a null value, from the JSON file, then
		// tells the push server when push is enabled.
		ozSysParams.remove("ozsru");
		saveSysParamToFile("ozsru", null);
		if(pushEnabled)	PushManager.clearOzsruToPushServer();
	}
	
	/**
	 * <b>功能描述:</b> 监控指定tag的View点击
	 * 
	 * @param viewTag (getTag()).toString()  
	 */
	public static void monitorViewClick(String viewTag) {
		monitorClickViews.add(viewTag);
	}

	/**
	 * <b>功能描述:</b> 接入时点统计系统级参数
	 * 
	 * @param key
	 * @param value 
	 */
	public static void setOzSysParamKV(String key,String value) {
        
		Logger.log("i", "setOzSysParamKV\t\t"+key+"\t\t"+value);
		// A null or empty key or value is ignored. For "ozsru", the raw value is also persisted
		// and forwarded to the push server before key and value are encoded.
		if(key==null||"".equals(key)||value==null||"".equals(value))
			return;
		
		if(key.equals("ozsru")){
			
			saveSysParamToFile(key, value);
			if(pushEnabled)	PushManager.sendOzsruToPushServer(value);
		}
		key = Md5Util.encodeStr(key);
		value = Md5Util.encodeStr(value);
		ozSysParams.put(key, value);
		
	}
	
	/**
	 * <b>功能描述:</b> 接入时点统计定制化透传参数
	 * 
	 * @param ozSysParam
	 */
	public static void setOzSysPara(String ozSysParam) {
		
		Logger.log("i", "setOzSysPara\t\t"+ozSysParam);
		if(!"".equals(ozSysParam)){
			
			extraParam = ozSysParam;
		}
	}
	
	/**
	 * <b>功能描述:</b> 接入时点统计SKU
	 * 
	 * @param sku
	 */
	public static void setSku(Map<String, String> sku) {

		// Each call encodes every value, joins the pairs as "&key=value", encodes the joined
		// string and appends it as the next sp_skuN entry. Example: two calls give
		// "&sp_sku1=…&sp_sku2=…", and skuPosition ends at 3. The map must be non-null.
		StringBuffer skuBuffer = new StringBuffer("");

		Iterator<?> iter = sku.entrySet().iterator();
		Map.Entry<?, ?> entry;
		while (iter.hasNext()) {
			entry = (Map.Entry<?, ?>) iter.next();
			
			String key=((String) entry.getKey());
			String value=((String) entry.getValue());
			value=Md5Util.encodeStr(value);
            
			skuBuffer.append("&").append(key).append("=").append(value);
		}
		    
		skuStringBuffer.append("&sp_sku").append(skuPosition).append("=").append(Md5Util.encodeStr(skuBuffer.toString()));
		Logger.log("i", "setSku\t\t"+skuStringBuffer);
		skuPosition++;
		
	}

	/**
	 * <b>功能描述:</b> 接入时点统计订单
	 * 
	 * @param orders
	 */
	public static void setOrder(Map<String, String> orders) {

		// Works like setSku, but first attaches all SKUs gathered so far as skulist. The SKU
		// buffer is reset afterwards, so each order carries only the SKUs set since the previous
		// order.
		StringBuffer orderBuffer = new StringBuffer("");
		Map<?, ?> sku = orders;
		Iterator<?> iter = sku.entrySet().iterator();
		Map.Entry<?, ?> entry;
		while (iter.hasNext()) {
			entry = (Map.Entry<?, ?>) iter.next();
			
			String key=((String) entry.getKey());
			String value=((String) entry.getValue());
			value=Md5Util.encodeStr(value);
            
			orderBuffer.append("&").append(key).append("=").append(value);
		}
		    
		orderBuffer.append("&skulist=").append(Md5Util.encodeStr(skuStringBuffer.toString()));
		orderStringBuffer.append("&sp_order").append(orderPosition).append("=").append(Md5Util.encodeStr(orderBuffer.toString()));
		orderPosition++;
		Logger.log("i", "setOrder\t\t"+orderStringBuffer);
		/*参数设置完后，清空sp_sku*/
		resetSkuBuffer();
	}
	
	/**
	 * 为WebView注入JS接口
	 */
	public static void initWebView(Object webView) {
		
		Logger.log("i", "initWebView\t\t"+webView);		
		// Uses reflection, so any object with an addJavascriptInterface method works. Every public
		// method of that name is invoked with a new JsBridge under "oa_AppTrack", and failures are
		// only printed.
		Method[] ms = webView.getClass().getMethods();
		for(Method m:ms){
			if(m.getName().equals("addJavascriptInterface")){
				try {
					m.invoke(webView, new JsBridge(), "oa_AppTrack");
				} catch (Exception e) {
					e.printStackTrace();
				}	
			}
		}
	}
    
	
	/**
	 * <b>功能描述:</b> 初始化智能推荐数据
	 * 
	 * @param recoResult (智能推荐数据)
	 * @param hander (为null时在当前线程请求)
	 */
	public static void initRecoProducts(RecoResult recoResult,Handler hander) {
		
		Logger.log("i", "initRecoProducts\t\t"+recoResult+"\t\t"+hander);
		// A null recoResult is only logged here. fetchRecoProducts then fails on it inside its own
		// try block and logs that as well.
		if(recoResult==null){
			Logger.log("e","Param recoResult can not be null");
		}

		// With no handler, the request runs on the calling thread. With a handler, a RecoThread is
		// started with the same arguments.
		if(hander==null)
		    fetchRecoProducts(hander,recoResult);
		else
	      new RecoThread(hander,recoResult).start();
	}
	
	/**
	 * <b>功能描述:</b> app重新open判断，设置超出N秒，算作一次新活跃
	 * 
	 * @param intervalsecond 间隔秒数
	 */
	public static void setOpenIntervalSecond(long intervalsecond) {
		
		Logger.log("i", "setOpenIntervalSecond\t\t"+intervalsecond);
		// Converts seconds to milliseconds. Example: 60 gives 60000.
		activateIntervalSec = intervalsecond*1000;
	}
	/**
	 * <b>功能描述:</b> app重新open判断，设置超出N秒，算作一次新活跃
	 * 
	 * @param activity
	 */
	public static void onResume(Activity activity) {
		
		Logger.log("i", "onResume\t\t"+activity);
		if(pairedLifecycle){
			String actKey=activity.getClass().getName();
			Integer balance = lifecycleBalance.get(actKey);
			// The balance counts resumes, not seconds. More than resumeTimeoutSec unmatched
			// resumes of one activity only logs a warning.
			if(balance!=null&&balance>resumeTimeoutSec)
			    Logger.log("w","You may not use onResume and onPause in pairs at "+actKey);
			
			// A map that is not empty while no resume is counted means the two counters disagree.
			// The mismatch is reported through countError, and lifecycle tracking stops for the
			// rest of the process.
			if(lifecycleCount==0&&lifecycleBalance.size()>0){
				
				SZ_AppTrackException e = new SZ_AppTrackException("You don't use onResume and onPause in pairs!");
				countError(Thread.currentThread(), e);
				pairedLifecycle = false;
				return;
			}
			
			// A new open is counted only when nothing is resumed, the map is empty and the pause
			// lasted longer than activateIntervalSec. Example: paused at 1,000,000 ms and resumed
			// at 1,040,000 ms is a 40,000 ms gap, above the default 30,000, so countAppOpen runs
			// again. A pausedTime of 0 never counts.
			if(lifecycleCount==0){
				if(lifecycleBalance.size()==0&&pausedTime>0&&(System.currentTimeMillis()-pausedTime)>activateIntervalSec){
					hasRequestedOpen = true;
					countAppOpen(activity);
				}	
			}
			
			if(balance==null){
				lifecycleBalance.put(actKey, 1);
			}else{
				lifecycleBalance.put(actKey, ++balance);
			}
			lifecycleCount++;
			// Clearing the pause time means the gap is measured only from the last pause that left
			// no activity resumed.
			pausedTime = 0;
			Logger.log("i", "onResume : "+activity.getClass().getName());
		}else{
			// Once pairing is off, every call just empties the map.
			lifecycleBalance.clear();
			Logger.log("e","You don't use onResume and onPause in pairs!");
		}
		
	}
	/**
	 * <b>功能描述:</b> app重新open判断，设置超出N秒，算作一次新活跃
	 * 
	 * @param activity
	 */
	public static void onPause(Activity activity) {
		
		Logger.log("i", "onPause\t\t"+activity);
		if(pairedLifecycle){
	        String actKey=activity.getClass().getName();
			Integer balance = lifecycleBalance.get(actKey);
			// A pause with no matching resume reports an error and turns pairing off, leaving the
			// counters as they were.
			if(balance==null||balance<=0){
			   	
				SZ_AppTrackException e = new SZ_AppTrackException("You don't use onResume and onPause in pairs at "+actKey);
				countError(Thread.currentThread(), e);
		        pairedLifecycle = false;
			}else{
				if(balance>1){
					lifecycleBalance.put(actKey, --balance);
				}else{
					lifecycleBalance.remove(actKey);
				}
	            lifecycleCount--;
				// Only the pause that brings every count to zero starts the background timer that
				// onResume checks.
				if(lifecycleBalance.size()==0&&lifecycleCount==0){
					pausedTime = System.currentTimeMillis();
				}
				Logger.log("i", "onPause : "+actKey);
			}
		}else{
			lifecycleBalance.clear();
			Logger.log("e","You don't use onResume and onPause in pairs!");
		}
	}
	
	/**
	 * <b>功能描述:</b> 初始化设备ID，获取设备信息等并请求及缓存，每次启动APP调用一次
	 * 
	 * @param activity
	 */
	public static void countAppOpen(Activity activity) {
	
		// The activity must be non-null; only its Application is used.
		countAppOpen(activity.getApplication());
	}
	
	public static void countAppOpen(Application app) {
		
		Logger.log("i", "countAppOpen\t\t"+app);
		try {
			
			// Runs only while hasRequestedOpen is true: on the first call, and again after
			// onResume detects a long background gap. Other calls do nothing.
			if(hasRequestedOpen) {
			
				// The RuntimeException is caught below, so a null app is only logged.
				if(app==null){
					
					Logger.log("e", "Please init SZ_AppTrack with the param \"Application\"/\"Activity\"");
					throw new RuntimeException();
				}
				
				String openRequestURL;
				// Initialisation and URL building hold the same class monitor as the other count
				// methods, so a concurrent count cannot read session fields halfway through
				// initialisation.
				synchronized (AppTrack.class) {
					
					initFromApplication(app);
					
					// Query values are positional and unnamed, joined by "&". They are: device id,
					// current time, previous request time from SESSION_INFO.txt, session time,
					// last visit time, encoded page name ("-" for opens), system info, common
					// parameters and ozprm.
					StringBuffer requestURL = new StringBuffer(openBaseUrl + "?");
					requestURL.append(AppContext.getDeviceId());
					requestURL.append("&" + currentTime);
					requestURL.append("&" + swapSessionTime(currentTime));
					requestURL.append("&" + sessionTime);
					requestURL.append("&" + lastVisitTime);
					requestURL.append("&" + encodeOrDash("-"));
					requestURL.append("&" + buildSystemInfo());
					requestURL.append("&" + buildCommonParams(null));
					requestURL.append("&" + buildOzPrm("",""));
					
					openRequestURL = requestURL.toString();
					// Cleared so later calls skip the open until onResume sets the flag again.
					hasRequestedOpen = false;
				}
				
				sendRequest(openRequestURL);
				
				// Registers the lifecycle tracker once per process; later opens skip it.
				if(!autoCountIgnored) {
					
					app.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
					autoCountIgnored = true;
				}
				
				if(pushEnabled)	PushManager.startAppPushMsg(app);
			}
			
		} catch (Exception e) {

			// Failures are logged with one line per stack frame and are not rethrown to the
			// caller.
			Logger.log("e", e.getMessage());
			StackTraceElement[] eArrays = e.getStackTrace();
			for (int i = 0; i < eArrays.length; i++) {
				Logger.log("e", "\tat " + eArrays[i].toString() + "\r\n");
			}
		}
	}
	
	public static void countView(String activityName, Map<String, String> ozprm){
		
		countView(activityName,"",getUrlParamFromMap(ozprm));
	}

	/**
	 * <b>功能描述:</b> 统计页面访问信息
	 * 
	 * @param activityName 行为发生的页面名称
	 * @param productTitle 商品标题
	 * @param ozPrm key-value 参数
	 */
	public static void countView(String activityName,String productTitle, String ozPrm) {
		
		processCallerActivity(); // 不论是自动/半自动/手动 活动上记录call
		// A null or empty name falls back to the first Activity subclass found on the current
		// stack, or "-" if there is none.
		if(activityName==null||activityName.equals(""))
			activityName = getCallerActivityName();
		
		// ozPrm must be non-null here. Automatic views and those with "oawt=" leave
		// currentViewName unchanged.
		if(!ozPrm.contains(autoTag)&&!ozPrm.contains("oawt="))
			currentViewName = activityName;
		
		Logger.log("i", "countView\t\t"+activityName);
		try {

			// A sessionTime of 0 means countAppOpen has not run. The exception is caught and
			// logged, and the order and SKU reset after the try block still runs.
			if (sessionTime == 0) {
				
				Logger.log("e", "Please init SZ_AppTrack with the method \"countAppOpen\"");
				throw new RuntimeException();
			}
			
			String viewRequestURL;
			synchronized (AppTrack.class)
			{
                  currentTime = System.currentTimeMillis() / 1000;
                  
                  String tempPrmEnd;
  				// Orders gathered by setOrder are attached after the caller's parameters and are
  				// then cleared when the method ends.
  				if(ozPrm != null && !ozPrm.equals("")){
  					
  					tempPrmEnd = ozPrm + "&" + orderStringBuffer.toString();
  				}else{
  					
  					tempPrmEnd = orderStringBuffer.toString();
  				}
                  
                  // Uses openBaseUrl with the same positional layout as an open, but with the page
                  // name and parameters filled in.
                  StringBuffer requestURL = new StringBuffer(openBaseUrl + "?");
                  requestURL.append(AppContext.getDeviceId());
                  requestURL.append("&" + currentTime);
                  requestURL.append("&" + swapSessionTime(currentTime));
                  requestURL.append("&" + sessionTime);
                  requestURL.append("&" + lastVisitTime);
                  requestURL.append("&" + encodeOrDash(activityName));
                  requestURL.append("&" + buildSystemInfo());
                  requestURL.append("&" + buildCommonParams(null));
                  requestURL.append("&" + buildOzPrm(tempPrmEnd,productTitle));
                  
                  viewRequestURL = requestURL.toString();
                  // The error report that follows uses this page.
                  lastViewName = activityName;
                  // 重置自动统计点击计数 或 正常点击计数
                  if(tempPrmEnd.contains(autoTag)){
                      autoCount=1;
                  }else{
                      normalCount=1;
                  }
          }
			
			sendRequest(viewRequestURL);
			
		} catch (Exception e) {

			Logger.log("e", e.getMessage());
			StackTraceElement[] eArrays = e.getStackTrace();
			for (int i = 0; i < eArrays.length; i++) {
				Logger.log("e", "\tat " + eArrays[i].toString() + "\r\n");
			}

		}
		
		/*当页面上统计完后，清空sp_order*/
		resetOrderAndSku();
	}
	
	
	public static void countClick(String activityName, String clickID, Map<String, String> ozprm){
		
		countClick(activityName, "", getUrlParamFromMap(ozprm), clickID, "");
	}

	/**
	 * <b>功能描述:</b> 统计按钮点击
	 * 
	 * @param activityName 行为发生的页面名称
	 * @param productTitle 商品标题
	 * @param urlParam key-value参数
	 * @param clickID 按钮名称
	 * @param clickPrm 点击参数
	 */
	public static void countClick(String activityName, String productTitle, String urlParam, String clickID, String clickPrm) {
		
		processCallerActivity(); // 不论是自动/半自动/手动 活动上记录call
		if(activityName==null||activityName.equals(""))
			activityName = getCallerActivityName();
		
		Logger.log("i", "countClick\t\t"+activityName+"\t\t"+clickID);
		
		boolean generateClick = true;

		try {
            
			int clickCount;
			// urlParam must be non-null. The auto marker selects which counter and threshold
			// apply.
			if(urlParam.contains(autoTag)){
				clickCount = autoCount;
				if(clickCount>autoActivateThreshold)
					generateClick = false;
			}else{
				clickCount = normalCount;
				if(clickCount>normalActivateThreshold)
					generateClick = false;
			}
			
			// A dropped click builds no URL and does not advance the counter. Once over the
			// threshold, every further click of that kind is dropped until a view resets the
			// counter.
			if(generateClick){
				
				if (sessionTime == 0) {
					
					Logger.log("e", "Please init SZ_AppTrack with the method \"countAppOpen\"");
					throw new RuntimeException();
				}
				
				// Unlike views and events, clicks neither attach nor reset the order and SKU
				// buffers.
				String clickURL;
				synchronized (AppTrack.class)
				{
					currentTime = System.currentTimeMillis() / 1000;
	
					StringBuffer requestURL = new StringBuffer("");
					// Click URLs start with the sequence number, followed by the positional
					// fields, the padded click id from buildAppTag, and clickPrm, which
					// buildCommonParams sends as ozClickPrm.
					requestURL.append(clickBaseUrl + "?");
					requestURL.append(clickCount);
					requestURL.append("&" + AppContext.getDeviceId());
					requestURL.append("&" + currentTime);
					requestURL.append("&" + swapSessionTime(currentTime));
					requestURL.append("&" + sessionTime);
					requestURL.append("&" + lastVisitTime);
					requestURL.append("&" + encodeOrDash(activityName));
					requestURL.append("&" + buildAppTag(clickID));
					requestURL.append("&" + buildSystemInfo());
					requestURL.append("&" + buildCommonParams(clickPrm));
					requestURL.append("&" + buildOzPrm(urlParam,productTitle));
					
					clickURL = requestURL.toString();
					// A click also becomes the page reported with later errors.
					lastViewName = activityName;
					//增加自动统计点击次数 或 正常点击次数
					if(urlParam.contains(autoTag)){
						autoCount++;
					}else{
						normalCount++;
					}
				}
				sendRequest(clickURL);

			}
		} catch (Exception e) {

			Logger.log("e", e.getMessage());
			StackTraceElement[] eArrays = e.getStackTrace();
			for (int i = 0; i < eArrays.length; i++) {
				Logger.log("e", "\tat " + eArrays[i].toString() + "\r\n");
			}
		}
	
	}
	

	public static void countEvent(String activityName, Map<String, String> ozprm) {
		countEvent(activityName,getUrlParamFromMap(ozprm));
	}
	
	/**
	 * <b>功能描述:</b> 统计事件
	 * 
	 * @param activityName 行为发生的页面名称
	 * @param eventPrm 事件参数
	 */
	public static void countEvent(String activityName, String eventPrm) {
		
		processCallerActivity(); // 不论是自动/半自动/手动 活动上记录call
		if(activityName==null||activityName.equals(""))
		    activityName = getCallerActivityName();
		
		Logger.log("i", "countEvent\t\t"+activityName+"\t\t"+eventPrm);
		try {

			if (sessionTime == 0) {
				
				Logger.log("e", "Please init SZ_AppTrack with the method \"countAppOpen\"");
				throw new RuntimeException();
			}
			
			String eventRequestURL;
			synchronized (AppTrack.class)
			{
		           currentTime = System.currentTimeMillis() / 1000;
                
		           // Pending orders are attached as in views. The combined string goes through
		           // encodeOrDash, so an event with neither parameters nor orders sends the
		           // encoded "-".
		           if(eventPrm != null && !eventPrm.equals(""))
		           	eventPrm = eventPrm + "&" + orderStringBuffer.toString();
		           else
		           	eventPrm = orderStringBuffer.toString();
		           
		           // Events use eventBaseUrl. Unlike views, they neither update lastViewName nor
		           // reset click counters.
		           StringBuffer requestURL = new StringBuffer(eventBaseUrl + "?");
		           requestURL.append(AppContext.getDeviceId());
		           requestURL.append("&" + currentTime);
		           requestURL.append("&" + swapSessionTime(currentTime));
		           requestURL.append("&" + sessionTime);
		           requestURL.append("&" + lastVisitTime);
		           requestURL.append("&" + encodeOrDash(activityName));
		           requestURL.append("&" + buildSystemInfo());
		           requestURL.append("&" + buildCommonParams(null));
		           requestURL.append("&" + encodeOrDash(eventPrm));
		           
		           eventRequestURL = requestURL.toString();
			}
			
			sendRequest(eventRequestURL);

		} catch (Exception e) {

			Logger.log("e", e.getMessage());
			StackTraceElement[] eArrays = e.getStackTrace();
			for (int i = 0; i < eArrays.length; i++) {
				Logger.log("e", "\tat " + eArrays[i].toString() + "\r\n");
			}
		}
		/*统计完后，清空sp_order和sp_sku*/
		resetOrderAndSku();
	}
	
    
	/**
	 * <b>功能描述:</b> 统计异常
	 * 
	 * @param t 异常线程
	 * @param e 异常堆栈
	 */
	public static void countError(Thread t ,Throwable e) {
		
		Logger.log("i", "countError\t\t"+t+"\t\t"+e);
		// The stack is printed locally even when no request can be sent.
		e.printStackTrace();
		
		try {

			// onResume and onPause also report through here, so a mismatch detected before
			// countAppOpen is only logged.
			if (sessionTime == 0) {
				
				Logger.log("e", "Please init SZ_AppTrack with the method \"countAppOpen\"");
				throw new RuntimeException();
			}
			
			String errorRequestURL;
			synchronized (AppTrack.class) 
			{
				currentTime = System.currentTimeMillis() / 1000;
				StringBuffer requestURL = new StringBuffer(errorBaseUrl + "?");
				requestURL.append(AppContext.getDeviceId());
				requestURL.append("&" + currentTime);
				requestURL.append("&" + swapSessionTime(currentTime));
				requestURL.append("&" + sessionTime);
				requestURL.append("&" + lastVisitTime);
				// Errors are attributed to the page of the most recent view or click.
				requestURL.append("&" + encodeOrDash(lastViewName));
				requestURL.append("&" + buildSystemInfo());
				requestURL.append("&" + buildCommonParams(null));
				requestURL.append("&" + getErrorMessage(e));
				
				errorRequestURL = requestURL.toString();	
			}
			
			sendRequest(errorRequestURL);

		} catch (Exception ee) {

			Logger.log("e", ee.getMessage());
			StackTraceElement[] eArrays = ee.getStackTrace();
			for (int i = 0; i < eArrays.length; i++) {
				Logger.log("e", "\tat " + eArrays[i].toString() + "\r\n");
			}
		}
	}
	
	protected static void setOpenBaseUrl(String baseUrl){
		
		// Only "+" is escaped. Example: "a+b" becomes "a%2Bb". baseUrl must be non-null.
		openBaseUrl = baseUrl.replaceAll("\\+", "%2B");
	}
	protected static void setClickBaseUrl(String baseUrl){
		
		clickBaseUrl = baseUrl.replaceAll("\\+", "%2B");
	}
	protected static void setEventBaseUrl(String baseUrl){
		
		eventBaseUrl = baseUrl.replaceAll("\\+", "%2B");
	}
	protected static void setErrorBaseUrl(String baseUrl){
		
		errorBaseUrl = baseUrl.replaceAll("\\+", "%2B");
	}
	protected static void setRecoBaseUrl(String baseUrl){
		
		recoBaseUrl = baseUrl.replaceAll("\\+", "%2B");
	}
	

	/**
	 * initDeviceSession runs first because it stores the application context that
	 * restorePushParams needs before it can read the JSON file. collectDeviceInfo then fills
	 * cpuInfoParam for the open request.
	 */
	private static void initFromApplication(Application app){
		
		//set deviceID with app start
		initDeviceSession(app);
		//initCPUInfo
		collectDeviceInfo(app);
		//restore properties
		restorePushParams();
	}
	
	/**
	 * Reads or creates monitor_SZ.txt. Its first line is "deviceId&lastVisit&session" in seconds,
	 * and its second and third lines are the app-version and ANDROID_ID histories. The method sets
	 * the device id and the visit and session times, then rewrites the file on each open.
	 */
	private static void initDeviceSession(Application activityApp) {

		// Stays true when the file is absent or its first line has a single "&" field. It
		// becomes false when the first line is null or has more than one field, and only then is the
		// stored history read back and extended.
		boolean needsendopen = true;
		try {

			AppContext.setContext(activityApp.getApplicationContext());
			
			if (AppContext.getContext() != null) {

				// 获取当前时间
				currentTime = System.currentTimeMillis();
				// 获取文件路径
				File file = AppContext.getContext().getFileStreamPath(
						"monitor_SZ.txt");
				
				// 取出标识ANDROID_ID
				String androidID = Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
				// The raw ANDROID_ID yields androidId through encodeStr and androidIdHash through
				// Md5Util.MD5. Both stay "-" when the ID is unavailable.
				if (androidID != null && !"".equals(androidID)) {

					androidId = Md5Util.encodeStr(androidID);
					androidIdHash = Md5Util.MD5(androidID);
				}

				// A missing file keeps needsendopen true, so a new record is written.
				if (!file.exists()) {
					
				} else {
					
					BufferedReader reader = new BufferedReader(new FileReader(file));
					String firstLine = reader.readLine();
					if (firstLine != null) {
						
						String temp1 = null;
						temp1 = firstLine;
						String[] record1 = temp1.split("&");
						// The stored id is adopted even when the line is then treated as a new
						// record, so a one-field file keeps its id if that id starts with "a".
						AppContext.setDeviceId(record1[0]);
						// A first line that also holds the stored times selects the
						// read-and-extend branch below instead of starting a new record.
						if (record1.length > 1) {
							
							needsendopen = false;
						}
						
					}else{
						needsendopen = false;
					}
					
					reader.close();
				}

				// 判断标识
				if (needsendopen) {
					
					//设置上次访问时间和会话时间
					lastVisitTime = currentTime / 1000 - 1;
					sessionTime = currentTime / 1000 - 1;

					// 设置设备标识
					if (!AppContext.getDeviceId().startsWith("a")) {
						
						AppContext.setDeviceId("a" + Long.toHexString(currentTime * 1000+random.nextInt(1000))+"."+random.nextInt(1000));
					}

					// Each history restarts with a single entry stamped with the session time,
					// when its value is known.
					if(appVersion!=null&&!appVersion.equals("-")) appVerHistory=appVersion+"|"+sessionTime;
					if(androidIdHash!=null&&!androidIdHash.equals("-")) channelHistory=androidIdHash+"|"+sessionTime;
					
					// 写文件
					BufferedWriter bw = new BufferedWriter(new FileWriter(file));
					bw.write(AppContext.getDeviceId()+"&" + lastVisitTime + "&"+ sessionTime + "\n" + appVerHistory + "\n" + channelHistory);

					bw.flush();
					bw.close();
				} else {

					// 读取文件
					BufferedReader reader = new BufferedReader(new FileReader(file));
					String firstLine = reader.readLine();
					if (firstLine != null && !"".equals(firstLine)) {
						String temp1 = null;
						temp1 = firstLine;
						String[] record1 = temp1.split("&");
						AppContext.setDeviceId(record1[0]);
						// record1 has at least two fields here, because a one-field line took the
						// new-record branch. A non-numeric field throws into the outer catch.
						lastVisitTime = Long.parseLong(record1[1]);
						if(record1.length>=3){
							// The third field, the previous session time, becomes lotTime (sent as
							// ozlot), and sessionTime starts afresh. The rewrite below keeps
							// lastVisitTime from the stored second field, so that field never
							// changes after the first record, while the third field moves to each
							// new session.
							lotTime = Long.parseLong(record1[2]);
						}
						sessionTime = currentTime / 1000 - 1;
						
					}
					  
					appVerHistory = reader.readLine();
					if(appVerHistory!=null && !"".equals(appVerHistory)){
						String temp2 = null;
						temp2=appVerHistory;
						String[] record2 = temp2.split("&");
						String[] lastAttr= record2[record2.length-1].split("\\|");
						// A new entry is added only when appVersion is known and differs from the
						// last stored version. The last entry is closed by appending
						// "|sessionTime", and the new version gets the same time. Example:
						// "v1|100" with session 200 and version v2 becomes "v1|100|200&v2|200".
						if(appVersion!=null&&!appVersion.equals("-") && !appVersion.equals(lastAttr[0])){
							// At historyMaxSize or more entries, the oldest are dropped so that at
							// most historyMaxSize remain after appending. Example: with 10 stored
							// entries, indices 1 to 9 are kept and the new one makes 10.
							if(record2.length>=historyMaxSize){
								int oldFirstIdx=record2.length-historyMaxSize+1,oldLen=record2.length  ;
								appVerHistory= record2[oldFirstIdx];
								for(int i=oldFirstIdx+1;i<oldLen;i++)
									appVerHistory= appVerHistory+"&"+record2[i];
							}
							appVerHistory=appVerHistory+"|"+sessionTime+"&"+appVersion+"|"+sessionTime;
						}
						
					}else if(appVersion!=null&&!appVersion.equals("-")){
						// With no stored history, the version is stamped with lastVisitTime rather
						// than sessionTime.
						appVerHistory=appVersion+"|"+lastVisitTime;
					}
					
					
					channelHistory = reader.readLine();
					if(channelHistory!=null && !"".equals(channelHistory)){
						String temp3 = null;
						temp3=channelHistory;
						String[] record3 = temp3.split("&");
						String[] lastAttr= record3[record3.length-1].split("\\|");
						// If ANDROID_ID is unavailable now, the last stored hash is reused as
						// androidIdHash, so cusvid still carries a value.
						if(androidIdHash!=null&&!androidIdHash.equals("-")){
							if(!androidIdHash.equals(lastAttr[0])){
								// The same trimming with cvHistoryMaxSize 2: one old entry is kept
								// before the new one is added.
								if(record3.length>=cvHistoryMaxSize){
									int oldFirstIdx=record3.length-cvHistoryMaxSize+1,oldLen=record3.length  ;
									channelHistory= record3[oldFirstIdx];
									for(int i=oldFirstIdx+1;i<oldLen;i++)
										channelHistory= channelHistory+"&"+record3[i];
								}
								channelHistory=channelHistory+"|"+sessionTime+"&"+androidIdHash+"|"+sessionTime;
							}
						}else{
							androidIdHash=lastAttr[0];
						}
						
					}else if(androidIdHash!=null&&!androidIdHash.equals("-")){
						channelHistory=androidIdHash+"|"+sessionTime;
					}
					
					reader.close();

					// 写文件
					BufferedWriter bw = new BufferedWriter(new FileWriter(file));
					bw.write(AppContext.getDeviceId()+"&" + lastVisitTime + "&"+ sessionTime + "\n" + appVerHistory + "\n" + channelHistory);

					bw.flush();
					bw.close();
				}

				// Converts currentTime to seconds minus one, the same form as sessionTime, for use
				// in the open request.
				currentTime = currentTime / 1000 - 1;
			}
			
		} catch (Exception e) {

			Logger.log("e", e.getMessage());
			StackTraceElement[] eArrays = e.getStackTrace();
			for (int i = 0; i < eArrays.length; i++) {
				Logger.log("e", "\tat " + eArrays[i].toString() + "\r\n");
			}
		}

	}
	
	private static void restorePushParams(){
		
		try {
			
			if(AppContext.getContext()!=null){
				
				// Reloads values saved by countAppPush and setOzSysParamKV. A key missing from the
				// file reads as null and is skipped. Values are encoded before they are put, while
				// the keys here are plain strings.
				String ozPushAddress = readSysParamFromFile("ozsru");
				if(ozPushAddress!=null&&ozPushAddress.length()>0){
					ozSysParams.put("ozsru", Md5Util.encodeStr(ozPushAddress));
					// PushManager receives the raw address, not the encoded one.
					PushManager.ozsruAddress = ozPushAddress;
				}
				
				String pushId = readSysParamFromFile("pushTaskId");
				if(pushId!=null&&pushId.length()>0){
					ozSysParams.put("ozpushid", Md5Util.encodeStr(pushId));
				}
				
				String pushTime = readSysParamFromFile("pushTime");
				if(pushTime!=null&&pushTime.length()>0){
					ozSysParams.put("ozpushtime", Md5Util.encodeStr(pushTime));
				}
				
				String pushProd = readSysParamFromFile("pushProdInfo");
				if(pushProd!=null&&pushProd.length()>0){
					ozSysParams.put("ozpushpid", Md5Util.encodeStr(pushProd));
				}
			}
			
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}
	
	/**
	 * Rewrites the whole JSON file under lock. The file is read into one object, the key is put
	 * or, for a null or empty value, removed, and the object is written back.
	 */
	private static void saveSysParamToFile(String key,String value) {
		
		try {
			
			synchronized(lock){
				
				if(AppContext.getContext()!=null){
					
					File f = AppContext.getContext().getFileStreamPath(sysFileName);
					// A missing file starts from an empty object.
					JSONObject ob = new JSONObject("{}");
					
					if(f.exists()){
						
						StringBuffer contentBuffer = new StringBuffer("");
						BufferedReader br = new BufferedReader(new FileReader(f));			
						String temp = null;
						while((temp = br.readLine())!=null){
							contentBuffer.append(temp).append("\n");
						}
						br.close();
						
						ob = new JSONObject(contentBuffer.toString());
					}
					
					// The FileWriter truncates the file when opened, so it is created only after
					// the read has finished.
					BufferedWriter br = new BufferedWriter(new FileWriter(f));	
					if(value==null||value.equals("")){
						ob.remove(key);
					}else{
						ob.put(key, value);
					}
					br.write(ob.toString());
					br.flush();
					br.close();
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	private static String readSysParamFromFile(String key) {
		
		String value = null;
		try {
			
			synchronized(lock){
				
				if(AppContext.getContext()!=null){
					
					File f = AppContext.getContext().getFileStreamPath(sysFileName);
					if(f.exists()){
						
						StringBuffer contentBuffer = new StringBuffer("");
						BufferedReader br = new BufferedReader(new FileReader(f));			
						String temp = null;
						while((temp = br.readLine())!=null){
							contentBuffer.append(temp).append("\n");
						}
						br.close();
						
						JSONObject ob = new JSONObject(contentBuffer.toString());
						// getString throws for a missing key. The catch prints the exception and
						// null is returned.
						value = ob.getString(key);
					}
					
				}
			}
				
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return value;
	}
	
	
	/**
	 * Returns the time stored by the previous request and stores currentTime for the next, so each
	 * request carries the time of the one before. The first call, or an empty file, returns 0.
	 * Example: requests at 100 and then 130 send 0 and then 100.
	 */
	private static long swapSessionTime(long currentTime) {
		
		long swapValue = 0;
		try {
			
			if (AppContext.getContext() != null) {

				synchronized (AppTrack.class) 
				{
				
					File file = AppContext.getContext().getFileStreamPath("SESSION_INFO.txt");
					String line = null;
					if (!file.exists()) {
						file.createNewFile();
					} else {
						BufferedReader br = new BufferedReader(new FileReader(file));
						line = br.readLine();
						if (line != null) {
							swapValue = Long.parseLong(line);
						} 
						br.close();
					}
					// Writes only when the file exists after the creation attempt.
					if (file.exists()) {
						BufferedWriter bw = new BufferedWriter(new FileWriter(file));
						bw.write(currentTime + "");
						bw.flush();
						bw.close();
					}
				}
			}
		} catch (Exception e) {

			Logger.log("e", e.getMessage());
			StackTraceElement[] eArrays = e.getStackTrace();
			for (int i = 0; i < eArrays.length; i++) {
				Logger.log("e", "\tat " + eArrays[i].toString() + "\r\n");
			}
		}

		return swapValue;
	}

	public static void saveUrl(String url) {
		
		if (storeRequest) {
			// 存储url
			synchronized (dbLock) {
				// Every call opens and closes the database. tableCreated skips the CREATE
				// statement after its first run in this process.
				SQLiteDatabase db = AppContext.getContext().openOrCreateDatabase("test.db", Context.MODE_PRIVATE, null);
				if (!tableCreated) {
					// 创建logurl表
					db.execSQL("create table if not exists logurl (id integer primary key autoincrement, url varchar, status integer)");
					tableCreated = true;
				}
				// Rows start with status 0. setRequestSuccessUrl later updates every row holding
				// the same URL.
				db.execSQL("INSERT INTO logurl VALUES (NULL, ?, 0)", new Object[] { url });
				db.close();
			}
		}
	}
	
	public static void setRequestSuccessUrl(String url,long status) {
		
		if (storeRequest) {
			// 更新url状态
			synchronized (dbLock) {
				SQLiteDatabase db = AppContext.getContext().openOrCreateDatabase("test.db", Context.MODE_PRIVATE, null);
				if (!tableCreated) {
					// 创建logurl表
					db.execSQL("create table if not exists logurl (id integer primary key autoincrement, url varchar, status integer)");
					tableCreated = true;
				}
				ContentValues values = new ContentValues();
				values.put("status", status);
				db.update("logurl", values, "url=?", new String[] { url });
				db.close();
			}
		}
	}

	public static void printStoredRequest(Activity activity) {

		synchronized (dbLock) {
			// Opens the database through the given activity rather than AppContext, and runs
			// regardless of storeRequest, logging the row count and every row.
			SQLiteDatabase db = activity.openOrCreateDatabase("test.db", Context.MODE_PRIVATE, null);
			if (!tableCreated) {
				// 创建logurl表
				db.execSQL("create table if not exists logurl (id integer primary key autoincrement, url varchar, status integer)");
				tableCreated = true;
			}
            
			// select语句
			Cursor cursor = db.rawQuery("select count(*) from logurl", null);
			while (cursor.moveToNext()) {
				Logger.log("w", "The number of requests is:  " + cursor.getInt(0));
			}

			Cursor cursor1 = db.rawQuery("select * from logurl", null);
			while (cursor1.moveToNext()) {
				int id = cursor1.getInt(0);
				String url = cursor1.getString(1);
				long status = cursor1.getLong(2);
				Logger.log("w", id + "\t" + status + "\t" + url);
			}
			db.close();
		}

	}

	private static void collectDeviceInfo(Application context) {
		
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		AppContext.screenWidth = dm.widthPixels;
		AppContext.screenHeight = dm.heightPixels;
		
		String screenSize = null;
		// The larger dimension is always written first, so a 1080 by 1920 screen gives "1920*1080"
		// in either orientation.
		if(dm.heightPixels>dm.widthPixels){
			screenSize = dm.heightPixels+"*"+dm.widthPixels;
		}else{
			screenSize = dm.widthPixels+"*"+dm.heightPixels;
		}

		StringBuffer CPUinfo = new StringBuffer("");
		FileReader fr = null;
		BufferedReader br = null;
		File cpuInfo = new File("/proc/cpuinfo");
		try {
			
			if (cpuInfo.exists() && cpuInfo.canRead()) {
				
				fr = new FileReader(cpuInfo);
				boolean flag = true;
				br = new BufferedReader(fr,8192);
				String temp = null;
				// 读到第一行Hardware或model name后停止
				while((temp=br.readLine())!=null){
					
					// Keeps the first "Processor" line, then stops at the first "Hardware" line
					// (appended after a space) or the first "model name" line (appended directly).
					// Whitespace runs collapse to one space. Example: "Processor\t: ARMv7" then
					// "Hardware\t: X" gives "Processor : ARMv7 Hardware : X".
					if(temp.startsWith("Processor")&&flag){
						flag = false;
						CPUinfo.append(temp.replaceAll("[\\s]+", " "));
					}
					
					if(temp.startsWith("Hardware")){
						CPUinfo.append(" "+temp.replaceAll("[\\s]+", " "));
						break;
					}else if(temp.startsWith("model name")){
						CPUinfo.append(temp.replaceAll("[\\s]+", " "));
						break;
					}
				}
				br.close();
			}
			
		} catch (Exception e) {

			Logger.log("e", e.getMessage());
			StackTraceElement[] eArrays = e.getStackTrace();
			for (int i = 0; i < eArrays.length; i++) {
				Logger.log("e", "\tat " + eArrays[i].toString() + "\r\n");
			}
		}
		// An unreadable file leaves the CPU text empty, but the parameter is still built.
		cpuInfoParam = "&cinfo="+Md5Util.encodeStr(CPUinfo.toString())+"&ozscr="+screenSize;
	}

	private static String buildSystemInfo() {
		
		// 获取其它信息
		String deviceBrand = Build.BRAND + " " + Build.MODEL;
		String deviceSystem = "Android " + Build.VERSION.RELEASE;
		String macAddress = getWifiMac();
		String _ozNetType = getNetworkType();
		// Needs the AppContext context that initDeviceSession sets during the open. The
		// TelephonyManager is fetched again on every call.
		AppContext.settManager((TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE));
		String ozNetOperator = AppContext.gettManager().getNetworkOperator();
        
		// _ozNetType already starts with "&oznt=", so it is joined directly after the OS value.
		// The whole string is encoded as one positional value.
		return Md5Util.encodeStr(cpuInfoParam + "&ozos="+ deviceSystem + _ozNetType+ "&ozno="+ ozNetOperator + "&ozmt="+ deviceBrand+ "&ozmac="+ macAddress);
	}

	private static void sendRequest(String requestURL) {

		Logger.log("i", "requestURL\t\t"+requestURL);
		// Each request gets its own RequestThread, and the caller does not wait for it.
		new RequestThread(requestURL).start();
	}

	private static String buildCommonParams(String clickParam) {

		StringBuffer requestURL = new StringBuffer();
		requestURL.append("&sdkver=191031");
		requestURL.append("&logIdx=" + logIndex);
		requestURL.append("&cusvid=" + androidIdHash);
		requestURL.append("&ozandogid=" + androidId);
		requestURL.append("&ozav=" + appVersion);
		requestURL.append("&ozverhis=" + Md5Util.encodeStr(appVerHistory));
		requestURL.append("&ozcvhis=" + Md5Util.encodeStr(channelHistory));
		requestURL.append("&ozch=" + channel);
		requestURL.append("&ozlot=" + lotTime);//上次打开时间
		String appLocation = getGeodeticLocation();
		if(appLocation!=null){
			
			requestURL.append("&ozloc=" + appLocation);//地理位置
		}
		// A null or empty click parameter adds no ozClickPrm pair.
		if(clickParam != null ){
			      if(!"".equals(clickParam)){
			    	  requestURL.append("&ozClickPrm=" + Md5Util.encodeStr(clickParam));    	  
			      }
		}
		// Every stored system parameter is appended, in HashMap iteration order.
		for(String kk:ozSysParams.keySet()){
			
			requestURL.append("&"+kk+"="+ozSysParams.get(kk));
		}
		// extraParam is appended as given after "&". With no setOzSysPara call, it is "-".
		requestURL.append("&"+ extraParam);

		// Advances once per built request of any kind, whether open, view, click, event or error.
		logIndex++;
		return Md5Util.encodeStr(requestURL.toString());
	}
	
    
    private static String buildOzPrm(String ozPrm,String productTitle){
    	
		// The buffer is built from ozPrm before the null check, so callers must pass a non-null
		// value. A title is appended as oatitle.
		StringBuffer buffer = new StringBuffer(ozPrm);
    	if(ozPrm==null||"".equals(ozPrm)){
          ozPrm = "";
    	}
    	
		if(productTitle!=null&&!"".equals(productTitle)){
			
			buffer.append("&oatitle="+productTitle);
		}
    	
		// A leading "&" is added only when ozPrm is non-empty and lacks one. Example: "a=1" with
		// title T encodes "&a=1&oatitle=T"; "&a=1" is encoded as given; an empty ozPrm with title
		// T encodes "&oatitle=T".
		return !ozPrm.startsWith("&")&&!"".equals(ozPrm)?"ozprm="+Md5Util.encodeStr("&"+buffer.toString()):"ozprm="+Md5Util.encodeStr(buffer.toString());
    }
    
    private static String encodeOrDash(String str) {
    	
    	String original = "-"; 
		// A null or empty value is sent as the encoded "-".
		if(str == null || "".equals(str) ){
			
			str = original;
		}
    	str = Md5Util.encodeStr(str);
    	return str;
    }

	private static String buildAppTag(String clickID) {
		
		// A missing id becomes a fixed six-field default. An id with fewer than six "*"-separated
		// fields gets the default suffix appended, so "buy" becomes "buy*app_tag*0*0*-*-". Ids
		// with six or more fields are kept.
		if (clickID == null || "".equals(clickID)) {
			
			clickID = "-*app_tag*0*0*-*-";
		} else {
			
			String[] ca = clickID.split("\\*");
			if (ca.length < 6) {
				
				clickID = clickID + "*app_tag*0*0*-*-";
			}
		}
		
		clickID = Md5Util.encodeStr(clickID);
		return clickID;
	}

	private static String extractParam(String urlString,String param){
		
		String tempParam = null;
		
		String paramString = param+"=";
		// Splits on "?" and then on "&", checking every segment, so a later match wins. Example:
		// "x?a=1&b=2" with "b" gives "2", and no match gives null. urlString must be non-null.
		String[] segments = urlString.split("\\?");
		for(int i=0;i<segments.length;i++){
			String[] pairs = segments[i].split("&");
			for(int j=0;j<pairs.length;j++){
				if(pairs[j].startsWith(paramString)){
					tempParam = pairs[j].substring(paramString.length());
				}
			}	
		}
			
		return tempParam;
	}
	
	
	/**
	 * Every check delegates to the platform's default X509TrustManager, which is looked up again
	 * on each call. A missing default raises CertificateException.
	 */
	public static class TrustAllCerts implements X509TrustManager {

		// 使用系统默认的证书校验
		private static X509TrustManager defaultTrustManager() throws CertificateException {
			try {
				TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				factory.init((KeyStore) null);
				for (TrustManager manager : factory.getTrustManagers()) {
					if (manager instanceof X509TrustManager) {
						return (X509TrustManager) manager;
					}
				}
			} catch (GeneralSecurityException e) {
				throw new CertificateException(e);
			}
			throw new CertificateException("No default X509TrustManager");
		}

		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {

			defaultTrustManager().checkClientTrusted(chain, authType);
		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {

			defaultTrustManager().checkServerTrusted(chain, authType);
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			try {
				return defaultTrustManager().getAcceptedIssuers();
			} catch (CertificateException e) {
				// getAcceptedIssuers cannot throw, so a lookup failure yields an empty array.
				return new X509Certificate[0];
			}
		}
	}
	
	/**
	 * Builds ozerrmsg, ozerrtype and ozerrstack, each encoded, with one "\tat …\r\n" line per
	 * stack frame, then encodes the joined string as a single positional value.
	 */
	public static String getErrorMessage(Throwable e){
		
		StringBuffer requestURL = new StringBuffer("");
		StringBuffer stackInfoBuffer = new StringBuffer("");
		StackTraceElement[] eArrays = e.getStackTrace();
		for (int i = 0; i < eArrays.length; i++) {
			stackInfoBuffer.append("\tat ").append(eArrays[i].toString()).append("\r\n");
		}

		requestURL.append("&ozerrmsg=").append(Md5Util.encodeStr(e.getMessage()));
		requestURL.append("&ozerrtype=").append(
				Md5Util.encodeStr(e.getClass().getName()));
		requestURL.append("&ozerrstack=").append(
				Md5Util.encodeStr(stackInfoBuffer.toString()));
		
		return Md5Util.encodeStr(requestURL.toString());
	}
	private static void resetSkuBuffer(){
		
		skuStringBuffer = new StringBuffer("");
		skuPosition = 1;
	}
	
	private static void resetOrderAndSku(){
		
		resetSkuBuffer();
		// Runs after every view and event, whether or not the request was built.
		orderStringBuffer = new StringBuffer("");
		orderPosition = 1;
	}

	static void fetchRecoProducts(Handler handler,final RecoResult recoResult){
		
		try {
			
			// Request time in seconds since the epoch.
			long ts = new Date().getTime()/1000;
			String ids = "-";
			
			if(recoResult.prodIds!=null){
				
				// Product ids are joined by commas; with no ids the value is "-".
				for(int i=0;i<recoResult.prodIds.length;i++){
					if(i==0){
						ids = recoResult.prodIds[i];
					}else{
						ids+=","+recoResult.prodIds[i];	
					}
				}
			}
			
			// Values go into the URL as given, without encoding.
			String urlStr=recoBaseUrl+"?ozvt="+ts+"&ozrt="+recoResult.recoType+"&ozpid="+ids+"&ozrpnum="+ recoResult.recoProdNum+"&ozuid="+recoResult.ozuid+"&ozvid="+ AppContext.getDeviceId();
			URL url = new URL(urlStr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String temp = null;
			
			// Only the first response line is read, parsed like a query string. status and res_s
			// must be integers, or parseInt throws into the catch.
			if((temp=br.readLine())!=null){
				
				String depth = extractParam(temp, "status");
				String length = extractParam(temp, "res_s");
                
				recoResult.serverStatus = Integer.parseInt(depth);
				recoResult.recoStatus = Integer.parseInt(length);

				if(recoResult.serverStatus==1&&recoResult.recoStatus==1){
					// Everything after "res_v=" is split into "prodId=rec1,rec2" records. Example:
					// "status=1&res_s=1&res_v=p1=a,b&p2=c" yields p1 with [a,b] and p2 with [c].
					int ind = temp.indexOf("res_v=") + 6;
					String str = temp.substring(ind);
					String[] records = str.split("&");
					for(int i=0; i< records.length; i++){
						
						RecoProduct be = new RecoProduct();
						String[] t1 = records[i].split("=");
						be.prodId = t1[0];
						
						String[] recoProducts = t1[1].split(",");
						for(int j=0;j<recoProducts.length;j++){
						    be.recoProdList.add(recoProducts[j]);
						}
						recoResult.recoProdResultList.add(be);
					}
                }
				
				// The handler gets an empty Message after any first line is parsed, whether or not
				// both statuses were 1.
				if(handler!=null) handler.sendMessage(new Message());					
			}
			
			br.close();
			conn.disconnect();
		} catch (Exception e) {
						
			Logger.log("e", e.getMessage());
			StackTraceElement[] eArrays = e.getStackTrace();
			for (int i = 0; i < eArrays.length; i++) {
				Logger.log("e", "\tat " + eArrays[i].toString() + "\r\n");
			}
		}
	}
	
	public static void processCallerActivity(){
		
		// Adds the name found on the stack, which is "-" when no activity frame exists.
		String name = getCallerActivityName() ;
		callerActivities.add(name);
	}
	
	public static String getCallerActivityName(){
        
		// Walks the current stack from the top and returns the first class that is an Activity
		// subclass. Classes that cannot be loaded are printed and skipped, and Class.forName runs
		// for every frame on each call.
		StackTraceElement[] arrays = Thread.currentThread().getStackTrace();
		
		for(int i =0;i<arrays.length ;i++){
			StackTraceElement temp = arrays[i];
			 try {
				Class<?> tempClass = Class.forName(temp.getClassName());
				Class<?>  activityClass =android.app.Activity.class;
				if(activityClass.isAssignableFrom(tempClass)){
					return tempClass.getName();
				}
			} catch (Exception e) {
				e.printStackTrace();
			};
		}
		
		return "-";
	}
	
	public static String getUrlParamFromMap(Map ozprm){

		StringBuffer ozPrmUrl = new StringBuffer();
		// A null or empty map gives "". Entries with a null or empty key or value are skipped.
		// Keys are used as given and values are encoded, so {a:"1"} gives "&a=" followed by the
		// encoded "1".
		if(ozprm !=null && ozprm.size()>0)
		{
			Iterator iterator = ozprm.keySet().iterator();
		    
			while(iterator.hasNext()){
				//key为私有定制参数的参数名，value为私有定制参数的参数值	
				Object key = iterator.next();
				if(key != null && !"".equals(key)){
				    Object value = ozprm.get(key);
				    String valueStr = value != null ? value.toString() : null;
				    
				    if(valueStr != null && !"".equals(valueStr)){
				    	String value_encode = Md5Util.encodeStr(valueStr);
				    	ozPrmUrl.append("&").append(key).append("=").append(value_encode);
				    }
				}
			}
		}
		return ozPrmUrl.toString();
	}

	public static String getCompanyId(){
		
		String result  = "";
		// Reads the third ";"-separated part of openBaseUrl and returns it only if it parses as an
		// int. Otherwise, or with fewer than three parts, it returns "".
		String[] tmp = openBaseUrl.split(";");
		
		try {
			Integer.parseInt(tmp[2]);	
			result  = tmp[2];
		} catch (Exception e) {
			
		}
		
		return result;
	}
	
	public static String getGeodeticLocation() {
		
		// With auto location disabled, it returns before touching the LocationManager.
		if(!autoLocation) return "-";
		
		LocationManager lm = (LocationManager) AppContext.getContext().getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = lm.getAllProviders();
        for (int i= 0;i < providers.size();i++) {
        	
            if(AppContext.getContext().checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, android.os.Process.myPid(), android.os.Process.myUid())  ==  PackageManager.PERMISSION_GRANTED 
            && AppContext.getContext().checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, android.os.Process.myPid(), android.os.Process.myUid())  == PackageManager.PERMISSION_GRANTED){
               
            }
        }
		return "-";
	}

	private static String getWifiMac() {
		
		String wifiMac = null;
		if(AppContext.getContext().checkPermission(Manifest.permission.ACCESS_WIFI_STATE, android.os.Process.myPid(),android.os.Process.myUid()) ==  PackageManager.PERMISSION_GRANTED){
           
			WifiManager wifiManager = (WifiManager) AppContext.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		}
		
		return wifiMac;
	}
	
	private static String getNetworkType() {
		
		ConnectivityManager cm = (ConnectivityManager) AppContext.getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		// With no active network, both values become "-". A type name with an empty subtype name
		// gives "&oznt=<type>&ozsubnt=-".
		NetworkInfo info = cm.getActiveNetworkInfo();
		String ozNt = info != null ? info.getTypeName() : "";
		if(ozNt==null||"".equals(ozNt)) ozNt = "-";
		String ozSubNt = info != null ? info.getSubtypeName() : "";
		if(ozSubNt==null||"".equals(ozSubNt)) ozSubNt = "-";
		
		return "&oznt=" + ozNt + "&ozsubnt=" + ozSubNt;
	}
}
