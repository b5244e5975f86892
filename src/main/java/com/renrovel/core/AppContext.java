/*
 * Process-wide static state shared by the tracking and push code: the application Context,
 * telephony manager, service, device and visitor ids, server address and ports, run flags and a
 * common lock object. Only defaults are set here, so getContext and the other object getters
 * return null until their setters have run.
 */
package com.renrovel.core;

import android.app.Service;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Set;

/**
 * 上下文环境
 * 
 */
public class AppContext {
	public static int connectCount = 0;
	public static int retryCount = 0;
	// 屏幕宽高（像素），AppTrack 采集设备信息时写入
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	private static String visitorId = "-";
	private static String deviceId = "-";
	private static Context context = null;
	private static TelephonyManager tManager = null;
	private static Service service = null;
	/**
	 * SimpleDateFormat is not thread-safe, so threads sharing this instance need outside locking.
	 */
	public static final DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

	private static boolean showLog = true;
	private static String serverAddr = "push.tracking.example";
	// 服务器监听端口
	private static int serverPort = 6089;
	private static int serverCmPort = 6090;

	/**
	 * Lock object handed to callers that coordinate threads through one common monitor.
	 */
	private static Object syncThreadFlag = new Object();

	public static Object getSyncThreadFlag() {
		return syncThreadFlag;
	}

	// 是否正在执行消息推送任务
	private static boolean isPushTaskRunning = false;

	private static boolean visualFuncRunning = false;

	public static boolean isPushTaskRunning() {
		return isPushTaskRunning;
	}

	public static void setIsPushTaskRunning(boolean isPushTaskRunning) {
		AppContext.isPushTaskRunning = isPushTaskRunning;
	}

	public static boolean isShowLog() {
		return showLog;
	}

	public static void setShowLog(boolean showLog) {
		AppContext.showLog = showLog;
	}

	public static String getDeviceId() {
		return deviceId;
	}

	/**
	 * Only ids starting with 'u' or 'a' and containing a dot are taken; others leave both ids
	 * unchanged. The visitor id is the first part minus its leading letter plus the second part as
	 * at least three hex digits, e.g. 'u123.10' gives '12300a'. A non-numeric second part throws
	 * NumberFormatException after deviceId has already been set.
	 */
	public static void setDeviceId(String did) {

		if ((did.startsWith("u") || did.startsWith("a")) && did.contains(".")) {
			deviceId = did;

			String[] dids = did.split("\\.");

			long iPart = Long.parseLong(dids[1]);
			visitorId = dids[0].substring(1) + String.format("%03x", iPart);
		}
	}

	private static Set<String> pushTaskIdHistory = new HashSet<String>();

	public static Set<String> getPushTaskIdHistory() {
		return pushTaskIdHistory;
	}

	/**
	 * Replaces the set itself, so sets obtained earlier from the getter are no longer the shared
	 * one.
	 */
	public static void setPushTaskIdHistory(Set<String> pushTaskIdHistory) {
		AppContext.pushTaskIdHistory = pushTaskIdHistory;
	}

	public static String getServerAddr() {
		return serverAddr;
	}

	public static void setServerAddr(String sAddr) {
		serverAddr = sAddr;
	}

	public static int getServerPort() {
		return serverPort;
	}

	public static void setServerPort(int sPort) {
		serverPort = sPort;
	}

	public static Service getService() {
		return service;
	}

	public static void setService(Service p_service) {
		service = p_service;
	}

	public static String getPushVisitorid() {
		return visitorId;
	}

	public static void setContext(Context p_context) {
		context = p_context;
	}

	public static Context getContext() {
		return context;
	}

	public static void settManager(TelephonyManager p_tManager) {
		tManager = p_tManager;
	}

	public static TelephonyManager gettManager() {
		return tManager;
	}

	public static void setServerCmPort(int scPort) {
		serverCmPort = scPort;
	}

	public static int getServerCmPort() {
		return serverCmPort;
	}

	public static boolean isVisualFuncRunning() {
		return visualFuncRunning;
	}

	public static void setIsVisualFuncRunning(boolean isVisualFuncRunning) {
		AppContext.visualFuncRunning = isVisualFuncRunning;
	}
}
