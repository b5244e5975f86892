/*
 * Declares what each request object hands to the HTTP layer: URL, body, form pairs, mode and
 * priority.
 */
package com.ixnorix.android.request;

import java.util.List;

import org.apache.http.NameValuePair;

public interface HttpRequest {

	public final static String gzipPrefix = "GZIP:";

	String getUrl();

    String getPost();

    List<NameValuePair> getPostNameValuePair();

	int getHttpMode();

	String getPriority();
}
