/*
 * Static entry points that turn an HttpRequest into a network call and return the HttpReturn
 * produced by NetworkHttpRequest. The request-based overloads read the URL, body or parameter list
 * from the request. The GET and name-value overloads add a channel value taken from
 * AppDataCache.defaultDelay, and the plain post overload adds none. Each then delegates to the
 * string-based overload of the same kind, which passes straight through to NetworkHttpRequest.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.application.AppDataCache;
import com.ixnorix.android.net.HttpReturn;
import com.ixnorix.android.net.NetworkHttpRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class RequestExecutor {

	public static HttpReturn executeHttpGet(final Context context, final HttpRequest request) {
		final HttpReturn returnValue = new HttpReturn();
		String url = request.getUrl();
		// A URL that already has a query string gets "&channel=" and any other URL gets
		// "?channel=". For example, "eticket/list?page=1&limit=10" ends
		// "...&limit=10&channel=...", while "app/share" becomes "app/share?channel=...".
		if (url.contains("?")) {
			url += "&channel=" + AppDataCache.defaultDelay;
		} else {
			url += "?channel=" + AppDataCache.defaultDelay;
		}
		return executeHttpGet(context, url);
	}

	public static HttpReturn executeHttpPost(final Context context, final HttpRequest request) {
		// Sends the request's getPost body to getUrl as is; no channel value is added on this
		// path.
		return executeHttpPost(context, request.getUrl(), request.getPost());
	}

	public static HttpReturn executeHttpPostNameValuePair(final Context context, final HttpRequest request) {
		String url = request.getUrl();
		List<NameValuePair> params = request.getPostNameValuePair();
		// Adds the channel pair to the list the request returned, changing that list in place.
		// ToPayRequest builds a fresh list on each call, so repeated sends do not pile up channel
		// pairs.
		params.add(new BasicNameValuePair("channel", AppDataCache.defaultDelay));
		return executeHttpPostNameValuePair(context, url, params);
	}

	public static HttpReturn executeHttpPostNameValuePairJson(final Context context, final HttpRequest request) {
		String url = request.getUrl();
		List<NameValuePair> params = request.getPostNameValuePair();
		// Same as the form variant above; the only difference is which NetworkHttpRequest method
		// receives the list.
		params.add(new BasicNameValuePair("channel", AppDataCache.defaultDelay));
		return executeHttpPostNameValuePairJson(context, url, params);
	}

	public static HttpReturn executeHttpSend(final Context context, final String urlAddress, final String postContent, final String httpMode) {
		return NetworkHttpRequest.executeHttpSend(context, urlAddress, postContent, httpMode);
	}

	public static HttpReturn executeHttpGet(final Context context, final String urlAddress) {
		return NetworkHttpRequest.executeHttpGet(context, urlAddress);
	}

	public static HttpReturn executeHttpPost(final Context context, final String urlAddress, final String postContent) {
		return NetworkHttpRequest.executeHttpPost(context, urlAddress, postContent);
	}

	public static HttpReturn executeHttpPostNameValuePair(final Context context, final String urlAddress, final List<NameValuePair> params) {
		return NetworkHttpRequest.executeHttpPostWithNameValuePair(context, urlAddress, params);
	}

	public static HttpReturn executeHttpPostNameValuePairJson(final Context context, final String urlAddress, final List<NameValuePair> params) {
		return NetworkHttpRequest.executeHttpPostWithNameValuePairJson(context, urlAddress, params);
	}

	public static HttpReturn executeHttpGetImage(final Context context, final String urlAddress) {
		return NetworkHttpRequest.executeHttpGetImage(urlAddress);
	}

	public interface OnResultListener {
		void onResult(int type, String name, long max);
	}
}
