/*
 * Turns a request description into a call on NetworkHttpRequest. The request-based methods read
 * the URL and body from the HttpRequest. They add a channel parameter, taken from
 * AppDataCache.defaultDelay, to GET queries and form POSTs but not to raw POSTs. The string-based
 * overloads forward to the matching NetworkHttpRequest method and return its HttpReturn.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.application.AppDataCache;
import com.ixnorix.android.net.HttpReturn;
import com.ixnorix.android.net.NetworkHttpRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class IxnorixNetworkHandler {

    public static HttpReturn executeHttpGet(Context context, HttpRequest request) {
        HttpReturn resultIxnorixHttpRequest = new HttpReturn();
        String url = request.getUrl();

        // Example: a URL without '?' gets "?channel=" plus the value appended, while one ending in
        // "?a=1" gets "&channel=" plus the value.
        if (url.contains("?")) {
            url += "&channel=" + AppDataCache.defaultDelay;
        } else {
            url += "?channel=" + AppDataCache.defaultDelay;
        }
        return executeHttpGet(context, url);
    }

    public static HttpReturn executeHttpPost(Context context, HttpRequest request) {
        String url = request.getUrl();
        String post = request.getPost();
        return executeHttpPost(context, url, post);
    }

    public static HttpReturn executeHttpPostNameValuePair(Context context, HttpRequest request) {
        String url = request.getUrl();
        List<NameValuePair> post = request.getPostNameValuePair();
        // This adds to the list the request returned, so getPostNameValuePair must return a
        // non-null, modifiable list; AdpRequest builds a fresh ArrayList on each call.
        post.add(new BasicNameValuePair("channel", AppDataCache.defaultDelay));
        return executeHttpPostNameValuePair(context, url, post);
    }

    public static HttpReturn executeHttpSend(Context context, String url, String filePath) {
        HttpReturn resultIxnorixHttpRequest = null;
        resultIxnorixHttpRequest = NetworkHttpRequest.executeHttpSend(context, url, filePath, "");
        return resultIxnorixHttpRequest;
    }

    public static HttpReturn executeHttpGet(Context context, String url) {
        HttpReturn resultIxnorixHttpRequest = null;
        resultIxnorixHttpRequest = NetworkHttpRequest.executeHttpGet(context, url);
        return resultIxnorixHttpRequest;
    }

    public static HttpReturn executeHttpPost(Context context, String url, String post) {
        HttpReturn resultIxnorixHttpRequest = null;
        resultIxnorixHttpRequest = NetworkHttpRequest.executeHttpPost(context, url, post);
        return resultIxnorixHttpRequest;
    }

    public static HttpReturn executeHttpPostNameValuePair(Context context, String url, List<NameValuePair> post) {
        HttpReturn resultIxnorixHttpRequest = null;
        resultIxnorixHttpRequest = NetworkHttpRequest.executeHttpPostWithNameValuePair(context, url, post);
        return resultIxnorixHttpRequest;
    }

    public static HttpReturn executeHttpGetImage(Context context, String url) {
        HttpReturn resultIxnorixHttpRequest = null;
        // Unlike the other overloads, this one does not pass the context on.
        resultIxnorixHttpRequest = NetworkHttpRequest.executeHttpGetImage(url);
        return resultIxnorixHttpRequest;
    }

    /**
     * Callback that receives an error code, an error message and a length.
     */
    public interface IHttpCallback {
        void onResult(int errorCode, String errorMsg, long len);
    }
}
