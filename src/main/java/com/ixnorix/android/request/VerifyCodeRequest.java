/*
 * Fetches a verify-code resource whose URL path ends with the value of the first cookie in the
 * app's cookie store. The reply bytes are kept as they are. The response does no parsing: any
 * non-empty body counts as success and is exposed through getBytes.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.utils.AppGlobals;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.cookie.Cookie;

/**
 * 验证码请求
 */
public class VerifyCodeRequest implements HttpRequest {

    private Context context;

    public VerifyCodeRequest(Context context) {
    }

    @Override
    public String getUrl() {
        String url;

        List<Cookie> cookies = AppGlobals.getCookieStore().getCookies();
        // Takes the first stored cookie, whatever its name. An empty store makes get(0) throw
        // IndexOutOfBoundsException.
        Cookie sessionCookie = cookies.get(0);

        url = "/verify/verifyCode/" + sessionCookie.getValue();
        return ItripClient.getItripRequestHost() + url;
    }

    @Override
    public String getPost() {
        return null;
    }

    @Override
    public int getHttpMode() {
        return 0;
    }

    @Override
    public String getPriority() {
        return "high";
    }

    @Override
    public List<NameValuePair> getPostNameValuePair() {
        return null;
    }

    public static final class VerifyCodeResponse extends BaseResponse {

        private byte[] bytes;

        public VerifyCodeResponse(Context context) {
            super(context);
        }

        public byte[] getBytes() {
            return bytes;
        }

        public void setBytes(byte[] bytes) {
            this.bytes = bytes;
        }

        @Override
        public void parseFrom(byte[] bytes) {
            if (bytes == null || bytes.length == 0) {
                success = false;
            } else {
                // Stores the received array reference as it is, without decoding it as text or
                // JSON.
                this.bytes = bytes;

                if (this.bytes != null && this.bytes.length > 0) {
                    success = true;
                } else {
                    success = false;
                }
            }
        }
    }
}
