/*
 * Static analytics tracker that records app opens, page views, clicks and errors as GET requests
 * and sends each one from its own background thread. countAppOpen must run first: it loads or
 * creates the stored device id and open times, caches screen and CPU details, and sets OPEN_TIME,
 * which countView, countClick and countError check before sending. The setters fill static fields,
 * maps and sku/order buffers that the next report reads. The ozprm map and the order buffers are
 * cleared once a report uses them. onResume/onPause count the activities in the foreground so that
 * a return from background after OPEN_INTERVAL_MSEC sends a new open. An optional SQLite table
 * logs every request URL with a sum of its response bytes.
 */
package com.renrovel.apptrack;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.renrovel.core.Md5Util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;

/**
 * All state is static, so one tracker is shared by the whole process, and the report builders lock
 * on this class while they read and update it.
 */
public class SZ_AppTrack {
	/**
	 * Endpoint base URLs start empty until the protected setters fill them. Each report URL is one
	 * of these plus '?' and its positional fields.
	 */
	private static String _VIEW_URL_ = "";
	private static String _CLICK_URL_ = "";
	private static String _ERROR_URL_ = "";
	private static String _RECOMMEND_URL_ = "";

	/**
	 * Every open of the request-log database happens under this lock, so request threads saving
	 * URLs and recording results never interleave their writes.
	 */
	public static Object accessLogSqliteDBLock = new Object();
	/**
	 * SHOWLOG gates only info-level messages, while warnings and errors are always logged.
	 * LOGTABLECREATED skips the create-table statement after its first run in this process.
	 */
	private static boolean SHOWLOG = false;
	private static boolean STOREREQUEST = false;
	private static boolean LOGTABLECREATED = false;
	/**
	 * SET_ANDROID is one-shot: the first call to setAndroidId or setAndroidIdMD5 clears it, even
	 * with an empty argument. SEND_OPEN stays true until countAppOpen sends, and onResume sets it
	 * again after a long background gap. USE_BACKGROUND_COUNT is turned off for good on the first
	 * resume/pause mismatch.
	 */
	private static boolean SET_ANDROID = true;
	private static boolean SEND_OPEN = true;
	private static boolean USE_BACKGROUND_COUNT = true;
	private static boolean AUTO_MONITOR_PV_CLICK = true;

	/**
	 * Per-view click sequence numbers, kept apart for auto-tagged clicks (ozprm containing
	 * AUTO_FLAG_STR) and manual ones. countView resets the matching one to 1 and countClick
	 * increments it. REQUEST_IDX is sent as logIdx and grows once per report.
	 */
	private static int MANUAL_CLICKNUM = 1;
	private static int AUTO_CLICKNUM = 1;
	private static int REQUEST_IDX = 1;

	/**
	 * IN_FRONT is resumes minus pauses. The MAX_*_NUM values cap how many history entries the
	 * monitor file keeps.
	 */
	private static int IN_FRONT = 0;
	private static int MAX_VERSION_NUM = 10;
	private static int MAX_ANDROIDID_NUM = 2;

	/**
	 * Times are in seconds, except BACK_TIME, which is in milliseconds and is 0 while any activity
	 * is in front. LAST_OPEN_TIME is the previous run's OPEN_TIME read back from the monitor file.
	 * NOW_TIME briefly holds milliseconds inside initTimeUserId.
	 */
	private static String DEVICE_ID = "-";
	private static String DEVICE_INFO_WITH_ACTIVITY = "-";
	private static long ACTIVATE_TIME = 0;
	private static long LAST_OPEN_TIME = 0;
	private static long OPEN_TIME = 0;
	private static long NOW_TIME = 0;
	private static long BACK_TIME = 0;

	/**
	 * A view allows clicks numbered up to 100. Higher numbers are dropped until the next
	 * countView. Once the app has been in the background for more than 30 seconds, the next resume
	 * counts as a new open.
	 */
	private static long MAX_RESUME_TIMES = 10;
	private static long MANUAL_MAX_CLICK_TIMES_PER_VIEW = 100;
	private static long AUTO_MAX_CLICK_TIMES_PER_VIEW = 100;
	private static long OPEN_INTERVAL_MSEC = 30 * 1000;

	/**
	 * These values are stored already URL-encoded, with "-" meaning unset. The two histories hold
	 * "value|time" entries joined by '&'. ozsyspara is appended as-is to every report.
	 * prePageTopic is the topic of the last view or click, and countError sends it.
	 */
	private static String ozav = "-";
	private static String ozVerHistory = "";
	private static String ozch = "-";
	private static String androidIdSetByUser = "-";
	private static String androidIdMD5SetByUser = "-";
	private static String androidIdHistory = "";
	private static String ozsyspara = "-";
	private static String prePageTopic = "-";

	/**
	 * Ozprm containing this marker counts as auto-tagged. skuList and orderList collect encoded
	 * sp_skuN and sp_orderN blocks until an order or a view uses them.
	 */
	public static String AUTO_FLAG_STR = "OZMONAUTO";
	private static int skuIndex = 1;
	private static int orderIndex = 1;
	private static StringBuffer skuList = new StringBuffer("");
	private static StringBuffer orderList = new StringBuffer("");

	/**
	 * context is captured by initTimeUserId. getDeviceInfo, getNetType and the request-log methods
	 * use it.
	 */
	private static Context context = null;
	private static TelephonyManager tManager = null;
	private static Random random = new Random();
	/**
	 * activeActivityMap maps an activity class name to its resumes not yet paused. sysParaMap
	 * entries go into every later report. ozprmParaMap entries go into the next view or click
	 * only, and are then cleared.
	 */
	private static HashMap<String, Integer> activeActivityMap = new HashMap<String, Integer>();
	private static HashMap<String, String> sysParaMap = new HashMap<String, String>();
	private static HashMap<String, String> ozprmParaMap = new HashMap<String, String>();

	/**
	 * Keyed by the activity's simple class name, so instances of one class share an entry and a
	 * later call overwrites it.
	 */
	public static HashMap<String, String> activityTopicMap = new HashMap<String, String>();
	public static HashMap<String, String> activityTitleMap = new HashMap<String, String>();

	public static void setShowLog(boolean isLogShow) {

		SHOWLOG = isLogShow;
		log("i", "setShowLog" + "\t\t" + isLogShow);
	}

	public static void setStoreRequest(boolean isRequestStore) {

		STOREREQUEST = isRequestStore;
		log("i", "setStoreRequest" + "\t\t" + isRequestStore);
	}

	/**
	 * This only has an effect before the first countAppOpen, because that call registers the
	 * lifecycle callbacks while this flag is still true.
	 */
	public static void disableAutoMonitor() {

		AUTO_MONITOR_PV_CLICK = false;
		log("w", "disableAutoMonitor");
	}

