/*
 * Static facade whose public methods forward their arguments unchanged to the same-named static
 * methods of SZ_AppTrack. The exceptions are the short countView and countClick overloads, which
 * fill the omitted fields with empty strings. The static initializer hands the four endpoint
 * strings to SZ_AppTrack once, when AppTrack is first initialized. Because of that, they are in
 * place before the first call made through this class is forwarded. Besides those endpoint fields,
 * the class keeps no state of its own.
 */
package com.renrovel.apptrack;

import android.app.Activity;
import android.os.Handler;
import android.webkit.WebView;

import java.util.Map;

/*
  AppTrack入口
  提供从开启app/页面浏览/关闭app的录入方法
 */
public class AppTrack {

    /**
     * These endpoint fields are package-private and not final, but they are read only by the
     * static block below. Reassigning one after AppTrack has been initialized therefore never
     * reaches SZ_AppTrack.
     */
    static String _VIEW_URL_ = "http://stats.example/acnt;A1;APP_ID;*;VIEW_SIGNATURE_PLACEHOLDER;";
    static String _CLICK_URL_ = "http://stats.example/ajcnt;A1;APP_ID;*;CLICK_SIGNATURE_PLACEHOLDER;";
    static String _ERROR_URL_ = "http://stats.example/aerr;A1;APP_ID;*;ERROR_SIGNATURE_PLACEHOLDER;";
    static String _RECOMMEND_URL_ = "http://reco.example/arec;C1;APP_ID;*;RECOMMEND_SIGNATURE_PLACEHOLDER;";

    /*
        以下参数需要手动传递:
        _VIEW_URL_: 浏览的地址
        _CLICK_URL_: 点击的地址
        _ERROR_URL_: 异常的地址
        _RECOMMEND_URL_: 推荐的地址
     */
    static {
        // The static block runs once, on the first use of AppTrack, such as any static method
        // call. So the endpoints are handed over before that call is forwarded.
        SZ_AppTrack.set_VIEW_URL_(_VIEW_URL_);
        SZ_AppTrack.set_CLICK_URL_(_CLICK_URL_);
        SZ_AppTrack.set_ERROR_URL_(_ERROR_URL_);
        SZ_AppTrack.set_RECOMMEND_URL(_RECOMMEND_URL_);
    }

    /*
     是否显示数据录入log
     */
    public static void setShowLog(boolean isLogShow) {
        SZ_AppTrack.setShowLog(isLogShow);
    }

    /*
    关闭activity浏览自动监听
     */
    public static void disableAutoMonitor()
    {
        SZ_AppTrack.disableAutoMonitor();
    }

    /*
    设置Activity的页面分类
     */
    public static void setActivityTopic(Activity activity, String activityTopic) {
        SZ_AppTrack.setActivityTopic(activity, activityTopic);
    }
    /*
    设置Activity的页面标题
     */
    public static void setActivityTitle(Activity activity, String activityTitle) {
        // Titles and topics set here are keyed per activity by SZ_AppTrack; SZFrameLayout looks
        // them up by the activity's simple class name when it reports an automatic click.
        SZ_AppTrack.setActivityTitle(activity, activityTitle);
    }

    /*
        开关日志缓存。
        若打开，可以调用printStoredRequest()打印所有本地日志。
     */
    public static void setStoreRequest(boolean isStoreRequest) {
        SZ_AppTrack.setStoreRequest(isStoreRequest);
    }

    /*
        若打开缓存开关，调用本方法，会输出缓存的日志。
     */
    public static void printStoredRequest(Activity activity) {
        SZ_AppTrack.printStoredRequest(activity);
    }

    /*
        设置外部打开地址
     */
    public static void setOpenUrl(String openUrl) {
        SZ_AppTrack.setOpenUrl(openUrl);
    }

    /*
        原始的AndroidId（需要手动传递进来）
     */
    public static void setAndroidId(String androidId) {
        SZ_AppTrack.setAndroidId(androidId);
    }

    /*
        AndroidId的MD5值（需要手动传递进来）
     */
    public static void setAndroidIdMD5(String androidIdMD5) {
        SZ_AppTrack.setAndroidIdMD5(androidIdMD5);
    }

