package com.ixnorix.android.net;

import org.apache.http.Header;

/**
 * Result of one HTTP exchange: status code (-1 when nothing was sent), error text, body, the
 * expiry time (ms) for the cache, the server's Date (ms, 0 when absent) and its Set-Cookie headers.
 */
public class HttpReturn {
    public int code;
    public String err;
    public byte[] bytes;
    public long time;
    public long date;
    public Header[] cookieHeaders;

    public int getCode() {
        return code;
    }

    public String getErr() {
        return err;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
