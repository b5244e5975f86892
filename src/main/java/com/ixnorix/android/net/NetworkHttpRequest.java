/*
 * Sends HTTP GET and POST requests, including gzip-compressed string bodies, form posts and raw
 * file uploads, through a fresh Apache HttpClient per call, and packs the status, body bytes and
 * header times into an HttpReturn. Each overload without a host-mapping flag forwards the shared
 * AppGlobals.useHostMapping flag to its worker. The worker builds a client, may swap the URL host
 * through AppGlobals.paramsMap while keeping the original Host header, adds headers, executes,
 * decodes any gzip response into a byte array and closes the client in a finally block. An
 * UnknownHostException turns host mapping on for all later calls and, if mapping was off for that
 * call, repeats it once with mapping on. The Context-taking calls also send app and device fields
 * in a Cookie header, and the form posts can capture a scart value that the Context GET sends back
 * later.
 */
package com.ixnorix.android.net;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.AppUtils;
import com.ixnorix.android.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;

/**
 * All members are static, so callers use the execute methods without making an instance, and all
 * of them share the static cookie state below.
 */
public final class NetworkHttpRequest {
    private static final String TAG = "NetworkHttpRequest";
    /**
     * All three timeouts are in milliseconds: 30000 ms is 30 seconds. createHttpClient applies the
     * chosen value to both the connection attempt and each socket read.
     */
    private static final int DEFAULT_TIMEOUT = 30000;
    private static final int DEFAULT_POST_TIMEOUT = 30000;
    private static final int DEFAULT_IMG_TIMEOUT = 30000;
    /** http会话的 cookie */
    private static final String scart = "scart";
    /**
     * Read from preferences once, when the class initialises, then replaced by setCookieParms.
     * Only the Context GET sends it back, as the last field of its Cookie header.
     */
    private static String scartValue = AppPrefs.getString(scart, "");

    /**
     * Sent unchanged as the channel field of each Cookie header built here and as the channel
     * query parameter of file uploads; nothing in this class reassigns it.
     */
    private static String chid = "3000";

    /**
     * Taken from AppGlobals when the class initialises. The static block below binds it into
     * httpContext, so any request run with that context reads and stores cookies in this one
     * store.
     */
    private final static CookieStore cookieStore = AppGlobals.getCookieStore();
    /** Shared context so every request carries the cookie store */
    private static volatile HttpContext httpContext = new BasicHttpContext();
    static {
        // Static initialisers run in textual order, so cookieStore is already assigned here.
        // ClientContext.COOKIE_STORE is the attribute key HttpClient checks for a per-request
        // cookie store.
        httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
    }

    /**
     * Each timeout getter returns its constant as is. GET uses this one, string posts, form posts
     * and uploads use getPostTimeout, and image fetches use getImgTimeout.
     */
    private static int getTimeout() {
        return DEFAULT_TIMEOUT;
    }

    private static int getPostTimeout() {
        return DEFAULT_POST_TIMEOUT;
    }

    private static int getImgTimeout() {
        return DEFAULT_IMG_TIMEOUT;
    }

    /**
     * Installs the platform HttpResponseCache through reflection, so this compiles and runs even
     * where the framework lacks that class. Any failure to find or invoke it is swallowed, and
     * requests then run without a response cache. The cache lives in an "http" folder under the
     * app cache directory and serves HttpURLConnection traffic.
     */
    private static void enableHttpResponseCache(Context cxt) {
        {
            try {
                // 10 * 1024 * 1024 = 10,485,760 bytes, the most the cache may hold on disk.
                long httpCacheSize = 10 * 1024 * 1024; // 10 MiB
                File httpCacheDir = new File(cxt.getCacheDir(), "http");
                Class.forName("android.net.http.HttpResponseCache")
                        .getMethod("install", File.class, long.class)
                        .invoke(null, httpCacheDir, httpCacheSize);
            } catch (Exception httpResponseCacheNotAvailable) {
            }
        }
    }