    /*
    设置版本号，通过本方法手动赋值。
     */
    public static void setOzAppVer(String ozAppVer) {
        SZ_AppTrack.setOzAppVer(ozAppVer);
    }
    /*
    设置渠道号
     */
    public static void setOzChannel(String ozChannel) {
        SZ_AppTrack.setOzChannel(ozChannel);
    }

    /*
    使用这个参数，来标识向后台录入的数据来自哪里。
     */
    public static void setOzSource(String ozSource) {
        SZ_AppTrack.setOzSource(ozSource);
    }

    /*
    手动设置ozaid
     */
    public static void setOzaid(String ozaid) {
        SZ_AppTrack.setOzaid(ozaid);
    }

    /*
    ozsysparam参数录入，通过K=V的方式录入
     */
    public static void setOzSysParamKV(String k, String v) {
        // Each call passes one key and one value as separate strings; setOzSysPara below takes the
        // whole parameter string instead.
        SZ_AppTrack.setOzSysParamKV(k, v);
    }

    /*
    ozsysparam参数录入。手动赋值。
     */
    public static void setOzSysPara(String ozSysPara) {
        SZ_AppTrack.setOzSysPara(ozSysPara);
    }

    /*
    设置sku，手动传递
     */
    public static void setSku(Map<String, String> skuAttrs) {
        SZ_AppTrack.setSku(skuAttrs);
    }
    /*
    设置订单，手动传递
     */
    public static void setOrder(Map<String, String> orderAttrs) {
        SZ_AppTrack.setOrder(orderAttrs);
    }

    /*
    初始化webview的AppTrack打点
     */
    public static void initWebView(WebView oldWebView) {
        SZ_AppTrack.initWebView(oldWebView);
    }
    /*
    请求推荐数据
     */
    public static void initRecoProducts(RecoResult recoResult, Handler uiHandler) {
        SZ_AppTrack.initRecoProducts(recoResult, uiHandler);
    }

    /*
    设置打开间隔时间（秒）
     */
    public static void setOpenIntervalSecond(long openIntervalSecond) {
        // The value is passed through as given, in seconds, with no conversion or range check
        // here.
        SZ_AppTrack.setOpenIntervalSecond(openIntervalSecond);
    }

    /**
     * Takes the resumed Activity and hands it on; onPause below is its counterpart for the same
     * activity.
     */
    public static void onResume(Activity activity) {
        SZ_AppTrack.onResume(activity);
    }

    public static void onPause(Activity activity) {
        SZ_AppTrack.onPause(activity);
    }

    public static void countAppOpen(Activity activity) {
        SZ_AppTrack.countAppOpen(activity);
    }

    /*
        页面浏览信息
        @pageTopic：页面分类主题
        @pageTitle：页面标题
        @pageOzPrm：页面自定义参数
     */
    public static void countView(String pageTopic) {
        // Equivalent to countView(pageTopic, "", ""): the title and the custom page parameters are
        // sent as empty strings.
        SZ_AppTrack.countView(pageTopic, "", "");
    }
    public static void countView(String pageTopic, String pageTitle, String pageOzPrm) {
        SZ_AppTrack.countView(pageTopic, pageTitle, pageOzPrm);
    }

    /*
        点击事件数据录入
        @pageTopic：页面分类主题
        @clkObjName：点击对象名称
     */
    public static void countClick(String pageTopic, String clkObjName) {
        // clkObjName moves into the fourth position, while pageTitle, pageOzPrm and clkOzPrm are
        // sent as empty strings.
        SZ_AppTrack.countClick(pageTopic, "", "", clkObjName, "");
    }
    public static void countClick(String pageTopic, String pageTitle, String pageOzPrm, String clkObjName, String clkOzPrm) {
        SZ_AppTrack.countClick(pageTopic, pageTitle, pageOzPrm, clkObjName, clkOzPrm);
    }

    /*
        开放的异常接口
     */
    public static void countError(Thread t, Throwable e) {
        // The (Thread, Throwable) shape matches Thread.UncaughtExceptionHandler.uncaughtException,
        // so this can be called straight from such a handler.
        SZ_AppTrack.countError(t, e);
    }
}