	/**
	 * A null activity or an empty topic is ignored rather than stored.
	 */
	public static void setActivityTopic(Activity activity, String topic) {

		if (activity != null && topic != null && topic.length() > 0) {
			log("i",
					"setActivityTopic" + "\t\t" + activity.getClass().getSimpleName() + "\t\t" + topic);
			activityTopicMap.put(activity.getClass().getSimpleName(), topic);
		}
	}

	public static void setActivityTitle(Activity activity, String title) {

		if (activity != null && title != null && title.length() > 0) {
			log("i",
					"setActivityTitle" + "\t\t" + activity.getClass().getSimpleName() + "\t\t" + title);
			activityTitleMap.put(activity.getClass().getSimpleName(), title);
		}
	}

	public static void setOpenUrl(String openUrl) {
		log("i", "setOpenUrl" + "\t\t" + openUrl);
		sysParaMap.remove("ozaid");
		sysParaMap.remove("ozat");
		sysParaMap.remove("ozsuid");
		sysParaMap.remove("ozadtype");

		String ozaid = getParameter(openUrl, "ozaid");
		String ozsuid = getParameter(openUrl, "ozsuid");

		if (ozsuid != null && ozsuid.length() > 1) {
			setOzSysParamKV("ozadtype", "1");
			setOzSysParamKV("ozsuid", ozsuid);
			setOzaid(ozaid);
		} else if (ozaid != null) {
			setOzaid(ozaid);
			setOzSysParamKV("ozadtype", "2");
		}
	}

	/**
	 * This takes effect only while SEND_OPEN is true, and only if it wins the one-shot SET_ANDROID
	 * flag over setAndroidIdMD5. It stores the encoded raw id and an MD5 of the raw, unencoded id.
	 */
	public static void setAndroidId(String androidId) {

		log("i", "setAndroidId" + "\t\t" + androidId);

		if (SEND_OPEN) {
			if (SET_ANDROID == true) {
				if (null != androidId && !"".equals(androidId)) {
					androidIdSetByUser = encodeStr(androidId).replaceAll("\\+", "%20");
					androidIdMD5SetByUser = Md5Util.MD5(androidId);
				} else {
					log("e", "Function setAndroidId's arg \"android_id\" can't be null or ''!");
				}
				SET_ANDROID = false;
			}
		} else {
			log("e", "Function setAndroidId should be used before countOpen!");
		}
	}

	/**
	 * This sets only the hash; androidIdSetByUser stays "-", so ozandogid is sent as "-".
	 */
	public static void setAndroidIdMD5(String androidIdMD5) {

		log("i", "setAndroidIdMD5" + "\t\t" + androidIdMD5);

		if (SEND_OPEN) {
			if (SET_ANDROID == true) {
				if (null != androidIdMD5 && !"".equals(androidIdMD5)) {
					androidIdMD5SetByUser = encodeStr(androidIdMD5).replaceAll("\\+", "%20");
				} else {
					log("e", "Function setAndroidIdMD5 arg \"androidIdMD5\" can't be null or ''!");
				}
				SET_ANDROID = false;
			}
		} else {
			log("e", "Function setAndroidIdMD5 should be used before countOpen!");
		}
	}

	/**
	 * An empty version keeps the previous value. Call this before countAppOpen so that
	 * initTimeUserId compares it with the stored version history.
	 */
	public static void setOzAppVer(String version) {
		log("i", "setOzAppVer" + "\t\t" + version);
		if (!"".equals(version)) {
			ozav = encodeStr(version).replaceAll("\\+", "%20");
		}
	}

	public static void setOzChannel(String channel) {
		log("i", "setOzChannel" + "\t\t" + channel);
		if (null != channel && !"".equals(channel)) {
			ozch = encodeStr(channel).replaceAll("\\+", "%20");
		}
	}

	/**
	 * The value is encoded here and then again in setOzSysParamKV. For example, "a b" becomes
	 * "a%20b" and then "a%2520b".
	 */
	public static void setOzSource(String openSource) {
		log("i", "setOzSource" + "\t\t" + openSource);
		if (null != openSource && !"".equals(openSource)) {
			setOzSysParamKV("ozopensrc", encodeStr(openSource).replaceAll("\\+", "%20"));
		}
	}

	/**
	 * A null or empty id is sent as "-". ozat records the time of the call in Unix seconds. Like
	 * setOzSource, the id is encoded twice.
	 */
	public static void setOzaid(String ozaid) {
		log("i", "setOzaid" + "\t\t" + ozaid);
		setOzSysParamKV("ozaid",
				encodeStr((ozaid == null || ozaid.length() == 0) ? "-" : ozaid).replaceAll("\\+", "%20"));
		setOzSysParamKV("ozat", "" + (System.currentTimeMillis() / 1000L));
	}

	/**
	 * Empty keys and values are stored unencoded. A repeated key overwrites the old value. Entries
	 * stay only until the next view or click report.
	 */
	public static void setOzprmKV(String key, String value) {
		log("i", "setOzprmKV" + "\t\t" + key + "\t\t" + value);
		if (key != null && !"".equals(key)) {
			key = encodeStr(key).replaceAll("\\+", "%20");
		}
		if (value != null && !"".equals(value)) {
			value = encodeStr(value).replaceAll("\\+", "%20");
		}
		ozprmParaMap.put(key, value);
	}

	/**
	 * Entries persist across reports; setOpenUrl removes only the ad keys. The WebView bridge also
	 * calls this method.
	 */
	public static void setOzSysParamKV(String key, String value) {

		log("i", "setOzSysParamKV" + "\t\t" + key + "\t\t" + value);

		if (null != key && !"".equals(key)) {
			key = encodeStr(key).replaceAll("\\+", "%20");
		}
		if (null != value && !"".equals(value)) {
			value = encodeStr(value).replaceAll("\\+", "%20");
		}
		sysParaMap.put(key, value);
	}

	/**
	 * Stored unencoded; getSysExtParams appends it after '&' and then encodes the whole parameter
	 * block.
	 */
	public static void setOzSysPara(String syspara) {
		log("i", "setOzSysPara" + "\t\t" + syspara);
		if (!"".equals(syspara)) {
			ozsyspara = syspara;
		}
	}

	/**
	 * Keys are written raw and values are encoded, then the whole block is encoded again under
	 * sp_skuN. Example: {color=red} as the first sku appends "&sp_sku1=%26color%3Dred".
	 */
	public static void setSku(Map<String, String> skuAttrMap) {

		StringBuffer skuStrBuffer = new StringBuffer("");

		Iterator<Entry<String, String>> it = skuAttrMap.entrySet().iterator();
		while (it.hasNext()) {
			Entry<String, String> entry = it.next();
			skuStrBuffer.append("&").append(entry.getKey()).append("=")
					.append(encodeStr(entry.getValue()));
		}

		skuList.append("&sp_sku").append(skuIndex).append("=")
				.append(encodeStr(skuStrBuffer.toString()));
		log("i", "setSku" + "\t\t" + skuList);
		skuIndex++;

	}

