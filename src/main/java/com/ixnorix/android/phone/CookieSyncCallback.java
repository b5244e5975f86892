/*
 * After the login check finishes, this copies every cookie in the app's HTTP cookie store into the
 * web view's cookie manager for the activity's url, then calls the page script. The login outcome
 * and message are not read, so the sync runs either way. For each stored cookie, three extra
 * cookies carrying the device id, IMEI and tracking app id are written with that cookie's Domain,
 * Expires and Path.
 */
package com.ixnorix.android.phone;

import com.ixnorix.android.account.LoginLauncher.LogoutListener;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.LogUtils;
import com.reyun.sdk.TrackingIO;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import java.util.List;

import org.apache.http.cookie.Cookie;

class CookieSyncCallback implements LogoutListener {
    final XNWebInfoActivity activity;
    final String url;

    CookieSyncCallback(XNWebInfoActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onFinished(boolean logined, String message) {
        CookieSyncManager.createInstance(activity);
        CookieManager cookieManager = CookieManager.getInstance();
        // Cookie acceptance is turned on before any of the setCookie calls below.
        cookieManager.setAcceptCookie(true);
        List<Cookie> cookies = AppGlobals.getCookieStore().getCookies();
        // A null or empty store skips straight to callJs.
        if (cookies != null && cookies.size() > 0) {
            for (int i = 0; i < cookies.size(); i++) {
                Cookie cookie = cookies.get(i);
                cookieManager.setCookie(activity.url, cookie.getName() + "=" + cookie.getValue() + ";Domain=" + cookie.getDomain() + ";Expires=" + cookie.getExpiryDate() + ";Path=" + cookie.getPath());
                // the session cookie value is not written to the log
                LogUtils.debug(activity.title, cookie.getName() + "=***;Domain=" + cookie.getDomain() + ";Expires=" + cookie.getExpiryDate() + ";Path=" + cookie.getPath());
                // The extra cookies are repeated for each stored cookie, so a store of two cookies
                // yields eight setCookie calls and two syncs.
                cookieManager.setCookie(activity.url, "deviceid=" + AppGlobals.deviceId + ";Domain=" + cookie.getDomain() + ";Expires=" + cookie.getExpiryDate() + ";Path=" + cookie.getPath());
                LogUtils.debug(activity.title, "deviceid=" + AppGlobals.deviceId + ";Domain=" + cookie.getDomain() + ";Expires=" + cookie.getExpiryDate() + ";Path=" + cookie.getPath());
                cookieManager.setCookie(activity.url, "imei=" + AppGlobals.imei + ";Domain=" + cookie.getDomain() + ";Expires=" + cookie.getExpiryDate() + ";Path=" + cookie.getPath());
                LogUtils.debug(activity.title, "imei=" + AppGlobals.imei + ";Domain=" + cookie.getDomain() + ";Expires=" + cookie.getExpiryDate() + ";Path=" + cookie.getPath());
                cookieManager.setCookie(activity.url, "trackKey=" + TrackingIO.getAppId() + ";Domain=" + cookie.getDomain() + ";Expires=" + cookie.getExpiryDate() + ";Path=" + cookie.getPath());
                LogUtils.debug(activity.title, "trackKey=" + TrackingIO.getAppId() + ";Domain=" + cookie.getDomain() + ";Expires=" + cookie.getExpiryDate() + ";Path=" + cookie.getPath());
                CookieSyncManager.getInstance().sync();
            }
        }
        // This uses the url given to this callback, not activity.url, and passes an empty second
        // argument.
        activity.callJs(this.url, "");
    }
}
