/*
 * Builds an Apache DefaultHttpClient that uses one value as both its connect and read timeout.
 * When the http.proxyHost system property is non-empty, it also sets that proxy as the default
 * route. close shuts down its connection manager.
 */
package com.ixnorix.android.net;

import android.text.TextUtils;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

/**
 * HttpClient that goes through the system's HTTP proxy when one is set (http.proxyHost /
 * http.proxyPort); close() releases its connections.
 */
class ProxyHttpClient extends DefaultHttpClient {

    ProxyHttpClient(int timeout) {
        super();
        // The timeout is in milliseconds and applies both to opening the connection and to waiting
        // for data.
        HttpConnectionParams.setConnectionTimeout(getParams(), timeout);
        HttpConnectionParams.setSoTimeout(getParams(), timeout);
        String proxyHost = System.getProperty("http.proxyHost");
        if (!TextUtils.isEmpty(proxyHost)) {
            // Port 80 is used when http.proxyPort is unset or not a number, for example "abc".
            int proxyPort = 80;
            try {
                proxyPort = Integer.parseInt(System.getProperty("http.proxyPort", "80"));
            } catch (NumberFormatException e) {
            }
            getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(proxyHost, proxyPort));
        }
    }

    public void close() {
        getConnectionManager().shutdown();
    }
}