	/**
	 * The pending skus are attached as skulist and then cleared, so the next order starts again at
	 * sp_sku1. Orders pile up until the next countView sends and clears them.
	 */
	public static void setOrder(Map<String, String> orderAttrMap) {

		StringBuffer orderStrBuffer = new StringBuffer("");

		Iterator<Entry<String, String>> it = orderAttrMap.entrySet().iterator();
		while (it.hasNext()) {
			Entry<String, String> entry = it.next();
			orderStrBuffer.append("&").append(entry.getKey()).append("=")
					.append(encodeStr(entry.getValue()));
		}
		orderStrBuffer.append("&skulist=").append(encodeStr(skuList.toString()));

		orderList.append("&sp_order").append(orderIndex).append("=")
				.append(encodeStr(orderStrBuffer.toString()));

		orderIndex++;

		log("i", "setOrder" + "\t\t" + orderList);

		clearSkuInfo();
	}

	/**
	 * JavaScript in the page reaches these methods through the name "oa_AppTrack". The WebView
	 * topic is put first into page ozprm as oawt, with '&' added unless the ozprm already starts
	 * with one.
	 */
	public static void initWebView(WebView webView) {
		log("i", "initWebView" + "\t\t" + webView);
		webView.addJavascriptInterface(new Object() {

			// pageOzprm contain oawt
			@JavascriptInterface
			public void countView(String pageTopic, String pageTitle, String pageOzprm,
					String webViewTopic) {
				SZ_AppTrack.countView(pageTopic, pageTitle,
						"oawt=" + webViewTopic + (pageOzprm.startsWith("&") ? "" : "&") + pageOzprm);
			}

			@JavascriptInterface
			public void countClick(String pageTopic, String pageTitle, String clkObjName,
					String pageOzprm, String extParameters) {
				// extParameters holds the WebView topic, then optionally the click ozprm,
				// separated by "@^_^@". Example: "home@^_^@pos=3" gives the topic "home" and
				// clickOzprm "pos=3".
				String[] extParaArray = extParameters.split("@\\^_\\^@");
				String webViewTopic = extParaArray[0];

				String clickOzprm = "";
				if (extParaArray.length > 1) {
					clickOzprm = extParaArray[1];
				}

				SZ_AppTrack.countClick(pageTopic, pageTitle,
						"oawt=" + webViewTopic + (pageOzprm.startsWith("&") ? "" : "&") + pageOzprm,
						clkObjName, clickOzprm);
			}

			@JavascriptInterface
			public void setOzSysParamKV(String key, String value) {
				SZ_AppTrack.setOzSysParamKV(key, value);
			}

		}, "oa_AppTrack");
	}

	// Get product recommendations from the server, in another thread when a handler is given
	public static void initRecoProducts(final RecoResult recoResult, final Handler handler) {
		log("i", "initRecoProducts" + "\t\t" + recoResult + "\t\t" + handler);
		if (recoResult == null) {
			log("e", "Param recoResult can not be null");
		}
		// With a null handler the query runs on the calling thread, and recoResult is filled when
		// the call returns. Otherwise a new thread fills it and signals through the handler.
		Handler handlerThread = handler;
		RecoResult recoResultThread = recoResult;
		if (handler == null) {
			getRecoProductsFromServer(handlerThread, recoResultThread);
		} else {
			new Thread() {
				@Override
				public void run() {
					super.run();
					SZ_AppTrack.getRecoProductsFromServer(handlerThread, recoResultThread);
				}
			}.start();
		}
	}

	/**
	 * Example: 60 seconds gives 60000 ms, the gap onResume compares with BACK_TIME.
	 */
	public static void setOpenIntervalSecond(long seconds) {
		log("i", "setOpenIntervalSecond" + "\t\t" + seconds);
		OPEN_INTERVAL_MSEC = seconds * 1000;
	}

	/**
	 * With no activity in front but names still in the map, an onPause was missed: the mismatch is
	 * reported as an error and counting is switched off. A first resume, when BACK_TIME is 0,
	 * never sends an open itself.
	 */
	public static void onResume(Activity activity) {
		log("i", "onResume" + "\t\t" + activity);

		if (USE_BACKGROUND_COUNT) {
			String activityName = activity.getClass().getName();
			Integer actNum = activeActivityMap.get(activityName);
			if (actNum != null && actNum > MAX_RESUME_TIMES) {
				log("w", "You may not use onResume and onPause in pairs at " + activityName);
			}

			if (IN_FRONT == 0 && activeActivityMap.size() > 0) {
				Exception e = new SZ_AppTrackException("You don't use onResume and onPause in pairs!");
				countError(Thread.currentThread(), e);
				USE_BACKGROUND_COUNT = false;
			} else {
				if (IN_FRONT == 0 && activeActivityMap.size() == 0 && BACK_TIME > 0) {
					// Example with the default 30000 ms: last pause at 100000 ms and resume at
					// 140000 ms gives 40000 ms, so a new open is sent; a resume at 120000 ms sends
					// none.
					if (System.currentTimeMillis() - BACK_TIME > OPEN_INTERVAL_MSEC) {
						SEND_OPEN = true;
						countAppOpen(activity);
					}
				}

				if (actNum == null) {
					activeActivityMap.put(activityName, 1);
				} else {
					activeActivityMap.put(activityName, actNum + 1);
				}
				IN_FRONT++;

				// A BACK_TIME of 0 marks the app as in front, so the next resume cannot count a
				// gap that started before this one.
				BACK_TIME = 0;
				log("i", "onResume : " + activity.getClass().getName());
			}
		} else {
			// Once counting is disabled, every call just empties the map and logs.
			activeActivityMap.clear();
			log("e", "You don't use onResume and onPause in pairs!");
		}
	}

	/**
	 * A pause with no matching resume count reports an error and switches counting off. When the
	 * last activity leaves, the time is stamped so that onResume can measure the background gap.
	 */
	public static void onPause(Activity activity) {
		log("i", "onPause" + "\t\t" + activity);

		if (USE_BACKGROUND_COUNT) {
			String activityName = activity.getClass().getName();
			Integer actNum = activeActivityMap.get(activityName);

			if (actNum != null && actNum > 0) {
				if (actNum > 1) {
					activeActivityMap.put(activityName, actNum - 1);
				} else {
					activeActivityMap.remove(activityName);
				}
				IN_FRONT--;

				if (activeActivityMap.size() == 0 && IN_FRONT == 0) {
					BACK_TIME = System.currentTimeMillis();
				}
				log("i", "onPause : " + activityName);
			} else {
				Exception e = new SZ_AppTrackException("You don't use onResume and onPause in pairs at "
						+ activityName);
				countError(Thread.currentThread(), e);
				USE_BACKGROUND_COUNT = false;
			}
		} else {
			activeActivityMap.clear();
			log("e", "You don't use onResume and onPause in pairs!");
		}
	}

