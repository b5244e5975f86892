/*
 * A static front end over the Umeng MobclickAgent that sends named analytics events. `init` must
 * run first, because every method passes the stored `context` to the agent. Most methods put their
 * arguments into a fresh string-to-string map under fixed keys and call `onEvent` with a fixed
 * event id. The two price methods use `onEventValue` so a numeric amount goes with the event.
 * `luanchById` reads login state and the push id from `AppPrefs`. `webLoadFailed` adds network
 * state taken from `AppGlobals`.
 */
package com.ixnorix.android.utils;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.UserInfoEntity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class AnalyticsEvents {
    /**
     * Shared by every event method and set only by `init`; until `init` runs it is null and is
     * passed to the agent as such.
     */
    static Context context;

    /**
     * Only the write is synchronized; a later call replaces the stored context for all following
     * events.
     */
    public static synchronized void init(Context cxt) {
        context = cxt;
    }

    public static void luanch() {
        MobclickAgent.onEvent(context, "luanch");
    }
    public static void exit() {
        MobclickAgent.onEvent(context, "exit");
    }
    public static void openTelDialog(HashMap<String,String> map) {
        MobclickAgent.onEvent(context, "openTelDialog",map);
    }

    public static void openTelNumberDialog(HashMap<String,String> map) {
        // The event id sent is "clickTelNumberDialog", not the method name, so dashboards must
        // look for that id.
        MobclickAgent.onEvent(context, "clickTelNumberDialog",map);
    }

    public static void callTelNumber(HashMap<String,String> map) {
        MobclickAgent.onEvent(context, "callTelNumber",map);
    }

    /**
     * The caller's string is recorded under the key "operation" of the "ckFavorite" event.
     */
    public static void clickFavorite(String markFavorite) {
        HashMap<String, String> params = new HashMap<>();
        params.put("operation", markFavorite);
        MobclickAgent.onEvent(context, "ckFavorite",params);
    }

    /**
     * Uses the same "payWay" key as `payCancel`, `clickPayButton` and `paySuccess`, so these
     * events can be grouped by payment method.
     */
    public static void clickPayWay(String aliPay) {
        HashMap<String, String> params = new HashMap<>();
        params.put("payWay", aliPay);
        MobclickAgent.onEvent(context, "ckPayWay",params);
    }

    public static void payCancel(String aliPay) {
        HashMap<String, String> params = new HashMap<>();
        params.put("payWay", aliPay);
        MobclickAgent.onEvent(context, "payCancel",params);
    }
    /**
     * Records how an order was shared ("shareWay") together with its order id, both passed through
     * as given.
     */
    public static void orderShare(String weixinPengyouquan,String orderId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("shareWay", weixinPengyouquan);
        params.put("orderId", orderId);
        MobclickAgent.onEvent(context, "orderShare",params);
    }
    public static void clickOrderProductButton() {
        MobclickAgent.onEvent(context, "ckOrderProductButton");
    }
    public static void successSubmitOrderCount() {
        MobclickAgent.onEvent(context, "successSubmitOrderCount");
    }
    public static void clickOrderDetailPayButton() {
        MobclickAgent.onEvent(context, "ckOrderDetailPayButton");
    }
    /**
     * The long order id is turned into a string because event parameters here are
     * string-to-string.
     */
    public static void clickPayButton(String aliPay, long orderId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("payWay", aliPay);
        params.put("orderId", String.valueOf(orderId));
        MobclickAgent.onEvent(context, "ckPayButton",params);
    }
    public static void addTotalPayPrice(String price, long orderId) {
        try {
            // The price string is parsed as a double and cut toward zero, so "199.9" gives 199 and
            // "-3.7" gives -3; a null or non-numeric price throws, is swallowed below, and no
            // event is sent.
            int payPrice = Double.valueOf(Double.parseDouble(price)).intValue();
            HashMap<String, String> params = new HashMap<>();
            params.put("payPrice", String.valueOf(payPrice));
            params.put("orderId", String.valueOf(orderId));
            // `onEventValue` attaches `payPrice` as the event's numeric value for summing, and the
            // same number is also kept as a string parameter.
            MobclickAgent.onEventValue(context, "totalPayPrice", params, payPrice);
        }catch (Exception e){}
    }

    /**
     * Same parsing and silent failure as `addTotalPayPrice`, but sent as "totalSuccessPayPrice"
     * with the pay method added.
     */
    public static void addSuccessPayPrice(String price,String payWay, long orderId){
        try {
            int payPrice = Double.valueOf(Double.parseDouble(price)).intValue();
            HashMap<String, String> params = new HashMap<>();
            params.put("payPrice", String.valueOf(payPrice));
            params.put("payWay", payWay);
            params.put("orderId", String.valueOf(orderId));
            MobclickAgent.onEventValue(context, "totalSuccessPayPrice", params, payPrice);
        }catch (Exception e){}
    }
    public static void paySuccess(String aliPay, long orderId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("payWay", aliPay);
        params.put("orderId", String.valueOf(orderId));
        MobclickAgent.onEvent(context, "paySuccess",params);
    }
    public static void payFailed(String aliPay,String reason, long orderId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("payWay", aliPay);
        params.put("reason", reason);
        params.put("orderId", String.valueOf(orderId));
        MobclickAgent.onEvent(context, "payFailed",params);
    }
    public static void goToOrderProduct(String from, int productId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("from", from);
        params.put("productId", String.valueOf(productId));
        MobclickAgent.onEvent(context, "goToOrderProduct",params);
    }
    public static void login(boolean success,String message){
        HashMap<String, String> params = new HashMap<>();
        // The boolean becomes the string "success" or "failed"; the message is passed through
        // unchanged.
        params.put("result", success ? "success":"failed");
        params.put("message", message);
        MobclickAgent.onEvent(context, "login",params);
    }
    public static void logout() {
        MobclickAgent.onEvent(context, "logout");
    }
    public static void luanchById() {
        // Stays empty unless the user is logged in and stored user info exists, so anonymous
        // launches are sent with an empty user id.
        String userId = "";
        try {
            UserInfoEntity userInfoEntity = AppPrefs.getUserInfo();
            if (AppPrefs.isLogin() && userInfoEntity != null){
                userId = userInfoEntity.getUserId() + "";
            }
            HashMap<String,String> map=new HashMap<>();
            map.put("userId",userId);
            map.put("pushId",AppPrefs.getPushId());
            // Any exception from the preference reads or the map building is swallowed, and then
            // no "luanchById" event is sent.
            MobclickAgent.onEvent(context, "luanchById",map);
        }catch (Exception e){
        }
    }
    public static void webLoadFailed(String url,int errorCode,String errorDetail) {
        HashMap<String,String> map=new HashMap<String,String>();
        map.put("userId", AppUtils.getUserId());
	    // Network availability is checked with the context from `AppGlobals`, not the one stored
	    // by `init`.
	    map.put("networkAvailable",String.valueOf(AppUtils.isNetworkAvailable(AppGlobals.getContext())));
	    map.put("url", url);
	    map.put("errorDetail", errorDetail);
        map.put("errorCode", String.valueOf(errorCode));
	    // All fields are joined into one pipe-separated string, e.g.
	    // "UserId:42|networkAvailable:true|url:…|errorDetail:timeout|errorCode:-2"; the user id
	    // and network state are read a second time for it.
	    map.put("errorAll", "UserId:" + AppUtils.getUserId() + "|networkAvailable:" + String.valueOf(AppUtils.isNetworkAvailable(AppGlobals.getContext())) + "|url:" + url + "|errorDetail:" + errorDetail + "|errorCode:" + String.valueOf(errorCode));
	    MobclickAgent.onEvent(context, "webLoadFailed",map);
    }

    public static void productDetailBuyNow(int isLogin){
        HashMap<String,String> map=new HashMap<>();
        // The int flag is sent exactly as given; no mapping to true or false is done.
        map.put("isLogin",String.valueOf(isLogin));
        MobclickAgent.onEvent(context, "productDetailBuyNow",map);
    }
    public static void orderWithoutLogin(){
        // An empty map is sent, so the event carries no parameters.
        HashMap<String,String> map=new HashMap<>();
        MobclickAgent.onEvent(context, "orderWithoutLogin",map);
    }
    public static void goPayOrderClick(int isLogin) {
        HashMap<String,String> map=new HashMap<>();
        map.put("isLogin",""+isLogin);
        MobclickAgent.onEvent(context, "goPayOrderClick",map);
    }
    /**
     * `BookingClick` and `BookingCartClick` send the same "booking" event id and differ only in
     * their fixed View and Button labels; `isLogin` is rendered as "true" or "false".
     */
    public static void BookingClick(boolean isLogin) {
        HashMap<String,String> map=new HashMap<>();
        map.put("View","产品详情");
        map.put("Button","立即预订");
        map.put("isLogin",""+isLogin);
        MobclickAgent.onEvent(context,"booking",map);
    }

    public static void BookingCartClick(boolean isLogin) {
        HashMap<String,String> map=new HashMap<>();
        map.put("View","产品详情页");
        map.put("Button","加入购物车");
        map.put("isLogin",""+isLogin);
        MobclickAgent.onEvent(context,"booking",map);
    }

}
