/*
 * Requests the gifVerifyCode endpoint with a plain GET and reads only whether the server reported
 * success, plus the error message and code on failure. No parameters are sent, and the response
 * carries nothing beyond the BaseResponse fields.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.utils.LogUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GifVerifyCodeRequest implements HttpRequest {


    public GifVerifyCodeRequest(Context context) {
    }

    @Override
    public String getUrl() {
        // The path has no leading slash and is appended as is, so the host string must end with
        // one, as the built-in default does.
        String url = ItripClient.getItripRequestHost() + "gifVerifyCode";
        return url;
    }

    @Override
    public String getPost() {
        return null;
    }

    @Override
    public List<NameValuePair> getPostNameValuePair() {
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

    public static final class GifVerifyCodeResponse extends BaseResponse {
        public GifVerifyCodeResponse(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public void parseFrom(byte[] data) {
            if (null != data && data.length != 0) {
                String JsonData = new String(data);
                LogUtils.d("response", "" + getClass().getName() + ".JsonData=" + JsonData);
                try {
                    JSONObject json = new JSONObject(JsonData);
                    // A missing success key and success false both give success false; the error
                    // fields are read only in the explicit false case.
                    if (json.has("success")
                            && json.getBoolean("success")) {
                        success = true;
                    } else {
                        success = false;
                        // 说明服务器返回的json数据存在，需要进行判断他的错
                        // 误信息
                        if (json.has("success")
                                && (!json.getBoolean("success"))) {
                            // If result lacks errorMsg or code, the JSONException is caught and
                            // success stays false, while errorMessage keeps whatever was set
                            // before the throw.
                            JSONObject errObj = json.getJSONObject("result");
                            errorMessage = errObj.getString("errorMsg");
                            errorCode = errObj.getInt("code");
                        }
                    }
                } catch (JSONException e) {
                    success = false;
                }
            } else {
                success = false;
            }
        }
    }

}