	/**
	 * This sends a view-type report with topic "-" and no page ozprm. Then SEND_OPEN is cleared,
	 * so repeat calls do nothing until onResume sets it again. A null activity throws, and the
	 * catch below only logs it.
	 */
	public static void countAppOpen(Activity activity) {
		log("i", "countAppOpen" + "\t\t" + activity);
		try {
			if (SEND_OPEN) {
				if (null != activity) {
					String url_info;
					synchronized (SZ_AppTrack.class) {
						// This must run first: it sets context, DEVICE_ID, OPEN_TIME and NOW_TIME,
						// which the appends below read.
						initAppMonitor(activity);

						StringBuffer urlBuffer = new StringBuffer(_VIEW_URL_ + "?");
						urlBuffer.append(DEVICE_ID);
						urlBuffer.append("&" + NOW_TIME);
						// getLastVisitTime returns the time stored by the previous report and
						// stores NOW_TIME in its place, so the order of calls decides what each
						// report sends as its last visit.
						urlBuffer.append("&" + getLastVisitTime(NOW_TIME));
						urlBuffer.append("&" + OPEN_TIME);
						urlBuffer.append("&" + ACTIVATE_TIME);
						urlBuffer.append("&" + getNotNullEncodedStr("-")); // oatopic
						urlBuffer.append("&" + getDeviceInfo());
						urlBuffer.append("&" + getSysExtParams(null));
						urlBuffer.append("&" + getOzprm("", ""));
						url_info = urlBuffer.toString();
						
						SEND_OPEN = false;
					}
					requestURL(url_info);
					
					// The lifecycle callbacks are registered at most once per process, because the
					// flag is cleared right after.
					if (AUTO_MONITOR_PV_CLICK) {
						activity.getApplication().registerActivityLifecycleCallbacks(
								new SZActivityLifecycleCallbacks());
						AUTO_MONITOR_PV_CLICK = false;
					}

				} else {
					log("e", "Please init SZ_AppTrack with the param \"Activity\"");
					throw new RuntimeException();
				}
			}
		} catch (Exception e) {
			log("e", e.getMessage());
			StackTraceElement[] stackTraceElements = e.getStackTrace();
			for (int i = 0; i < stackTraceElements.length; i++) {
				log("e", "\tat " + stackTraceElements[i].toString() + "\r\n");
			}
		}
	}

	/**
	 * This needs a prior countAppOpen (OPEN_TIME nonzero). Page ozprm is merged with pending
	 * orders, and the click counter of the matching kind restarts at 1. Orders and skus are
	 * cleared after the attempt, even when it fails.
	 */
	public static void countView(String pageTopic, String pageTitle, String pageOzprm) {
		log("i", "countView" + "\t\t" + pageTopic + "\t\t" + pageTitle + "\t\t" + pageOzprm);
		try {
			if (OPEN_TIME != 0) {
				String url_info;
				synchronized (SZ_AppTrack.class) {
					NOW_TIME = System.currentTimeMillis() / 1000;
					String ozprmStr;
					// Example: an empty pageOzprm with one pending order sends just "&sp_order1=…"
					// as the page ozprm.
					if (pageOzprm != null && !pageOzprm.equals("")) {
						ozprmStr = pageOzprm + "&" + orderList.toString();
					} else {
						ozprmStr = orderList.toString();
					}

					StringBuffer urlBuffer = new StringBuffer(_VIEW_URL_ + "?");
					urlBuffer.append(DEVICE_ID);
					urlBuffer.append("&" + NOW_TIME);
					urlBuffer.append("&" + getLastVisitTime(NOW_TIME));
					urlBuffer.append("&" + OPEN_TIME);
					urlBuffer.append("&" + ACTIVATE_TIME);
					urlBuffer.append("&" + getNotNullEncodedStr(pageTopic));
					urlBuffer.append("&" + getDeviceInfo());
					urlBuffer.append("&" + getSysExtParams(null));
					urlBuffer.append("&" + getOzprm(ozprmStr, pageTitle));
					url_info = urlBuffer.toString();

					prePageTopic = pageTopic;
					if (ozprmStr.contains(AUTO_FLAG_STR)) {
						AUTO_CLICKNUM = 1;
					} else {
						MANUAL_CLICKNUM = 1;
					}
				}
				requestURL(url_info);
			} else {
				log("e", "Please init SZ_AppTrack with the method \"countAppOpen\"");
				throw new RuntimeException();
			}
		} catch (Exception e) {
			log("e", e.getMessage());
			StackTraceElement[] stackTraceElements = e.getStackTrace();
			for (int i = 0; i < stackTraceElements.length; i++) {
				log("e", "\tat " + stackTraceElements[i].toString() + "\r\n");
			}
		}

		clearOrderInfo();
	}

	/**
	 * The click cap is checked before anything is built: after a countView, manual clicks send
	 * numbers 1 through 100, and the 101st and later ones are dropped silently until the next
	 * countView. The counter is advanced only for clicks that are sent.
	 */
	public static void countClick(String pageTopic, String pageTitle, String pageOzprm,
			String clkObjName, String clickOzprm) {
		log("i", "countClick" + "\t\t" + pageTopic + "\t\t" + pageTitle + "\t\t" + clkObjName + "\t\t"
				+ pageOzprm);
		boolean monitorThisClick = true;
		try {
			int CLICKNUM;
			if (pageOzprm.contains(AUTO_FLAG_STR)) {
				CLICKNUM = AUTO_CLICKNUM;
				if (CLICKNUM > AUTO_MAX_CLICK_TIMES_PER_VIEW) {
					monitorThisClick = false;
				}
			} else {
				CLICKNUM = MANUAL_CLICKNUM;
				if (CLICKNUM > MANUAL_MAX_CLICK_TIMES_PER_VIEW) {
					monitorThisClick = false;
				}
			}

			if (monitorThisClick) {
				if (OPEN_TIME != 0) {
					String url_info;
					synchronized (SZ_AppTrack.class) {
						NOW_TIME = System.currentTimeMillis() / 1000;
						StringBuffer urlBuffer = new StringBuffer(_CLICK_URL_ + "?");
						urlBuffer.append(CLICKNUM);
						urlBuffer.append("&" + DEVICE_ID);
						urlBuffer.append("&" + NOW_TIME);
						urlBuffer.append("&" + getLastVisitTime(NOW_TIME));
						urlBuffer.append("&" + OPEN_TIME);
						urlBuffer.append("&" + ACTIVATE_TIME);
						urlBuffer.append("&" + getNotNullEncodedStr(pageTopic));
						// The click object field comes right after the topic, and clickOzprm goes
						// into the system parameters as ozClickPrm.
						urlBuffer.append("&" + getClkObjDesc(clkObjName));
						urlBuffer.append("&" + getDeviceInfo());
						urlBuffer.append("&" + getSysExtParams(clickOzprm));
						urlBuffer.append("&" + getOzprm(pageOzprm, pageTitle));
						url_info = urlBuffer.toString();

						prePageTopic = pageTopic;
						if (pageOzprm.contains(AUTO_FLAG_STR)) {
							AUTO_CLICKNUM++;
						} else {
							MANUAL_CLICKNUM++;
						}
					}
					requestURL(url_info);
				} else {
					log("e", "Please init SZ_AppTrack with the method \"countAppOpen\"");
					throw new RuntimeException();
				}
			}
		} catch (Exception e) {
			log("e", e.getMessage());
			StackTraceElement[] stackTraceElements = e.getStackTrace();
			for (int i = 0; i < stackTraceElements.length; i++) {
				log("e", "\tat " + stackTraceElements[i].toString() + "\r\n");
			}
		}
	}

