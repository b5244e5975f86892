/*
 * Sends a parameterless GET to the reward endpoint and deserializes the result into a
 * WinCheckDataResult through JsonUtils. Failure replies supply errorMsg and code in their result
 * object, and these are copied into the BaseResponse fields.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.result.WinCheckDataResult;
import com.ixnorix.android.utils.JsonUtils;
import com.ixnorix.android.utils.LogUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class WinCheckRequest implements HttpRequest {

    public WinCheckRequest(Context context) {
    }

    /**
     * Takes no arguments and stores nothing; the URL is fixed.
     */
    public void setData() {

    }

    @Override
    public String getUrl() {
        // The path is appended directly to the current request host.
        String url = ItripClient.getItripRequestHost() + "reward";
        return url;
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

    public static final class WinCheckResponse extends BaseResponse {
        public WinCheckDataResult getWinCheckDataResult() {
            return winCheckDataResult;
        }

        public void setWinCheckDataResult(WinCheckDataResult winCheckDataResult) {
            this.winCheckDataResult = winCheckDataResult;
        }

        /**
         * Stays null until a successful parse, unless it is set through the setter.
         */
        private WinCheckDataResult winCheckDataResult;


        public WinCheckResponse(Context context) {
            super(context);
        }

        @Override
        public void parseFrom(byte[] data) {
            if (null != data && data.length != 0) {
                String JsonData = new String(data);
                LogUtils.d("response", "" + getClass().getName() + ".JsonData=" + JsonData);
                try {
                    JSONObject json = new JSONObject(JsonData);
                    if (json.has("success") && json.getBoolean("success")) {
                        // A missing result key throws JSONException, and the reply counts as a
                        // failure.
                        winCheckDataResult = JsonUtils.deserialize(json.getString("result"), WinCheckDataResult.class);
                        success = true;
                    } else {
                        success = false;
                        // 说明服务器返回的json数据存在，需要进行判断他的错
                        // 误信息
                        if (json.has("success")
                                && (!json.getBoolean("success"))) {
                            // Error fields are copied only when success is present and false; a
                            // reply without a success key fails with the defaults kept.
                            JSONObject errObj = json.getJSONObject("result");
                            errorMessage = errObj.getString("errorMsg");
                            errorCode = errObj.getInt("code");
                        }
                    }
                } catch (JSONException e) {
                    // The stack trace is printed and success is set false, so a parse failure is
                    // never reported as success.
                    e.printStackTrace();
                    success = false;
                }
            } else {
                success = false;
            }

        }
    }

}
