/*
 * Sends named analytics events through MobclickAgent, each using the context stored by init and
 * many carrying a HashMap of string attributes. init has to run before any event method, because
 * mContext is a static field that starts null and is read on every call. Numeric attributes such
 * as order ids are turned into strings. The two price methods also pass the price as an integer
 * event value; they and luanchById catch and ignore any exception, and a failure before the send
 * skips the event.
 */
package com.ixnorix.android.utils;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.UserInfoEntity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class Tracer {
	/**
	 * Static and shared by every method; only init writes it, and only init is synchronized.
	 */
	static Context mContext;

	public synchronized static void init(Context context) {
		mContext = context;
	}

	public static void luanch() {
		MobclickAgent.onEvent(mContext, "luanch");
	}

	public static void exit() {
		MobclickAgent.onEvent(mContext, "exit");
	}
 	/**
 	 * The caller's map is handed over directly as the event attributes, as in the next two
 	 * methods.
 	 */
 	public static void openTelDialog(HashMap<String, String> event) {
		MobclickAgent.onEvent(mContext, "openTelDialog",event);
	}
	/**
	 * Reports under the id clickTelNumberDialog, not under the method's name.
	 */
	public static void openTelNumberDialog(HashMap<String, String> event) {
		MobclickAgent.onEvent(mContext, "clickTelNumberDialog",event);
   	}

	public static void callTelNumber(HashMap<String, String> event) {
		MobclickAgent.onEvent(mContext, "callTelNumber",event);
	}
 	/**
 	 * Event ids here and in several methods below use the ck prefix, e.g. ckFavorite, while the
 	 * method names spell out click.
 	 */
 	public static void clickFavorite(String operation) {
		HashMap<String, String> event = new HashMap<String, String>();
		event.put("operation",operation);
		MobclickAgent.onEvent(mContext, "ckFavorite",event);
	}
	public static void clickPayWay(String payWay) {
		HashMap<String, String> event = new HashMap<String, String>();
		event.put("payWay",payWay);
		MobclickAgent.onEvent(mContext, "ckPayWay",event);
	}
	public static void payCancel(String payWay) {
		HashMap<String, String> event = new HashMap<String, String>();
		event.put("payWay",payWay);
		MobclickAgent.onEvent(mContext, "payCancel",event);
	}


	public static void orderShare(String shareWay,String orderId) {
		HashMap<String, String> event = new HashMap<String, String>();
		event.put("shareWay",shareWay);
		event.put("orderId",orderId);

		MobclickAgent.onEvent(mContext, "orderShare",event);
	}

	public static void clickOrderProductButton() {
		MobclickAgent.onEvent(mContext, "ckOrderProductButton");
	}

	public static void successSubmitOrderCount() {
		MobclickAgent.onEvent(mContext, "successSubmitOrderCount");
	}

	public static void clickOrderDetailPayButton() {
		MobclickAgent.onEvent(mContext, "ckOrderDetailPayButton");
	}
	/**
	 * orderId travels as its decimal string, e.g. 1024L becomes "1024".
	 */
	public static void clickPayButton(String payWay,long orderId) {
		HashMap<String, String> event = new HashMap<String, String>();
		event.put("payWay",payWay);
		event.put("orderId",String.valueOf(orderId));
		MobclickAgent.onEvent(mContext, "ckPayButton",event);
	}
	public static void addTotalPayPrice(String payPrice,long orderId) {
		try {
			// parseDouble throws on null or non-numeric text, and the catch below drops the event;
			// e.g. "19.99" parses to 19.99 and becomes 19, sent both as the payPrice string and as
			// the event value.
			Double price=Double.parseDouble(payPrice);

			// Double.intValue truncates toward zero and clamps values outside the int range, so
			// fractional parts are always lost.
			int value=price.intValue();
			HashMap<String, String> event = new HashMap<String, String>();
			event.put("payPrice",String.valueOf(value));
			event.put("orderId",String.valueOf(orderId));
			MobclickAgent.onEventValue(mContext, "totalPayPrice",event,value);
		}catch (Exception e){

		}

	}
	public static void addSuccessPayPrice(String payPrice,String payWay,long orderId) {
		try {
			// Same parsing and truncation as addTotalPayPrice, adding payWay and reporting under
			// totalSuccessPayPrice.
			Double price=Double.parseDouble(payPrice);

			int value=price.intValue();
			HashMap<String, String> event = new HashMap<String, String>();
			event.put("payPrice",String.valueOf(value));
			event.put("payWay",payWay);
			event.put("orderId",String.valueOf(orderId));
			MobclickAgent.onEventValue(mContext, "totalSuccessPayPrice",event,value);
		}catch (Exception e){

		}

	}
	public static void paySuccess(String payWay,long orderId) {
		HashMap<String, String> event = new HashMap<String, String>();
		event.put("payWay",payWay);
		event.put("orderId",String.valueOf(orderId));
		MobclickAgent.onEvent(mContext, "paySuccess",event);
	}

	public static void payFailed(String payWay,String reason,long orderId) {
		HashMap<String, String> event = new HashMap<String, String>();
		event.put("payWay",payWay);
		event.put("reason",reason);
		event.put("orderId",String.valueOf(orderId));
		MobclickAgent.onEvent(mContext, "payFailed",event);
	}
	public static void goToOrderProduct(String from,int productId){
		HashMap<String, String> event = new HashMap<String, String>();
		event.put("from",from);
		event.put("productId",String.valueOf(productId));
		MobclickAgent.onEvent(mContext,"goToOrderProduct",event);

	}
	/**
	 * The boolean becomes the result string success or failed; loginWay is stored under the key
	 * message, not under a way key.
	 */
	public static void login(boolean success,String loginWay){
		HashMap<String, String> event = new HashMap<String, String>();
		String result="failed";
		if(success){
			result="success";
		}
		event.put("result",result);
		event.put("message",loginWay);
		MobclickAgent.onEvent(mContext, "login",event);

	}
	public static void logout(){
		MobclickAgent.onEvent(mContext, "logout");
	}
	/**
	 * userId stays the empty string unless Setting reports a login and returns user info; any
	 * exception in the block is caught and ignored.
	 */
	public static void luanchById() {
		try {
			String userId="";
			UserInfoEntity userinfo=Setting.getUserInfo();
			if(Setting.isLogin()&&userinfo!=null){
				userId=""+userinfo.getUserId();
			}
			HashMap<String, String> event = new HashMap<String, String>();
			event.put("userId",userId);
			event.put("pushId",Setting.getPushId());
			MobclickAgent.onEvent(mContext, "luanchById",event);
		}catch (Exception e){

		}

	}


	/**
	 * errorAll repeats all fields in one string, e.g.
	 * "UserId:7|networkAvailable:true|url:…|errorDetail:…|errorCode:404". Network state is read
	 * from IxnorixApp's context and queried twice, so the two values can differ.
	 */
	public static void webLoadFailed(
			String url,
			int errorCode,
			String errorDetail
	) {
		HashMap<String, String> event = new HashMap<String, String>();
		// AppUtils.getUserId is called a second time when errorAll is built.
		event.put("userId",AppUtils.getUserId());
		event.put("networkAvailable",String.valueOf(AppUtils.isNetworkAvailable(AppGlobals.getContext())));
		event.put("url",url);
		event.put("errorDetail",errorDetail);
		event.put("errorCode",String.valueOf(errorCode));
		event.put("errorAll","UserId:" + AppUtils.getUserId() + "|networkAvailable:" + String.valueOf(AppUtils.isNetworkAvailable(AppGlobals.getContext()))
				+ "|url:" + url + "|errorDetail:" + errorDetail + "|errorCode:" + String.valueOf(errorCode));
		MobclickAgent.onEvent(mContext, "webLoadFailed",event);
	}

	/**
	 * isLogin is sent as its decimal string, e.g. 1 becomes "1".
	 */
	public static void productDetailBuyNow(int isLogin){
		HashMap<String, String> event = new HashMap<String, String>();
		event.put("isLogin",String.valueOf(isLogin));
		MobclickAgent.onEvent(mContext, "productDetailBuyNow",event);
	}

	/**
	 * Sends an empty attribute map rather than none.
	 */
	public static void orderWithoutLogin(){
		HashMap<String, String> event = new HashMap<String, String>();
		MobclickAgent.onEvent(mContext, "orderWithoutLogin",event);
	}

	public static void goPayOrderClick(int isLogin){
		HashMap<String, String> event = new HashMap<String, String>();
		event.put("isLogin",""+isLogin);
		MobclickAgent.onEvent(mContext, "goPayOrderClick",event);
	}
}