	/**
	 * onResume and onPause also call this on a pairing mismatch. Before the first open it only
	 * logs, because OPEN_TIME is still 0.
	 */
	public static void countError(Thread thread, Throwable e) {
		log("i", "countError" + "\t\t" + thread + "\t\t" + e);
		try {
			if (OPEN_TIME != 0) {
				String url_info;
				synchronized (SZ_AppTrack.class) {
					NOW_TIME = System.currentTimeMillis() / 1000;
					StringBuffer urlBuffer = new StringBuffer(_ERROR_URL_ + "?");
					urlBuffer.append(DEVICE_ID);
					urlBuffer.append("&" + NOW_TIME);
					urlBuffer.append("&" + getLastVisitTime(NOW_TIME));
					urlBuffer.append("&" + OPEN_TIME);
					urlBuffer.append("&" + ACTIVATE_TIME);
					// Errors carry the topic of the last view or click, because no page is passed
					// in.
					urlBuffer.append("&" + getNotNullEncodedStr(prePageTopic));
					urlBuffer.append("&" + getDeviceInfo());
					urlBuffer.append("&" + getSysExtParams(null));
					urlBuffer.append("&" + getErrorMessage(thread, e));
					url_info = urlBuffer.toString();
				}
				requestURL(url_info);
			} else {
				log("e", "Please init SZ_AppTrack with the method \"countAppOpen\"");
				throw new RuntimeException();
			}
		} catch (Exception ee) {
			log("e", ee.getMessage());
			StackTraceElement[] stackTraceElements = ee.getStackTrace();
			for (int i = 0; i < stackTraceElements.length; i++) {
				log("e", "\tat " + stackTraceElements[i].toString() + "\r\n");
			}
		}
	}

	/**
	 * requestURL later turns every '+' in the full URL into %20. Escaping a '+' in the base as %2B
	 * first keeps it a literal plus.
	 */
	protected static void set_VIEW_URL_(String _VIEW_URL_) {
		SZ_AppTrack._VIEW_URL_ = _VIEW_URL_.replaceAll("\\+", "%2B");
	}

	protected static void set_CLICK_URL_(String _CLICK_URL_) {
		SZ_AppTrack._CLICK_URL_ = _CLICK_URL_.replaceAll("\\+", "%2B");
	}

	protected static void set_ERROR_URL_(String _ERROR_URL_) {
		SZ_AppTrack._ERROR_URL_ = _ERROR_URL_.replaceAll("\\+", "%2B");
	}

	protected static void set_RECOMMEND_URL(String _RECOMMEND_URL_) {
		SZ_AppTrack._RECOMMEND_URL_ = _RECOMMEND_URL_.replaceAll("\\+", "%2B");
	}

	/**
	 * initTimeUserId must come first, because it sets context, which getDeviceInfo and getNetType
	 * need later in countAppOpen.
	 */
	private static void initAppMonitor(Activity activity) {
		initTimeUserId(activity);
		initDeviceInfo(activity);
	}

	/**
	 * The monitor file lasts across runs. Its first line gives the device id and activation time,
	 * and the previous open time becomes LAST_OPEN_TIME. Both histories are updated and the file
	 * is rewritten on every open.
	 */
	private static void initTimeUserId(Activity activity) {

		try {
			context = activity.getApplicationContext();

			// The file holds "DEVICE_ID&ACTIVATE_TIME&OPEN_TIME", then the
			// version history line and the android id history line
			if (context != null) {
				NOW_TIME = System.currentTimeMillis();

				File activateFile = context.getFileStreamPath("monitor_SZ" + ".txt");
				if (!activateFile.exists()) {
					if (activateFile.createNewFile()) {

						// Example: NOW_TIME 1500000000123 ms gives 1500000000 s, minus one, so
						// 1499999999.
						ACTIVATE_TIME = (NOW_TIME / 1000) - 1;
						OPEN_TIME = (NOW_TIME / 1000) - 1;

						// Generate a string based on the current time and a random number
						DEVICE_ID = "u" + Long.toHexString(NOW_TIME * 1000) + "." + random.nextInt(1000);

						if (ozav != null && !ozav.equals("-")) {
							ozVerHistory = ozav + "|" + OPEN_TIME;
						}

						if (androidIdMD5SetByUser != null && !androidIdMD5SetByUser.equals("-")) {
							androidIdHistory = androidIdMD5SetByUser + "|" + OPEN_TIME;
						}

						// Write DEVICE_ID, times and histories into file
						BufferedWriter bw = new BufferedWriter(new FileWriter(activateFile));
						bw.write(DEVICE_ID + "&" + ACTIVATE_TIME + "&" + OPEN_TIME + "\n" + ozVerHistory
								+ "\n" + androidIdHistory);
						bw.flush();
						bw.close();
					}
				} else {
					BufferedReader br = new BufferedReader(new FileReader(activateFile));
					String deviceInfo = br.readLine();
					if (deviceInfo != null && !"".equals(deviceInfo)) {
						String[] array = deviceInfo.split("&");
						DEVICE_ID = array[0];
						ACTIVATE_TIME = Long.parseLong(array[1]);

						if (array.length >= 3) {
							LAST_OPEN_TIME = Long.parseLong(array[2]);
						}

						OPEN_TIME = (NOW_TIME / 1000) - 1;
					}

					// A changed app version closes the last entry with "|OPEN_TIME" and adds a new
					// one. Example: "1.0|100" with version 1.1 at time 200 becomes
					// "1.0|100|200&1.1|200".
					ozVerHistory = br.readLine();
					if (ozVerHistory != null && !"".equals(ozVerHistory)) {
						String[] versions = ozVerHistory.split("&");
						String lastVersion = versions[versions.length - 1];
						String[] versionComponents = lastVersion.split("\\|");
						if (ozav != null && !ozav.equals("-")) {
							if (!ozav.equals(versionComponents[0])) {
								// When the list is full, only the newest MAX_VERSION_NUM-1 entries
								// are kept, so after the append there are at most MAX_VERSION_NUM.
								// With 10 entries startIdx is 1, which keeps entries 1 to 9.
								if (versions.length >= MAX_VERSION_NUM) {
									int length = versions.length;
									int startIdx = length - MAX_VERSION_NUM + 1;
									ozVerHistory = versions[startIdx];
									startIdx++;
									for (; startIdx < length; startIdx++) {
										ozVerHistory = ozVerHistory + "&" + versions[startIdx];
									}
								}
								ozVerHistory = ozVerHistory + "|" + OPEN_TIME + "&" + ozav + "|" + OPEN_TIME;
							}
						}
					} else {
						if (ozav != null && !ozav.equals("-")) {
							ozVerHistory = ozav + "|" + ACTIVATE_TIME;
						}
					}

					androidIdHistory = br.readLine();
					if (androidIdHistory != null && !"".equals(androidIdHistory)) {
						String[] androidIds = androidIdHistory.split("&");
						String lastAndroidId = androidIds[androidIds.length - 1];
						String[] androidIdComponents = lastAndroidId.split("\\|");
						if (androidIdMD5SetByUser != null && !androidIdMD5SetByUser.equals("-")) {
							if (!androidIdMD5SetByUser.equals(androidIdComponents[0])) {
								// With MAX_ANDROIDID_NUM at 2, a full history keeps only its last
								// entry before the new one is added.
								if (androidIds.length >= MAX_ANDROIDID_NUM) {
									int length = androidIds.length;
									int startIdx = length - MAX_ANDROIDID_NUM + 1;
									androidIdHistory = androidIds[startIdx];
									startIdx++;
									for (; startIdx < length; startIdx++) {
										androidIdHistory = androidIdHistory + "&" + androidIds[startIdx];
									}
								}
								androidIdHistory = androidIdHistory + "|" + OPEN_TIME + "&"
										+ androidIdMD5SetByUser + "|" + OPEN_TIME;
							}
						} else {
							// If no id was set this run, the last stored hash is adopted, so
							// cusvid stays stable across launches.
							androidIdMD5SetByUser = androidIdComponents[0];
						}
					} else {
						if (androidIdMD5SetByUser != null && !androidIdMD5SetByUser.equals("-")) {
							androidIdHistory = androidIdMD5SetByUser + "|" + OPEN_TIME;
						} else if (androidIdHistory == null) {
							androidIdHistory = "";
						}
					}

					br.close();

					// Write DEVICE_ID, times and histories into file
					BufferedWriter bw = new BufferedWriter(new FileWriter(activateFile));
					bw.write(DEVICE_ID + "&" + ACTIVATE_TIME + "&" + OPEN_TIME + "\n" + ozVerHistory + "\n"
							+ androidIdHistory);
					bw.flush();
					bw.close();
				}

				// This turns the millisecond reading into seconds minus one, matching OPEN_TIME as
				// computed on this same path.
				NOW_TIME = NOW_TIME / 1000 - 1;
			}
		} catch (Exception e) {
			log("e", e.getMessage());
			StackTraceElement[] stackTraceElements = e.getStackTrace();
			for (int i = 0; i < stackTraceElements.length; i++) {
				log("e", "\tat " + stackTraceElements[i].toString() + "\r\n");
			}
		}
	}