    /**
     * Copies the whole stream into memory and closes it. Any decompression has to happen in the
     * stream passed in, as with one from getUngzippedContent; this method only copies bytes.
     */
    private static byte[] unzipData(InputStream inputStream) {
        byte[] retData;
        ByteArrayOutputStream gzos = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[4096];
            int readLen = 0;
            // read returns -1 only at end of stream, and each pass copies 1 to 4096 bytes. A
            // 10000-byte body therefore takes at least three reads, for example 4096 + 4096 +
            // 1808.
            while ((readLen = inputStream.read(buf)) != -1) {
                gzos.write(buf, 0, readLen);
            }
            inputStream.close();
            retData = gzos.toByteArray();
        } catch (IOException e) {
            LogUtils.e(TAG, "gzip error:", e);
            retData = new byte[0];
        } finally {
            // Runs on every path. Closing a ByteArrayOutputStream has no effect, so this catch
            // exists only because close declares IOException.
            try {
                gzos.close();
            } catch (IOException e) {
                LogUtils.e(TAG, "gzip close stream error:", e);
            }
        }
        return retData;
    }

    /**
     * Returns the raw stream of the entity, or a GZIPInputStream around it when the
     * Content-Encoding value contains "gzip". A missing stream, header or header value returns the
     * raw stream, or null, unchanged. The GZIPInputStream constructor reads the gzip header at
     * once, so a body that is not valid gzip fails here with an IOException.
     */
    public static InputStream getUngzippedContent(HttpEntity entity) throws IOException {
        InputStream responseStream = entity.getContent();
        if (responseStream == null)
            return responseStream;
        Header header = entity.getContentEncoding();
        if (header == null)
            return responseStream;
        String contentEncoding = header.getValue();
        if (contentEncoding == null)
            return responseStream;
        // contains rather than equals, so a value such as "x-gzip" also takes the decoding path.
        if (contentEncoding.contains("gzip"))
            responseStream = new GZIPInputStream(responseStream);
        return responseStream;
    }

    /**
     * Entity form of unzipData: opens and decodes through getUngzippedContent, then reads
     * everything. A null content stream, or an IOException while opening, gives an empty array, so
     * callers always receive a non-null array from this path.
     */
    private static byte[] unzipData(HttpEntity entity) {
        byte[] data;
        try {
            InputStream inputStream = getUngzippedContent(entity);
            if (inputStream != null) {
                data = unzipData(inputStream);
            } else {
                data = new byte[0];
            }
        } catch (IOException e) {
            data = new byte[0];
        }
        return data;
    }

    /**
     * Same decoding rule as the entity overload, applied to an HttpURLConnection. getInputStream
     * opens the connection if needed, and any IOException it or the gzip header check raises goes
     * to the caller.
     */
    public static InputStream getUngzippedContent(HttpURLConnection urlConnection) throws IOException {
        InputStream responseStream = urlConnection.getInputStream();
        String contentEncoding = urlConnection.getContentEncoding();
        if (contentEncoding != null && contentEncoding.contains("gzip")) {
            responseStream = new GZIPInputStream(responseStream);
        }
        return responseStream;
    }

    /**
     * Returns an empty array when opening or decoding throws, matching the entity overload.
     */
    private static byte[] unzipData(HttpURLConnection urlConnection) {
        byte[] data;
        try {
            InputStream inputStream = getUngzippedContent(urlConnection);
            data = unzipData(inputStream);
        } catch (IOException e) {
            data = new byte[0];
        }
        return data;
    }

    /**
     * Builds a gzip-compressed request body from a string. The text is encoded in the given
     * charset, or in the platform default if that charset name is unsupported, then compressed
     * fully in memory. The entity's own Content-Encoding is set to gzip, so the header travels
     * with the body even if the request does not set it.
     */
    private static AbstractHttpEntity getGZipEntity(String body, String charset)
            throws IOException {
        byte[] input;
        try {
            input = body.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            input = body.getBytes();
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        GZIPOutputStream gos = new GZIPOutputStream(baos);
        gos.write(input);
        // close must come before toByteArray: it flushes the remaining deflate output and writes
        // the gzip trailer, and without it the array would hold a truncated stream.
        gos.close();
        AbstractHttpEntity bae = new ByteArrayEntity(baos.toByteArray());
        bae.setContentEncoding("gzip");
        return bae;
    }

    /**
     * Each request gets its own client from here, and the caller releases it through
     * closeHttpClient in its finally block, so no client is shared between calls. The same timeout
     * value bounds both connecting and each socket read.
     */
    private static AbstractHttpClient createHttpClient(final int timeout) {
        AbstractHttpClient client = new ProxyHttpClient(timeout);
        HttpConnectionParams.setConnectionTimeout(client.getParams(), timeout);
        HttpConnectionParams.setSoTimeout(client.getParams(), timeout);
        // Sweeps the new client's connection manager of expired connections and of any connection
        // idle for more than 60 seconds before the request uses it.
        client.getConnectionManager().closeExpiredConnections();
        client.getConnectionManager().closeIdleConnections(60, TimeUnit.SECONDS);
        // Allows one automatic retry. The false argument stops a retry once the request bytes have
        // been sent, so a POST is not sent a second time by this handler.
        HttpRequestRetryHandler defaultHandler = new DefaultHttpRequestRetryHandler(1, false);
        client.setHttpRequestRetryHandler(defaultHandler);
        return client;
    }

    /**
     * Accepts null because each caller assigns client inside its try, and createHttpClient may
     * throw before that assignment. A ProxyHttpClient is closed through its own close method; any
     * other client shuts down its connection manager, which releases its pooled connections.
     */
    private static void closeHttpClient(AbstractHttpClient client) {
        if (client != null) {
            if (client instanceof ProxyHttpClient) {
                ((ProxyHttpClient) client).close();
            } else {
                client.getConnectionManager().shutdown();
            }
        }
    }

    /**
     * Light weighted http get method. It will have 1 retry if fail to
     * connect to hosts in case of DNS fails.
     */
    public static HttpReturn executeHttpGet(String urlString) {
        return executeHttpGet(urlString, AppGlobals.useHostMapping);
    }

    /**
     * Context-free GET. It adds no Cookie or User-Agent headers and does not pass httpContext, so
     * the app cookie store is not used. Only a 200 response fills bytes; any other status sets
     * only code.
     */
    public static HttpReturn executeHttpGet(String urlString, boolean useHostMapping) {
        HttpReturn hr = new HttpReturn();
        int timeout = getTimeout();
        URI uri;
        try {
            // A URL that fails to parse never reaches the network: the parse exception becomes
            // code 400, with the parser's message in err.
            uri = new URI(urlString);
        } catch (Exception e) {
            hr.code = 400;
            hr.err = e.getMessage();
            return hr;
        }

        AbstractHttpClient client = null;
        try {
            client = createHttpClient(timeout);
            HttpGet httpGet = new HttpGet(uri);
            if (useHostMapping) {
                String host = uri.getHost();
                if (AppGlobals.paramsMap.containsKey(host)) {
                    urlString = urlString.replace(host, AppGlobals.paramsMap.get(host));
                    httpGet = new HttpGet(urlString);
                    httpGet.setHeader("host", host);
                }
            }
            // Asks for gzip, so the response may arrive compressed; unzipData(HttpEntity) undoes
            // it based on the response's Content-Encoding.
            httpGet.setHeader("Accept-Encoding", "gzip");
            HttpResponse response = client.execute(httpGet);
            hr.code = response.getStatusLine().getStatusCode();
            if (hr.code == 200) {
                hr.bytes = unzipData(response.getEntity());
            }
            LogUtils.d(TAG, "HttpGetImage url:" + urlString + ". code:" + hr.code
                    + ", bytes:" + (hr.bytes != null ? hr.bytes.length : 0));
        } catch (UnknownHostException e) {
            // UnknownHostException extends IOException, so it must be caught before the
            // IOException clause. Code 803 is set and host mapping is switched on for later calls
            // that read the shared flag. If this call ran without mapping, it is repeated once
            // with mapping on and the result replaces hr; the repeat passes true, so it cannot
            // repeat again.
            LogUtils.e(TAG, "NetworkHttpRequest executeHttpGet 1 UnknownHostException :" + urlString, e);
            hr.code = 803;
            hr.err = e.getMessage();
            AppGlobals.useHostMapping = true;
            if (!useHostMapping) {
                hr = executeHttpGet(urlString, true);
            }
        } catch (IOException e) {
            // Other I/O failures map to code -1 and any remaining exception to -2; in each case
            // err holds the exception message.
            LogUtils.e(TAG, "NetworkHttpRequest executeHttpGet 1 IOException urlString :" + urlString, e);
            hr.code = -1;
            hr.err = e.getMessage();
        } catch (Exception e) {
            LogUtils.e(TAG, "NetworkHttpRequest executeHttpGet 1 error urlString :" + urlString, e);
            hr.code = -2;
            hr.err = e.getMessage();
        } finally {
            // Runs on every path, including after a repeat has returned, since the repeat closes
            // its own client in its own finally block.
            closeHttpClient(client);
        }
        return hr;
    }

    /**
     * Light weighted http get method. It will have 1 retry if fail to
     * connect to hosts in case of DNS fails.
     */
    public static HttpReturn executeHttpGet(Context cxt, String urlString) {
        return executeHttpGet(cxt, urlString, AppGlobals.useHostMapping);
    }

    /**
     * GET used with a Context. It adds operator, Cookie and User-Agent headers, runs with the
     * shared httpContext so the cookie store applies, and records the Expires and Date header
     * times. Unlike the context-free GET, a non-200 response still has its body read into bytes,
     * and err carries the reason phrase.
     */
    public static HttpReturn executeHttpGet(Context cxt, String urlString, boolean useHostMapping) {
        HttpReturn hr = new HttpReturn();
        // elapsedRealtime is monotonic, so the cost logged at the end is not affected by
        // wall-clock changes; begin also tags the start log line.
        long begin = SystemClock.elapsedRealtime();
        int timeout = getTimeout();
        URI uri;
        try {
            uri = new URI(urlString);
        } catch (Exception e) {
            hr.code = 400;
            hr.err = e.getMessage();
            return hr;
        }

        AbstractHttpClient client = null;
        try {
            client = createHttpClient(timeout);
            HttpGet httpGet = new HttpGet(uri);
            if (useHostMapping) {
                String host = uri.getHost();
                if (AppGlobals.paramsMap.containsKey(host)) {
                    urlString = urlString.replace(host, AppGlobals.paramsMap.get(host));
                    httpGet = new HttpGet(urlString);
                    httpGet.setHeader("host", host);
                }
            }
            httpGet.setHeader("Accept-Encoding", "gzip");
            // The "no" header carries the network operator code from TelephonyManager, or an empty
            // value when that code is empty. If the service is unavailable the header is left out.
            TelephonyManager tm = (TelephonyManager)cxt.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                httpGet.setHeader("no",
                        TextUtils.isEmpty(tm.getNetworkOperator()) ? "" : tm.getNetworkOperator());
            }
            // Semicolon-separated name=value fields sent as the Cookie header. currentCurrency
            // falls back to 12 when the preference is unset, and only this GET appends the stored
            // scart value as its last field.
            String prameterStr = "pn=" + cxt.getPackageName() + ";" +
                    "vc=" + AppUtils.getIxnorixVersionCode(cxt) + ";" +
                    "appversion=" + AppUtils.getIxnorixVersion(cxt) + ";" +
                    "umchannel=" + AppGlobals.getCurPkgChannel() + ";" +
                    "currentCurrency=" + AppPrefs.getInt("CURRENCY", 12) + ";" +
                    "deviceid=" + AppGlobals.deviceId + ";" +
                    "channel=" + chid + ";" +
                    scart + "=" + scartValue;
            httpGet.setHeader("Cookie", prameterStr);

            // User-Agent takes the form token/versionCode (Linux; Android release; manufacturer
            // Build/id), filled from the app version code and android.os.Build fields.
            httpGet.setHeader(HTTP.USER_AGENT, String.format("%s/%s (Linux; Android %s; %s Build/%s)",
                    "iTrip", AppUtils.getIxnorixVersionCode(cxt), Build.VERSION.RELEASE, Build.MANUFACTURER, Build.ID));
            LogUtils.i(TAG, "HttpGet[" + begin + "] url:" + uri);
            HttpResponse response = client.execute(httpGet, httpContext);
            hr.code = response.getStatusLine().getStatusCode();
            // err is set from the reason phrase on every completed response, not only when a
            // failure occurs.
            hr.err = response.getStatusLine().getReasonPhrase();
            if (hr.code == 200) {
                // An Expires header that is present and parses becomes hr.time in epoch
                // milliseconds. A value that Date cannot parse makes hr.time the current time
                // instead, and an absent header leaves hr.time untouched.
                try {
                    Header expiresHeader = response.getLastHeader("Expires");
                    if (expiresHeader != null) {
                        String expiresStr = expiresHeader.getValue();
                        if (!TextUtils.isEmpty(expiresStr)) {
                            Date expire = new Date(expiresStr);
                            hr.time = expire.getTime();
                        }
                    }
                } catch (Exception e) {
                    Date now = new Date();
                    hr.time = now.getTime();
                }
                // The Date header is parsed the same way into hr.date, but a parse failure sets 0
                // rather than the current time.
                try {
                    Header dateHeader = response.getLastHeader("Date");
                    if (dateHeader != null) {
                        String dateStr = dateHeader.getValue();
                        if (!TextUtils.isEmpty(dateStr)) {
                            Date reponseTime = new Date(dateStr);
                            hr.date = reponseTime.getTime();
                            LogUtils.i("Header_Date", "Date:" + dateStr + "|url:" + urlString);
                        }
                    }
                } catch (Exception e) {
                    hr.date = 0;
                }
                hr.bytes = unzipData(response.getEntity());
                // A 200 page whose bytes, decoded in the platform default charset, contain a title
                // of 308 is reported as code 308, so callers see that code even though the status
                // line said 200.
                if (hr.bytes != null && hr.bytes.length > 0 && new String(hr.bytes).contains("<title>308</title>"))
                    hr.code = 308;
            } else {
                // Failed statuses log every response header and still return the error body in
                // bytes.
                LogUtils.e(TAG, "NetworkHttpRequest executeHttpGet 2 fail, code:" + hr.code);
                for (Header header : response.getAllHeaders()) {
                    LogUtils.e(TAG, header.getName() + " = " + header.getValue());
                }
                hr.bytes = unzipData(response.getEntity());
            }
        } catch (UnknownHostException e) {
            LogUtils.e(TAG, "NetworkHttpRequest executeHttpGet 2 UnknownHostException :" + urlString, e);
            hr.code = 803;
            hr.err = e.getMessage();
            AppGlobals.useHostMapping = true;
            if (!useHostMapping) {
                // Returning here skips this call's closing timing log, because the repeated call
                // logs its own cost.
                return executeHttpGet(cxt, urlString, true);
            }
        } catch (IOException e) {
            LogUtils.e(TAG, "NetworkHttpRequest executeHttpGet 2 IOException urlString :" + urlString, e);
            hr.code = -1;
            hr.err = e.getMessage();
        } catch (Exception e) {
            LogUtils.e(TAG, "NetworkHttpRequest executeHttpGet 2 error urlString :" + urlString, e);
            hr.code = -2;
            hr.err = e.getMessage();
        } finally {
            closeHttpClient(client);
        }
        // Logs the elapsed milliseconds: for example, a begin of 1000 and an end of 1350 log a
        // cost of 350.
        long end = SystemClock.elapsedRealtime();
        LogUtils.i(TAG, "HttpGet URL:" + uri + ", bytes:" + (hr.bytes != null ? hr.bytes.length : 0)
                + ", cost:" + (end - begin));
        return hr;
    }

    public static HttpReturn executeHttpPost(String urlString, String body) {
        return executeHttpPost(urlString, body, AppGlobals.useHostMapping);
    }

    /**
     * Context-free string POST. The body is sent as form-urlencoded text, gzip-compressed when it
     * starts with the "GZIP:" marker. It runs with the shared httpContext but adds no Cookie or
     * User-Agent headers.
     */
    public static HttpReturn executeHttpPost(String urlString, String body, boolean useHostMapping) {
        HttpReturn hr = new HttpReturn();
        int timeout = getPostTimeout();
        URI uri;
        try {
            uri = new URI(urlString);
        } catch (Exception e) {
            hr.code = 400;
            hr.err = e.getMessage();
            return hr;
        }

        boolean gzip;
        // The marker is stripped before sending. For example, "GZIP:a=1&b=2" posts the compressed
        // bytes of "a=1&b=2" with Content-Encoding gzip, while "a=1" is posted as is. An empty or
        // null body skips the check.
        if (!TextUtils.isEmpty(body) && body.startsWith("GZIP:")) {
            body = body.substring("GZIP:".length());
            gzip = true;
        } else {
            gzip = false;
        }

        AbstractHttpClient client = null;
        try {
            client = createHttpClient(timeout);
            HttpPost httpPost = new HttpPost(uri);
            if (useHostMapping) {
                String host = uri.getHost();
                if (AppGlobals.paramsMap.containsKey(host)) {
                    urlString = urlString.replace(host, AppGlobals.paramsMap.get(host));
                    httpPost = new HttpPost(urlString);
                    httpPost.setHeader("host", host);
                }
            }
            httpPost.setHeader("Accept-Encoding", "gzip");
            if (gzip) {
                // The header is set on the request as well as on the entity that getGZipEntity
                // returns.
                httpPost.setHeader("Content-Encoding", "gzip");
            }
            httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
            if (gzip) {
                httpPost.setEntity(getGZipEntity(body, HTTP.UTF_8));
            } else {
                httpPost.setEntity(new StringEntity(body, HTTP.UTF_8));
            }
            HttpResponse response = client.execute(httpPost, httpContext);
            hr.code = response.getStatusLine().getStatusCode();
            // Only a 200 response fills time, date and bytes; any other status sets only code, and
            // err stays unset unless an exception occurs.
            if (hr.code == 200) {
                try {
                    Header expiresHeader = response.getLastHeader("Expires");
                    if (expiresHeader != null) {
                        String expiresStr = expiresHeader.getValue();
                        if (!TextUtils.isEmpty(expiresStr)) {
                            Date expire = new Date(expiresStr);
                            hr.time = expire.getTime();
                        }
                    }
                } catch (Exception e) {
                    Date now = new Date();
                    hr.time = now.getTime();
                }
                try {
                    Header dateHeader = response.getLastHeader("Date");
                    if (dateHeader != null) {
                        String dateStr = dateHeader.getValue();
                        if (!TextUtils.isEmpty(dateStr)) {
                            Date reponseTime = new Date(dateStr);
                            hr.date = reponseTime.getTime();
                            LogUtils.i("Header_Date", "Date:" + dateStr + "|url:" + urlString);
                        }
                    }
                } catch (Exception e) {
                    hr.date = 0;
                }
                hr.bytes = unzipData(response.getEntity());
            }
            LogUtils.d(TAG, "HttpGetImage url:" + urlString + ". code:" + hr.code
                    + ", bytes:" + (hr.bytes != null ? hr.bytes.length : 0));
        } catch (UnknownHostException e) {
            LogUtils.e(TAG, "NetworkHttpRequest executeHttpPost 1 UnknownHostException :" + urlString, e);
            hr.code = 803;
            hr.err = e.getMessage();
            AppGlobals.useHostMapping = true;
            if (!useHostMapping) {
                // At this point body has already lost its "GZIP:" marker, so the repeated call
                // sends it uncompressed. The repeat passes AppGlobals.useHostMapping, which the
                // line above has just set to true.
                hr = executeHttpPost(urlString, body, AppGlobals.useHostMapping);
            }
        } catch (IOException e) {
            LogUtils.e(TAG, "NetworkHttpRequest executeHttpPost 1 IOException urlString :" + urlString, e);
            hr.code = -1;
            hr.err = e.getMessage();
        } catch (Exception e) {
            LogUtils.e(TAG, "NetworkHttpRequest executeHttpPost 1 error urlString :" + urlString, e);
            hr.code = -2;
            hr.err = e.getMessage();
        } finally {
            closeHttpClient(client);
        }
        return hr;
    }

    public static HttpReturn executeHttpPostWithNameValuePair(Context cxt, String urlString, List<NameValuePair> nviPairs) {
        return executeHttpPostWithNameValuePair(cxt, urlString, nviPairs, AppGlobals.useHostMapping);
    }

    public static HttpReturn executeHttpPostWithNameValuePairJson(Context cxt, String urlString, List<NameValuePair> nviPairs) {
        return executeHttpPostWithNameValuePairJson(cxt, urlString, nviPairs, AppGlobals.useHostMapping);
    }

    /**
     * Same flow as executeHttpPostWithNameValuePair, except that it sets a Content-Type of
     * application/json. The body is still built by UrlEncodedFormEntity from the pairs.
     */
    public static HttpReturn executeHttpPostWithNameValuePairJson(Context cxt, String urlString, List<NameValuePair> nviPairs, boolean useHostMapping) {
        HttpReturn hr = new HttpReturn();
        int timeout = getPostTimeout();
        URI uri;
        try {
            uri = new URI(urlString);
        } catch (Exception e) {
            hr.code = 400;
            hr.err = e.getMessage();
            return hr;
        }

        AbstractHttpClient client = null;
        try {
            client = createHttpClient(timeout);
            HttpPost httpPost = new HttpPost(uri);
            if (useHostMapping) {
                String host = uri.getHost();
                if (AppGlobals.paramsMap.containsKey(host)) {
                    urlString = urlString.replace(host, AppGlobals.paramsMap.get(host));
                    httpPost = new HttpPost(urlString);
                    httpPost.setHeader("host", host);
                }
            }
            httpPost.setHeader("Accept-Encoding", "gzip");
            // Set by hand on the request, while the entity set below carries its own form content
            // type.
            httpPost.setHeader("Content-Type", "application/json");

            String prameterStr = "pn=" + cxt.getPackageName() + ";" +
                    "vc=" + AppUtils.getIxnorixVersionCode(cxt) + ";" +
                    "appversion=" + AppUtils.getIxnorixVersion(cxt) + ";" +
                    "umchannel=" + AppGlobals.getCurPkgChannel() + ";" +
                    "currentCurrency=" + AppPrefs.getInt("CURRENCY", 12) + ";" +
                    "deviceid=" + AppGlobals.deviceId + ";" +
                    "channel=" + chid;
            httpPost.setHeader("Cookie", prameterStr);

            httpPost.setHeader(HTTP.USER_AGENT, String.format("%s/%s (Linux; Android %s; %s Build/%s)",
                    "iTrip", AppUtils.getIxnorixVersionCode(cxt), Build.VERSION.RELEASE, Build.MANUFACTURER, Build.ID));
            LogUtils.i("NetworkHttpRequest", "executeHttpPostWithNameValuePair(),|url:" + urlString + " Post:" + nviPairs);
            // Only the value of the first pair is scanned for a scart field, and a null value
            // skips the scan. An empty list throws here, and the generic catch turns that into
            // code -2.
            if (nviPairs.get(0).getValue() != null)
                setCookieParms(nviPairs.get(0).getValue());
            // UrlEncodedFormEntity percent-encodes each name and value in UTF-8 and joins them as
            // name=value pairs separated by &.
            httpPost.setEntity(new UrlEncodedFormEntity(nviPairs, HTTP.UTF_8));

            HttpResponse response = client.execute(httpPost, httpContext);
            hr.code = response.getStatusLine().getStatusCode();
            // On 200 the Set-Cookie headers are also copied into hr.cookieHeaders, so callers can
            // read them directly as well as through the cookie store. This variant parses the Date
            // header without logging it.
            if (hr.code == 200) {
                try {
                    Header expiresHeader = response.getLastHeader("Expires");
                    if (expiresHeader != null) {
                        String expiresStr = expiresHeader.getValue();
                        if (!TextUtils.isEmpty(expiresStr)) {
                            Date expire = new Date(expiresStr);
                            hr.time = expire.getTime();
                        }
                    }
                } catch (Exception e) {
                    Date now = new Date();
                    hr.time = now.getTime();
                }
                // Read after the Expires parse and independent of its outcome.
                hr.cookieHeaders = response.getHeaders("Set-Cookie");
                try {
                    Header dateHeader = response.getLastHeader("Date");
                    if (dateHeader != null) {
                        String dateStr = dateHeader.getValue();
                        if (!TextUtils.isEmpty(dateStr)) {
                            Date reponseTime = new Date(dateStr);
                            hr.date = reponseTime.getTime();
                        }
                    }
                } catch (Exception e) {
                    hr.date = 0;
                }
                hr.bytes = unzipData(response.getEntity());
            }
            LogUtils.d(TAG, "HttpGetImage url:" + urlString + ". code:" + hr.code
                    + ", bytes:" + (hr.bytes != null ? hr.bytes.length : 0));
        } catch (UnknownHostException e) {
            LogUtils.e(TAG, "NetworkHttpRequest executeHttpPost 1 UnknownHostException :" + urlString, e);
            hr.code = 803;
            hr.err = e.getMessage();
            AppGlobals.useHostMapping = true;
            if (!useHostMapping) {
                // Repeats once with the shared flag, which is now true, so the repeat cannot
                // recurse again.
                hr = executeHttpPostWithNameValuePairJson(cxt, urlString, nviPairs, AppGlobals.useHostMapping);
            }
        } catch (IOException e) {
            LogUtils.e(TAG, "NetworkHttpRequest executeHttpPost 1 IOException urlString :" + urlString, e);
            hr.code = -1;
            hr.err = e.getMessage();
        } catch (Exception e) {
            LogUtils.e(TAG, "NetworkHttpRequest executeHttpPost 1 error urlString :" + urlString, e);
            hr.code = -2;
            hr.err = e.getMessage();
        } finally {
            closeHttpClient(client);
        }
        return hr;
    }

    /**
     * Form POST with a Context. It adds the Cookie and User-Agent headers, scans the first pair
     * for a scart value to store, form-encodes all pairs in UTF-8 and runs with the shared
     * httpContext. On 200 it records Expires, Date and Set-Cookie headers and the decoded body;
     * any other status sets only code.
     */
    public static HttpReturn executeHttpPostWithNameValuePair(Context cxt, String urlString, List<NameValuePair> nvps, boolean useHostMapping) {
        HttpReturn hr = new HttpReturn();
        int timeout = getPostTimeout();
        URI uri;
        try {
            uri = new URI(urlString);
        } catch (Exception e) {
            hr.code = 400;
            hr.err = e.getMessage();
            return hr;
        }

        AbstractHttpClient client = null;
        try {
            client = createHttpClient(timeout);
            HttpPost httpPost = new HttpPost(uri);
            if (useHostMapping) {
                String host = uri.getHost();
                if (AppGlobals.paramsMap.containsKey(host)) {
                    urlString = urlString.replace(host, AppGlobals.paramsMap.get(host));
                    httpPost = new HttpPost(urlString);
                    httpPost.setHeader("host", host);
                }
            }
            httpPost.setHeader("Accept-Encoding", "gzip");
            httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");

            String prameterStr = "pn=" + cxt.getPackageName() + ";" +
                    "vc=" + AppUtils.getIxnorixVersionCode(cxt) + ";" +
                    "appversion=" + AppUtils.getIxnorixVersion(cxt) + ";" +
                    "umchannel=" + AppGlobals.getCurPkgChannel() + ";" +
                    "currentCurrency=" + AppPrefs.getInt("CURRENCY", 12) + ";" +
                    "deviceid=" + AppGlobals.deviceId + ";" +
                    "channel=" + chid;
            httpPost.setHeader("Cookie", prameterStr);

            httpPost.setHeader(HTTP.USER_AGENT, String.format("%s/%s (Linux; Android %s; %s Build/%s)",
                    "iTrip", AppUtils.getIxnorixVersionCode(cxt), Build.VERSION.RELEASE, Build.MANUFACTURER, Build.ID));
            LogUtils.i("NetworkHttpRequest", "executeHttpPostWithNameValuePair(),|url:" + urlString + " Post:" + nvps);
            // setCookieParms runs before execute, so a new scart value is saved even if the
            // request then fails. An empty list makes get(0) throw, which ends as code -2.
            if (nvps.get(0).getValue() != null)
                setCookieParms(nvps.get(0).getValue());
            httpPost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));

            HttpResponse response = client.execute(httpPost, httpContext);
            hr.code = response.getStatusLine().getStatusCode();
            if (hr.code == 200) {
                try {
                    Header expiresHeader = response.getLastHeader("Expires");
                    if (expiresHeader != null) {
                        String expiresStr = expiresHeader.getValue();
                        if (!TextUtils.isEmpty(expiresStr)) {
                            Date expire = new Date(expiresStr);
                            hr.time = expire.getTime();
                        }
                    }
                } catch (Exception e) {
                    Date now = new Date();
                    hr.time = now.getTime();
                }
                // Read after the Expires parse and independent of its outcome.
                hr.cookieHeaders = response.getHeaders("Set-Cookie");
                try {
                    Header dateHeader = response.getLastHeader("Date");
                    if (dateHeader != null) {
                        String dateStr = dateHeader.getValue();
                        if (!TextUtils.isEmpty(dateStr)) {
                            Date reponseTime = new Date(dateStr);
                            hr.date = reponseTime.getTime();
                        }
                    }
                } catch (Exception e) {
                    hr.date = 0;
                }
                hr.bytes = unzipData(response.getEntity());
            }
            LogUtils.d(TAG, "HttpGetImage url:" + urlString + ". code:" + hr.code
                    + ", bytes:" + (hr.bytes != null ? hr.bytes.length : 0));
        } catch (UnknownHostException e) {
            LogUtils.e(TAG, "NetworkHttpRequest executeHttpPost 1 UnknownHostException :" + urlString, e);
            hr.code = 803;
            hr.err = e.getMessage();
            AppGlobals.useHostMapping = true;
            if (!useHostMapping) {
                // Repeats once with mapping on. Its result, including any Set-Cookie headers it
                // gathers, replaces hr.
                hr = executeHttpPostWithNameValuePair(cxt, urlString, nvps, AppGlobals.useHostMapping);
            }
        } catch (IOException e) {
            LogUtils.e(TAG, "NetworkHttpRequest executeHttpPost 1 IOException urlString :" + urlString, e);
            hr.code = -1;
            hr.err = e.getMessage();
        } catch (Exception e) {
            LogUtils.e(TAG, "NetworkHttpRequest executeHttpPost 1 error urlString :" + urlString, e);
            hr.code = -2;
            hr.err = e.getMessage();
        } finally {
            closeHttpClient(client);
        }
        return hr;
    }

    /**
     * Scans a semicolon-separated list of name=value fields. For each field whose trimmed name
     * equals scart, it writes the value to preferences and to scartValue, so later Context GETs
     * send it back. For example, "a=1; scart=xyz" splits into "a=1" and " scart=xyz"; the second
     * trims to a match and stores "xyz". If there are several scart fields, the last one wins.
     */
    private static void setCookieParms(String string) {
        String sStr[] = string.split(";");
        for (int i = 0; i < sStr.length; i++) {
            // Limit -1 keeps trailing empty strings, so "scart=" yields an empty second element
            // and stores an empty value. The value is not trimmed, and if it holds another "=",
            // only the text before it is kept: "scart=a=b" stores "a".
            String[] str = sStr[i].split("=", -1);
            if (str[0].trim().equals(scart)) {
                AppPrefs.putString(scart, str[1]);
                scartValue = str[1];
            }
        }

    }

    public static HttpReturn executeHttpPost(final Context cxt, String urlString, String body) {
        return executeHttpPost(cxt, urlString, body, AppGlobals.useHostMapping);
    }

    /**
     * String POST with a Context. It uses the same "GZIP:" body rule as the context-free POST,
     * adds the operator, Cookie and User-Agent headers, runs with the shared httpContext and logs
     * timing. A non-200 response logs its headers but leaves bytes unread, and err carries the
     * reason phrase.
     */
    public static HttpReturn executeHttpPost(final Context cxt, String urlString, String body, boolean useHostMapping) {
        HttpReturn hr = new HttpReturn();
        long begin = SystemClock.elapsedRealtime();
        int timeout = getPostTimeout();
        URI uri;
        try {
            uri = new URI(urlString);
        } catch (Exception e) {
            hr.code = 400;
            hr.err = e.getMessage();
            return hr;
        }

        // content holds the text with any marker stripped, while body keeps the original, so the
        // host-mapping repeat below detects the marker again and compresses again.
        String content;
        boolean gzip;
        if (!TextUtils.isEmpty(body) && body.startsWith("GZIP:")) {
            content = body.substring("GZIP:".length());
            gzip = true;
        } else {
            gzip = false;
            content = body;
        }

        AbstractHttpClient client = null;
        try {
            client = createHttpClient(timeout);
            HttpPost httpPost = new HttpPost(uri);
            if (useHostMapping) {
                String host = uri.getHost();
                if (AppGlobals.paramsMap.containsKey(host)) {
                    urlString = urlString.replace(host, AppGlobals.paramsMap.get(host));
                    httpPost = new HttpPost(urlString);
                    httpPost.setHeader("host", host);
                }
            }
            httpPost.setHeader("Accept-Encoding", "gzip");
            if (gzip) {
                httpPost.setHeader("Content-Encoding", "gzip");
            }
            httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
            TelephonyManager tm = (TelephonyManager)cxt.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                httpPost.setHeader("no",
                        TextUtils.isEmpty(tm.getNetworkOperator()) ? "" : tm.getNetworkOperator());
            }

            String prameterStr = "pn=" + cxt.getPackageName() + ";" +
                    "vc=" + AppUtils.getIxnorixVersionCode(cxt) + ";" +
                    "appversion=" + AppUtils.getIxnorixVersion(cxt) + ";" +
                    "umchannel=" + AppGlobals.getCurPkgChannel() + ";" +
                    "currentCurrency=" + AppPrefs.getInt("CURRENCY", 12) + ";" +
                    "deviceid=" + AppGlobals.deviceId + ";" +
                    "channel=" + chid;
            httpPost.setHeader("Cookie", prameterStr);

            httpPost.setHeader(HTTP.USER_AGENT, String.format("%s/%s (Linux; Android %s; %s Build/%s)",
                    "iTrip", AppUtils.getIxnorixVersionCode(cxt), Build.VERSION.RELEASE, Build.MANUFACTURER, Build.ID));
            LogUtils.i(TAG, "HttpPost[" + begin + "] url:" + uri);
            if (gzip) {
                httpPost.setEntity(getGZipEntity(content, HTTP.UTF_8));
            } else {
                httpPost.setEntity(new StringEntity(content, HTTP.UTF_8));
            }
            HttpResponse response = client.execute(httpPost, httpContext);
            hr.code = response.getStatusLine().getStatusCode();
            hr.err = response.getStatusLine().getReasonPhrase();
            // As in the other variants, a failed Expires parse falls back to the current time and
            // a failed Date parse to 0.
            if (hr.code == 200) {
                try {
                    Header expiresHeader = response.getLastHeader("Expires");
                    if (expiresHeader != null) {
                        String expiresStr = expiresHeader.getValue();
                        if (!TextUtils.isEmpty(expiresStr)) {
                            Date expire = new Date(expiresStr);
                            hr.time = expire.getTime();
                        }
                    }
                } catch (Exception e) {
                    Date now = new Date();
                    hr.time = now.getTime();
                }
                try {
                    Header dateHeader = response.getLastHeader("Date");
                    if (dateHeader != null) {
                        String dateStr = dateHeader.getValue();
                        if (!TextUtils.isEmpty(dateStr)) {
                            Date reponseTime = new Date(dateStr);
                            hr.date = reponseTime.getTime();
                            LogUtils.i("Header_Date", "Date:" + dateStr + "|url:" + urlString);
                        }
                    }
                } catch (Exception e) {
                    hr.date = 0;
                }
                hr.bytes = unzipData(response.getEntity());
            } else {
                LogUtils.e(TAG, "NetworkHttpRequest executeHttpPost 2 fail, code:" + hr.code);
                for (Header header : response.getAllHeaders()) {
                    LogUtils.e(TAG, header.getName() + " = " + header.getValue());
                }
            }
        } catch (UnknownHostException e) {
            LogUtils.e(TAG, "NetworkHttpRequest executeHttpPost 2 UnknownHostException urlString :" + urlString, e);
            hr.code = 803;
            hr.err = e.getMessage();
            AppGlobals.useHostMapping = true;
            if (!useHostMapping) {
                // Repeats with the original body and the shared flag, which is now true, and
                // returns that result directly, so this call's timing log is skipped.
                return executeHttpPost(cxt, urlString, body, AppGlobals.useHostMapping);
            }
        } catch (IOException e) {
            LogUtils.e(TAG, "NetworkHttpRequest executeHttpPost 2 IOException urlString :" + urlString, e);
            hr.code = -1;
            hr.err = e.getMessage();
        } catch (Exception e) {
            LogUtils.e(TAG, "NetworkHttpRequest executeHttpPost 2 error urlString :" + urlString, e);
            hr.code = -2;
            hr.err = e.getMessage();
        } finally {
            closeHttpClient(client);
        }
        long end = SystemClock.elapsedRealtime();
        LogUtils.i(TAG, "HttpPost URL:" + uri + ", bytes:" + (hr.bytes != null ? hr.bytes.length : 0)
                + ", cost:" + (end - begin));
        return hr;
    }

    public static HttpReturn executeHttpSend(final Context cxt, String urlString, String filePath, String scene) {
        return executeHttpSend(cxt, urlString, filePath, AppGlobals.useHostMapping, scene);
    }

    /**
     * Uploads the file at filePath as the raw request body, with channel and businessScene added
     * to the URL as a query string. Headers, the shared httpContext, response parsing and the
     * host-mapping repeat follow the Context POST. Only a 200 response fills bytes.
     */
    public static HttpReturn executeHttpSend(final Context cxt, String urlString, String filePath, boolean useHostMapping, String scene) {
        HttpReturn hr = new HttpReturn();
        long begin = SystemClock.elapsedRealtime();
        int timeout = getPostTimeout();
        URI uri;
        try {
            uri = new URI(urlString);
        } catch (Exception e) {
            hr.code = 400;
            hr.err = e.getMessage();
            return hr;
        }

        AbstractHttpClient client = null;
        try {
            client = createHttpClient(timeout);
            // The query is appended to the string form of the URI, and scene is added exactly as
            // given, without encoding. For example, a URL U with scene x becomes
            // U?channel=<chid>&businessScene=x.
            HttpPost httpPost = new HttpPost(uri + "?channel=" + chid + "&businessScene=" + scene);
            if (useHostMapping) {
                String host = uri.getHost();
                if (AppGlobals.paramsMap.containsKey(host)) {
                    urlString = urlString.replace(host, AppGlobals.paramsMap.get(host));
                    // The rebuilt request uses the mapped URL string with the same query appended.
                    httpPost = new HttpPost(urlString + "?channel=" + chid + "&businessScene=" + scene);
                    httpPost.setHeader("host", host);
                }
            }
            httpPost.setHeader("Accept-Encoding", "gzip");
            httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
            TelephonyManager tm = (TelephonyManager)cxt.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                httpPost.setHeader("no",
                        TextUtils.isEmpty(tm.getNetworkOperator()) ? "" : tm.getNetworkOperator());
            }

            String prameterStr = "pn=" + cxt.getPackageName() + ";" +
                    "vc=" + AppUtils.getIxnorixVersionCode(cxt) + ";" +
                    "appversion=" + AppUtils.getIxnorixVersion(cxt) + ";" +
                    "umchannel=" + AppGlobals.getCurPkgChannel() + ";" +
                    "currentCurrency=" + AppPrefs.getInt("CURRENCY", 12) + ";" +
                    "deviceid=" + AppGlobals.deviceId + ";" +
                    "channel=" + chid;
            httpPost.setHeader("Cookie", prameterStr);

            httpPost.setHeader(HTTP.USER_AGENT, String.format("%s/%s (Linux; Android %s; %s Build/%s)",
                    "iTrip", AppUtils.getIxnorixVersionCode(cxt), Build.VERSION.RELEASE, Build.MANUFACTURER, Build.ID));
            LogUtils.i(TAG, "HttpSend[" + begin + "] url:" + uri);
            LogUtils.d(TAG, "HttpSend[" + begin + "] file:" + filePath);
            // FileEntity reads the file only when the request body is written. A missing or
            // unreadable file therefore surfaces as an IOException during execute, which maps to
            // code -1.
            File file = new File(filePath);
            FileEntity entity = new FileEntity(file, "binary/octet-stream");
            httpPost.setEntity(entity);
            // Sets the same content type again that the FileEntity constructor already set.
            entity.setContentType("binary/octet-stream");
            HttpResponse response = client.execute(httpPost, httpContext);
            hr.code = response.getStatusLine().getStatusCode();
            hr.err = response.getStatusLine().getReasonPhrase();
            if (hr.code == 200) {
                try {
                    Header expiresHeader = response.getLastHeader("Expires");
                    if (expiresHeader != null) {
                        String expiresStr = expiresHeader.getValue();
                        if (!TextUtils.isEmpty(expiresStr)) {
                            Date expire = new Date(expiresStr);
                            hr.time = expire.getTime();
                        }
                    }
                } catch (Exception e) {
                    Date now = new Date();
                    hr.time = now.getTime();
                }
                try {
                    Header dateHeader = response.getLastHeader("Date");
                    if (dateHeader != null) {
                        String dateStr = dateHeader.getValue();
                        if (!TextUtils.isEmpty(dateStr)) {
                            Date reponseTime = new Date(dateStr);
                            hr.date = reponseTime.getTime();
                            LogUtils.i("Header_Date", "Date:" + dateStr + "|url:" + urlString);
                        }
                    }
                } catch (Exception e) {
                    hr.date = 0;
                }
                hr.bytes = unzipData(response.getEntity());
            } else {
                LogUtils.e(TAG, "NetworkHttpRequest executeHttpSend 2 fail, code:" + hr.code);
                for (Header header : response.getAllHeaders()) {
                    LogUtils.e(TAG, header.getName() + " = " + header.getValue());
                }
            }
        } catch (UnknownHostException e) {
            LogUtils.e(TAG, "NetworkHttpRequest executeHttpSend 2 UnknownHostException urlString :" + urlString, e);
            hr.code = 803;
            hr.err = e.getMessage();
            AppGlobals.useHostMapping = true;
            if (!useHostMapping) {
                // Repeats once with mapping on. The original urlString is passed, so the query is
                // appended afresh rather than twice.
                return executeHttpSend(cxt, urlString, filePath, true, scene);
            }
        } catch (IOException e) {
            hr.code = -1;
            hr.err = e.getMessage();
        } catch (Exception e) {
            LogUtils.e(TAG, "NetworkHttpRequest executeHttpSend 2 error urlString :" + urlString, e);
            hr.code = -2;
            hr.err = e.getMessage();
        } finally {
            closeHttpClient(client);
        }
        long end = SystemClock.elapsedRealtime();
        LogUtils.i(TAG, "HttpSend URL:" + uri + ", bytes:" + (hr.bytes != null ? hr.bytes.length : 0)
                + ", cost:" + (end - begin));
        return hr;
    }

    public static HttpReturn executeHttpGetImage(String urlString) {
        return executeHttpGetImage(urlString, AppGlobals.useHostMapping);
    }

    /**
     * Image GET, like the context-free GET but timed by getImgTimeout. It uses no cookies, no
     * custom identity headers and no shared httpContext, and only a 200 response fills bytes.
     */
    public static HttpReturn executeHttpGetImage(String urlString, boolean useHostMapping) {
        HttpReturn hr = new HttpReturn();
        int timeout = getImgTimeout();
        URI uri;
        try {
            uri = new URI(urlString);
        } catch (Exception e) {
            hr.code = 400;
            hr.err = e.getMessage();
            return hr;
        }

        AbstractHttpClient client = null;
        try {
            client = createHttpClient(timeout);
            HttpGet httpGet = new HttpGet(uri);
            if (useHostMapping) {
                String host = uri.getHost();
                if (AppGlobals.paramsMap.containsKey(host)) {
                    urlString = urlString.replace(host, AppGlobals.paramsMap.get(host));
                    httpGet = new HttpGet(urlString);
                    httpGet.setHeader("host", host);
                }
            }
            httpGet.setHeader("Accept-Encoding", "gzip");
            LogUtils.d(TAG, "HttpImg url:" + uri);
            // Runs without httpContext, so the app cookie store is neither sent nor updated by
            // image fetches.
            HttpResponse response = client.execute(httpGet);
            hr.code = response.getStatusLine().getStatusCode();
            if (hr.code == 200) {
                hr.bytes = unzipData(response.getEntity());
            }
            LogUtils.d(TAG, "HttpGetImage url:" + urlString + ". code:" + hr.code
                    + ", bytes:" + (hr.bytes != null ? hr.bytes.length : 0));
        } catch (UnknownHostException e) {
            LogUtils.e(TAG, "NetworkHttpRequest executeHttpSend 2 UnknownHostException urlString :" + urlString, e);
            hr.code = 803;
            hr.err = e.getMessage();
            AppGlobals.useHostMapping = true;
            if (!useHostMapping) {
                // Repeats with mapping on; the repeat's result replaces hr, and since it passes
                // true it cannot repeat again.
                hr = executeHttpGetImage(urlString, true);
            }

        } catch (IOException e) {
            LogUtils.e(TAG, "NetworkHttpRequest executeHttpGetImage 1 IOException urlString :" + urlString, e);
            hr.code = -1;
            hr.err = e.getMessage();
        } catch (Exception e) {
            LogUtils.e(TAG, "NetworkHttpRequest executeHttpGetImage 1 error urlString :" + urlString, e);
            hr.code = -2;
            hr.err = e.getMessage();
        } finally {
            closeHttpClient(client);
        }
        return hr;
    }
}
