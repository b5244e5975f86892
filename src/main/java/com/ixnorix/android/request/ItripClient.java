/*
 * Keeps the request, web, upload and payment addresses plus a web host flag, and runs requests.
 * Each execute overload first checks the network, then hands the work to RequestExecutor and
 * reports failures in the returned HttpReturn. Request classes build their URLs from
 * getItripRequestHost, so changing the request host affects every URL built afterwards.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.net.HttpReturn;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.AppUtils;
import com.ixnorix.android.utils.LogUtils;

/**
 * Holds the hosts as static state shared by the whole process. Each field starts with a built-in
 * default, and initIxnorix or the setters replace it.
 */
public final class ItripClient {

    private static String wapHost = "https://m.tour-service.example/";

    private static String uploadFilePath = "https://www.tour-service.example/image/uploadpic2";

    private static String requestHost = "https://mobile.tour-service.example/";

    private static String payHost = "https://pay.tour-service.example/";

    private static boolean wapHostType = true;

    /**
     * Each preference read falls back to the same built-in default as its field, so without saved
     * values the defaults stay. The method also sets logging from the saved preference and runs
     * AppUtils.checkDNS.
     */
    public static void initIxnorix(Context context) {
        wapHost = AppPrefs.getItripWap("https://m.tour-service.example/");
        uploadFilePath = AppPrefs.getItripPic("https://www.tour-service.example/image/uploadpic2");
        requestHost = AppPrefs.getItripHost("https://mobile.tour-service.example/");
        payHost = AppPrefs.getItripPay("https://pay.tour-service.example/");
        wapHostType = AppPrefs.getItripHostIsTrue(true);

        LogUtils.setIsLog(AppPrefs.isLogEnable());
        AppUtils.checkDNS();
    }

    public static void setsItripUploadFilePath(String sItripUploadFilePath) {
        uploadFilePath = sItripUploadFilePath;
    }

    /**
     * Returns the same field as getItripRequestHost.
     */
    public static String getsItripRequestHost() {
        return requestHost;
    }

    public static void setsItripRequestHost(String sItripRequestHost) {
        requestHost = sItripRequestHost;
    }

    /**
     * Fetches an image URL by GET. With no network it returns code -1 and the network_error string
     * without making the call.
     */
    public static final HttpReturn execute(Context context, String url) {
        HttpReturn hr = new HttpReturn();

        if (!AppUtils.isNetworkAvailable(context)) {
            hr.code = -1;
            hr.err = context.getString(R.string.network_error);
        } else {
            try {
                // On success hr is replaced by the executor's result; if the executor throws, the
                // original hr gets code -1 and the exception message.
                hr = RequestExecutor.executeHttpGetImage(context, url);

            } catch (Exception e) {
                e.printStackTrace();
                hr.code = -1;
                hr.err = e.getMessage();
            }
        }

        return hr;
    }

    /**
     * Passes filename, dirpath and fileKey to executeHttpSend, with the same network check and
     * error handling as the other overloads.
     */
    public static final HttpReturn execute(Context context, String filename,
                                           String dirpath, String fileKey) {
        HttpReturn hr = new HttpReturn();

        if (!AppUtils.isNetworkAvailable(context)) {
            hr.code = -1;
            hr.err = context.getString(R.string.network_error);
        } else {// 文件上传
            try {
                hr = RequestExecutor.executeHttpSend(context, filename,
                        dirpath, fileKey);
            } catch (Exception e) {
                e.printStackTrace();
                hr.code = -1;
                hr.err = e.getMessage();
            }
        }

        return hr;
    }

    public static final HttpReturn execute(Context context,
                                           HttpRequest httpRequest) {
        HttpReturn hr = new HttpReturn();

        //判断网络连接是否正常，如果不正常，返回错误
        if (!AppUtils.isNetworkAvailable(context)) {
            //没有网络
            hr.code = -1;
            hr.err = context.getString(R.string.network_error);
        } else {
            try {
                // The mode picks the executor: 0 runs executeHttpGet, 1 executeHttpPost, 2
                // executeHttpPostNameValuePair and 3 executeHttpPostNameValuePairJson; any other
                // value skips the call and returns the fresh HttpReturn unchanged.
                int httpMode = httpRequest.getHttpMode();
                if (httpMode == 0) { // get方式的http请求
                    hr = RequestExecutor.executeHttpGet(context, httpRequest);
                } else if (httpMode == 1) {// post方式的http请求
                    hr = RequestExecutor.executeHttpPost(context, httpRequest);
                } else if (httpMode == 2) { // form
                    hr = RequestExecutor.executeHttpPostNameValuePair(context,
                            httpRequest);
                } else if (httpMode == 3) {
                    hr = RequestExecutor.executeHttpPostNameValuePairJson(
                            context, httpRequest);
                }
            } catch (Exception e) {
                // Exceptions thrown by getHttpMode or by the executor are reported as code -1 with
                // the exception message instead of propagating.
                e.printStackTrace();
                hr.code = -1;
                hr.err = e.getMessage();
            }
        }

        return hr;
    }

    public static String getsItripWapHost() {
        return wapHost;
    }

    public static void setsItripWapHost(String sItripWapHost) {
        wapHost = sItripWapHost;
    }

    public static boolean getsItripWapHostType() {
        return wapHostType;
    }

    public static void setsItripWapHostType(boolean sItripWapHostType) {
        wapHostType = sItripWapHostType;
    }


    public static String getsItripUploadFilePath() {
        return uploadFilePath;
    }

    public static String getItripRequestHost() {
        return requestHost;
    }


    public static String getItripPayHost() {
        return payHost;
    }

    public static void setsItripPayHost(String sItripPayHost) {
        payHost = sItripPayHost;
    }

}