	/**
	 * Each report sends the time of the report before it and saves its own. Example: a view at
	 * 1000 followed by a click at 1010 sends 1000 with the click. The result is 0 on first use,
	 * without a context, or on a read error. The class lock is reentrant for callers that already
	 * hold it.
	 */
	private static long getLastVisitTime(long vitTime) {
		long lastVisitTime = 0;

		try {
			if (context != null) {
				synchronized (SZ_AppTrack.class) {

					File sessionFile = context.getFileStreamPath("SESSION_INFO" + ".txt");
					if (!sessionFile.exists()) {
						sessionFile.createNewFile();
					} else {
						BufferedReader br = new BufferedReader(new FileReader(sessionFile));
						String info = br.readLine();
						if (info != null) {
							lastVisitTime = Long.parseLong(info);
						}
						br.close();
					}

					if (sessionFile.exists()) {
						// Write the latest visit time into the file
						BufferedWriter bw = new BufferedWriter(new FileWriter(sessionFile));
						bw.write(vitTime + "");
						bw.flush();
						bw.close();
					}
				}
			}
		} catch (Exception e) {
			log("e", e.getMessage());
			StackTraceElement[] stackTraceElements = e.getStackTrace();
			for (int i = 0; i < stackTraceElements.length; i++) {
				log("e", "\tat " + stackTraceElements[i].toString() + "\r\n");
			}
		}

		return lastVisitTime;
	}

	/**
	 * This runs on the request thread before connecting, so a request that fails keeps status 0.
	 * The database is opened and closed on each call.
	 */
	public static void saveUrl(String url) {

		if (STOREREQUEST) {
			synchronized (accessLogSqliteDBLock) {
				SQLiteDatabase db = context.openOrCreateDatabase("test.db", Context.MODE_PRIVATE, null);

				if (LOGTABLECREATED == false) {
					db.execSQL("create table if not exists logurl (id integer primary key autoincrement, url varchar, status integer)");
					LOGTABLECREATED = true;
				}

				db.execSQL("INSERT INTO logurl VALUES (NULL, ?, 0)", new Object[] { url });
				db.close();
			}
		}
	}

	/**
	 * Rows are matched by exact URL text. Because logIdx changes for every report, this normally
	 * updates just the one row.
	 */
	public static void setRequestSuccessUrl(String url, long retByteSum) {

		if (STOREREQUEST) {
			synchronized (accessLogSqliteDBLock) {
				SQLiteDatabase db = context.openOrCreateDatabase("test.db", Context.MODE_PRIVATE, null);

				if (LOGTABLECREATED == false) {
					db.execSQL("create table if not exists logurl (id integer primary key autoincrement, url varchar, status integer)");
					LOGTABLECREATED = true;
				}

				ContentValues contentValues = new ContentValues();
				contentValues.put("status", retByteSum);
				db.update("logurl", contentValues, "url=?", new String[] { url });
				db.close();
			}
		}
	}

	/**
	 * Everything is logged at warning level whether or not storing is enabled. The activity is
	 * used instead of context, so this also works before countAppOpen.
	 */
	public static void printStoredRequest(Activity activity) {

		synchronized (accessLogSqliteDBLock) {
			SQLiteDatabase db = activity.openOrCreateDatabase("test.db", Context.MODE_PRIVATE, null);

			if (LOGTABLECREATED == false) {
				db.execSQL("create table if not exists logurl (id integer primary key autoincrement, url varchar, status integer)");
				LOGTABLECREATED = true;
			}

			Cursor cursor = db.rawQuery("select count(*) from logurl", null);
			while (cursor.moveToNext()) {
				log("w", "The number of requests is:  " + cursor.getInt(0));
			}

			cursor = db.rawQuery("select * from logurl", null);
			while (cursor.moveToNext()) {
				int urlIdx = cursor.getInt(0);
				String urlString = cursor.getString(1);
				log("w", "" + urlIdx + "\t" + cursor.getLong(2) + "\t" + urlString);
			}
			db.close();
		}

	}

