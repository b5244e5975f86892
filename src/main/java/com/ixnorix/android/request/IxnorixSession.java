/*
 * Holds the hosts used to build request URLs in static fields and runs requests through
 * IxnorixNetworkHandler. initIxnorix overwrites the hosts and a flag from Setting, turns logging
 * on or off and calls AppUtils.checkDNS. Requests built before initIxnorix runs use the defaults,
 * and the setters change the hosts for every later request. Each execute overload first checks
 * network availability and reports failure as an HttpReturn with code -1 and a message instead of
 * throwing.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.net.HttpReturn;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.utils.LogUtils;
import com.ixnorix.android.utils.Setting;
import com.ixnorix.android.utils.AppUtils;

public final class IxnorixSession {

    /**
     * These defaults apply until initIxnorix replaces them with saved settings. Hosts end with '/'
     * because request paths are appended directly.
     */
    private static String sItripWapHost = "http://m.tripsite.example/";
    private static String sItripUploadFilePath = "http://www.tripsite.example/image/uploadpic2";
    private static String sItripRequestHost = "http://mobile.tripsite.example/";
    private static String sItripPayHost = "http://pay.tripsite.example/";
    /**
     * Read and written through the WapHostType accessors below.
     */
    private static boolean sItripHostIsTrue = true;

    public static void initIxnorix(Context context) {
        // Each call passes the field's initial value as the fallback default.
        sItripWapHost = Setting.getItripWap("http://m.tripsite.example/");
        sItripUploadFilePath = Setting.getItripPic("http://www.tripsite.example/image/uploadpic2");
        sItripRequestHost = Setting.getItripHost("http://mobile.tripsite.example/");
        sItripPayHost = Setting.getItripPay("http://pay.tripsite.example/");
        sItripHostIsTrue = Setting.getItripHostIsTrue(true);
        LogUtils.setIsLog(Setting.isLogEnable());
        AppUtils.checkDNS();
    }

    public static void setsItripUploadFilePath(String sItripUploadFilePath) {
        IxnorixSession.sItripUploadFilePath = sItripUploadFilePath;
    }

    public static String getsItripRequestHost() {
        return sItripRequestHost;
    }

    public static void setsItripRequestHost(String sItripRequestHost) {
        IxnorixSession.sItripRequestHost = sItripRequestHost;
    }

    /**
     * Downloads through executeHttpGetImage; the context serves only the availability check and
     * the error string.
     */
    public static final HttpReturn execute(Context context, String url) {
        HttpReturn result = new HttpReturn();
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                result = IxnorixNetworkHandler.executeHttpGetImage(context, url);
            } catch (Exception e) {
                e.printStackTrace();
                result.code = -1;
                result.err = e.getMessage();
            }
        } else {
            // Without a network no request is attempted, and the message is the network_error
            // string resource.
            result.code = -1;
            result.err = context.getString(R.string.network_error);
        }
        return result;
    }

    /**
     * Uploads the file at filePath to url, with the same availability check and error handling as
     * the overload above.
     */
    public static final HttpReturn execute(Context context, String url, String filePath) {
        HttpReturn result = new HttpReturn();
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                result = IxnorixNetworkHandler.executeHttpSend(context, url, filePath);
            } catch (Exception e) {
                e.printStackTrace();
                result.code = -1;
                result.err = e.getMessage();
            }
        } else {
            result.code = -1;
            result.err = context.getString(R.string.network_error);
        }
        return result;
    }

    public static final HttpReturn execute(Context context, HttpRequest request) {
        HttpReturn result = new HttpReturn();
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                // An unrecognized mode leaves result as the fresh HttpReturn created above, with
                // no network call.
                int sMode = request.getHttpMode();
                if (sMode == 0) {
                    result = IxnorixNetworkHandler.executeHttpGet(context, request);
                } else if (sMode == 1) {
                    result = IxnorixNetworkHandler.executeHttpPost(context, request);
                } else if (sMode == 2) {
                    result = IxnorixNetworkHandler.executeHttpPostNameValuePair(context, request);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // An exception thrown by the handler prevents the assignment, so result is still
                // the fresh HttpReturn and receives code -1 and the message.
                result.code = -1;
                result.err = e.getMessage();
            }
        } else {
            result.code = -1;
            result.err = context.getString(R.string.network_error);
        }
        return result;
    }

    public static String getsItripWapHost() {
        return sItripWapHost;
    }

    public static void setsItripWapHost(String sIxnorixWapHost) {
        IxnorixSession.sItripWapHost = sIxnorixWapHost;
    }

    /**
     * Returns the flag loaded by initIxnorix, which is true until initIxnorix or the setter
     * changes it.
     */
    public static boolean getsItripWapHostType() {
        return sItripHostIsTrue;
    }

    public static void setsItripWapHostType(boolean sIxnorixWapHostType) {
        IxnorixSession.sItripHostIsTrue = sIxnorixWapHostType;
    }

    public static String getsItripUploadFilePath() {
        return sItripUploadFilePath;
    }

    /**
     * Returns the same field as getsItripRequestHost; request classes append their paths to this
     * value.
     */
    public static String getItripRequestHost() {
        return sItripRequestHost;
    }

    public static String getItripPayHost() {
        return sItripPayHost;
    }

    public static void setsItripPayHost(String sIxnorixPayHost) {
        IxnorixSession.sItripPayHost = sIxnorixPayHost;
    }
}