	private static void initDeviceInfo(Activity activity) {
		// get resolution
		String ozscr = null;
		DisplayMetrics dmMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dmMetrics);
		// The longer side comes first, so 1080x1920 in either orientation gives "1920*1080".
		if (dmMetrics.heightPixels > dmMetrics.widthPixels) {
			ozscr = dmMetrics.heightPixels + "*" + dmMetrics.widthPixels;
		} else {
			ozscr = dmMetrics.widthPixels + "*" + dmMetrics.heightPixels;
		}

		// get cinfo
		boolean storeProcessorInfo = true;
		StringBuffer devCpuInfo = new StringBuffer("");
		File cpuInfoFile = new File("/proc/cpuinfo");
		try {
			if (cpuInfoFile.exists() && cpuInfoFile.canRead()) {
				FileReader fr = new FileReader(cpuInfoFile);
				BufferedReader localBufferedReader = new BufferedReader(fr, 8192);
				while (true) {
					String cpuInfoLine = localBufferedReader.readLine();
					if (cpuInfoLine != null) {
						if (cpuInfoLine.startsWith("Processor") && storeProcessorInfo) {
							devCpuInfo.append(cpuInfoLine.replaceAll("[\\s]+", " "));
							storeProcessorInfo = false;
						}
						if (cpuInfoLine.startsWith("Hardware")) {
							devCpuInfo.append(" " + cpuInfoLine.replaceAll("[\\s]+", " "));
						} else if (cpuInfoLine.startsWith("model name")) {
							devCpuInfo.append(cpuInfoLine.replaceAll("[\\s]+", " "));
						} else
							continue;
					}
					// Stop at the end of the file or after the first hardware / model line
					localBufferedReader.close();
					break;
				}
			}
		} catch (Exception e) {
			log("e", e.getMessage());
			StackTraceElement[] stackTraceElements = e.getStackTrace();
			for (int i = 0; i < stackTraceElements.length; i++) {
				log("e", "\tat " + stackTraceElements[i].toString() + "\r\n");
			}
		}
		// Stored with cinfo encoded once. getDeviceInfo encodes this whole string again when it
		// builds each report.
		DEVICE_INFO_WITH_ACTIVITY = "&cinfo=" + encodeStr(devCpuInfo.toString()) + "&ozscr="
				+ ozscr;
	}

	/**
	 * The telephony and network lookups run on every report, so operator and connection type
	 * reflect the moment of sending.
	 */
	private static String getDeviceInfo() {
		String ozmt = Build.BRAND + " " + Build.MODEL;
		String ozos = "Android " + Build.VERSION.RELEASE;
		String oznt = getNetType();
		tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String ozno = tManager.getNetworkOperator();
		return encodeStr(DEVICE_INFO_WITH_ACTIVITY + "&ozos=" + ozos + "&oznt=" + oznt + "&ozno="
				+ ozno + "&ozmt=" + ozmt);
	}

	/**
	 * Each report gets its own thread. One read of up to 256 bytes is summed as signed bytes into
	 * the status column. Example: a body "OK" gives 79+75=154. An empty body gives a read of -1
	 * and a sum of 0.
	 */
	private static void requestURL(final String urlStr) {
		log("i", "requestURL" + "\t\t" + urlStr);
		new Thread() {
			public void run() {
				try {
					URL url = new URL(urlStr.replaceAll("\\+", "%20"));

					saveUrl(url.toString());

					HttpURLConnection connection = (HttpURLConnection) url.openConnection();
					connection.setUseCaches(false);
					InputStream is = connection.getInputStream();
					byte[] bytes = new byte[256];
					int leng = is.read(bytes);
					long byteSum = 0;
					for (int i = 0; i < leng; i++) {
						byteSum += bytes[i];
					}

					setRequestSuccessUrl(url.toString(), byteSum);
					is.close();
					connection.disconnect();
					log("i", "disconnect" + "\t\t" + url);
				} catch (Exception e) {
					log("e", e.getMessage() + "\t\t" + urlStr);
					StackTraceElement[] stackTraceElements = e.getStackTrace();
					for (int i = 0; i < stackTraceElements.length; i++) {
						log("e", "\tat " + stackTraceElements[i].toString() + "\r\n");
					}
				}
			}
		}.start();
	}

	/**
	 * The result is the active network's type name, or "-" when there is no active network or no
	 * name.
	 */
	private static String getNetType() {
		String result = "";
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = connManager.getActiveNetworkInfo();
		if (netInfo != null) {
			result = netInfo.getTypeName();
		}
		if (result == null || "".equals(result)) {
			result = "-";
		}
		return result;
	}

	/**
	 * Each call advances REQUEST_IDX, so every report carries a new logIdx. sysParaMap entries
	 * come out in HashMap order, and the whole block is encoded once more and sent as one
	 * positional field.
	 */
	private static String getSysExtParams(String clickOzprm) {
		StringBuffer sysExtParams = new StringBuffer();
		sysExtParams.append("&sdkver=160624");
		sysExtParams.append("&logIdx=" + REQUEST_IDX);
		sysExtParams.append("&cusvid=" + androidIdMD5SetByUser);
		sysExtParams.append("&ozandogid=" + androidIdSetByUser);
		sysExtParams.append("&ozav=" + ozav);
		sysExtParams.append("&ozverhis=" + encodeStr(ozVerHistory));
		sysExtParams.append("&ozcvhis=" + encodeStr(androidIdHistory));
		sysExtParams.append("&ozch=" + ozch);
		sysExtParams.append("&ozlot=" + LAST_OPEN_TIME);

		if (clickOzprm != null && !"".equals(clickOzprm)) {
			sysExtParams.append("&ozClickPrm=" + encodeStr(clickOzprm));
		}

		for (String key : sysParaMap.keySet()) {
			String value = sysParaMap.get(key);
			sysExtParams.append("&" + key + "=" + value);
		}
		sysExtParams.append("&" + ozsyspara);

		REQUEST_IDX++;

		return encodeStr(sysExtParams.toString());
	}

	/**
	 * Page ozprm, the title and the pending ozprm pairs are joined with '&' prefixed, and the map
	 * is cleared. Example: "a=1", title "Home" and {k=v} give
	 * "ozprm=%26a%3D1%26oatitle%3DHome%26k%3Dv".
	 */
	private static String getOzprm(String pageOzprm, String pageTitle) {
		StringBuffer ozprmBuffer = new StringBuffer(pageOzprm);
		if (pageTitle == null || "".equals(pageTitle)) {
			pageTitle = "-";
		}

		if (pageOzprm == null || "".equals(pageOzprm)) {
			pageOzprm = "";
		}

		ozprmBuffer.append("&oatitle=" + pageTitle);
		for (String key : ozprmParaMap.keySet()) {
			String value = ozprmParaMap.get(key);
			ozprmBuffer.append("&" + key + "=" + value);
		}
		ozprmParaMap.clear();
		return (pageOzprm.startsWith("&") || "".equals(pageOzprm)) ? "ozprm="
				+ encodeStr(ozprmBuffer.toString()) : "ozprm=" + encodeStr("&" + ozprmBuffer.toString());
	}

	/**
	 * A null or empty topic becomes "-", so the positional field is never empty.
	 */
	private static String getNotNullEncodedStr(String topic) {
		if (topic == null || "".equals(topic)) {
			topic = "-";
		}

		return encodeStr(topic);
	}

	/**
	 * Descriptions with fewer than six '*'-separated fields get the default suffix. Example: "btn"
	 * becomes "btn*app_tag*0*0*-*-", while "a*b*c*d*e*f" is left as it is.
	 */
	private static String getClkObjDesc(String clkNameOrDesc) {

		if (null == clkNameOrDesc || "".equals(clkNameOrDesc)) {
			clkNameOrDesc = "-*app_tag*0*0*-*-";
		} else {
			int splitLenth = clkNameOrDesc.split("\\*").length;
			if (splitLenth < 6) {
				// pad with the app_tag suffix fields
				clkNameOrDesc += "*app_tag" + "*0*0*-*-";
			}
		}
		return encodeStr(clkNameOrDesc);
	}

	/**
	 * This splits on '?' and '&' and returns the value raw, undecoded; the last match wins and
	 * null means absent. Example: "x?a=1&b=2&a=3" with "a" gives "3".
	 */
	private static String getParameter(String paraValues, String arg) {
		String retStr = null;
		String keyPrefix = arg + "=";
		String[] partValues = paraValues.split("\\?");
		for (int i = 0; i < partValues.length; i++) {
			String[] argValues = partValues[i].split("&");
			for (int j = 0; j < argValues.length; j++) {
				if (argValues[j].startsWith(keyPrefix)) {
					retStr = argValues[j].substring(keyPrefix.length());
				}
			}
		}
		return retStr;
	}

	/**
	 * The message, type and stack are each encoded, and then the whole block is encoded again. A
	 * null message is sent as "-".
	 */
	private static String getErrorMessage(Thread thread, Throwable e) {
		StringBuffer errorMessage = new StringBuffer();
		StringBuffer errorStackStr = new StringBuffer();
		StackTraceElement[] stackTraceElements = e.getStackTrace();
		for (int i = 0; i < stackTraceElements.length; i++) {
			errorStackStr.append("\tat ").append(stackTraceElements[i].toString()).append("\r\n");
		}

		errorMessage.append("&ozerrmsg=").append(getNotNullEncodedStr(e.getMessage()));
		errorMessage.append("&ozerrtype=").append(encodeStr(e.getClass().getName()));
		errorMessage.append("&ozerrstack=").append(encodeStr(errorStackStr.toString()));
		return encodeStr(errorMessage.toString());
	}

	private static void clearSkuInfo() {
		skuList = new StringBuffer("");
		skuIndex = 1;
	}

	/**
	 * Skus are cleared too, so a view drops any skus not yet attached to an order.
	 */
	private static void clearOrderInfo() {
		clearSkuInfo();
		orderList = new StringBuffer("");
		orderIndex = 1;
	}

	/**
	 * Product ids are joined with commas, "-" if there are none. Only the first response line is
	 * parsed. Example: "status=1&res_s=1&res_v=p1=a,b&p2=c" adds p1 with [a,b] and p2 with [c] to
	 * recoProdResultList. The handler message is sent whenever a line was read, whatever its
	 * status.
	 */
	private static void getRecoProductsFromServer(Handler handlerThread,
			RecoResult recoResultThread) {
		try {
			long nowTime = (new Date().getTime()) / 1000;
			String prodIds = "-";
			if (recoResultThread.prodIds != null) {
				for (int i = 0; i < recoResultThread.prodIds.length; i++) {
					if (i == 0) {
						prodIds = recoResultThread.prodIds[i];
					} else {
						prodIds = prodIds + "," + recoResultThread.prodIds[i];
					}
				}
			}

			String reco_url = _RECOMMEND_URL_ + "?ozvt=" + nowTime + "&ozrt=" + recoResultThread.recoType
					+ "&ozpid=" + prodIds + "&ozrpnum=" + recoResultThread.recoProdNum + "&ozuid="
					+ recoResultThread.ozuid + "&ozvid=" + DEVICE_ID;
			URL url = new URL(reco_url);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			String retStr = br.readLine();

			if (retStr != null) {
				String serverStatus = getParameter(retStr, "status");
				String recoStatus = getParameter(retStr, "res_s");
				recoResultThread.serverStatus = Integer.parseInt(serverStatus);
				recoResultThread.recoStatus = Integer.parseInt(recoStatus);

				if (recoResultThread.serverStatus == 1 && recoResultThread.recoStatus == 1) {
					// Everything after "res_v=" is taken, since its own '&' and '=' would confuse
					// getParameter.
					int startIdx = retStr.indexOf("res_v=");
					String recoValue = retStr.substring(startIdx + 6);
					String[] recoProducts = recoValue.split("&");
					for (int i = 0; i < recoProducts.length; i++) {
						RecoProduct recoProduct = new RecoProduct();
						String[] prodAndReco = recoProducts[i].split("=");
						recoProduct.prodId = prodAndReco[0];
						String[] recoProdIds = prodAndReco[1].split(",");
						for (int j = 0; j < recoProdIds.length; j++) {
							recoProduct.recoProdList.add(recoProdIds[j]);
						}
						recoResultThread.recoProdResultList.add(recoProduct);
					}
				}
				if (handlerThread != null) {
					handlerThread.sendMessage(new Message());
				}
			}
			br.close();
			connection.disconnect();

		} catch (Exception e) {
			log("e", e.getMessage());
			StackTraceElement[] stackTraceElements = e.getStackTrace();
			for (int i = 0; i < stackTraceElements.length; i++) {
				log("e", "\tat " + stackTraceElements[i].toString() + "\r\n");
			}
		}
	}

	/**
	 * UTF-8 URL encoding with '+' turned into %20, so spaces come out as %20. Example: "a b&c"
	 * becomes "a%20b%26c". If encoding fails, the input is returned unchanged.
	 */
	public static String encodeStr(String str) {
		try {
			str = URLEncoder.encode(str, "utf8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			log("e", e.getMessage());
			StackTraceElement[] stackTraceElements = e.getStackTrace();
			for (int i = 0; i < stackTraceElements.length; i++) {
				log("e", "\tat " + stackTraceElements[i].toString() + "\r\n");
			}
		}
		return str;
	}

	/**
	 * Only "i" messages depend on SHOWLOG, and any other type is dropped. A null message is logged
	 * as "null" under the tag "SZ_AppTrack".
	 */
	private static void log(String type, String msg) {
		if (null == msg) {
			msg = "null";
		}
		if (type.equals("i")) {
			if (SHOWLOG) {
				Log.i("SZ_AppTrack", msg);
			}
		} else if (type.equals("w")) {
			Log.w("SZ_AppTrack", msg);
		} else if (type.equals("e")) {
			Log.e("SZ_AppTrack", msg);
		}
	}
}
