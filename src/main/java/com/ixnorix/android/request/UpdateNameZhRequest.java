/*
 * Posts the nameZh value to user/update/name/zh in mode 2 and reads back whether the server
 * applied it. setData stores the single value, and getPostNameValuePair wraps it under the key
 * "namezh". The response uses the reply's "result" boolean as its success flag. When the server
 * reports failure, it copies the error message and code out of the nested result object.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateNameZhRequest implements HttpRequest {

    private String nameZh;

    public UpdateNameZhRequest(Context context) {
    }

    public void setData(String nameZh) {
        this.nameZh = nameZh;
    }

    @Override
    public String getUrl() {
        String url;

        url = "user/update/name/zh";
        return ItripClient.getItripRequestHost() + url;
    }

    @Override
    public String getPost() {
        return null;
    }

    @Override
    public int getHttpMode() {
        return 2;
    }

    @Override
    public String getPriority() {
        return "high";
    }

    @Override
    public List<NameValuePair> getPostNameValuePair() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Added unconditionally, so a null or empty nameZh is still sent, under the lower-case key
        // "namezh".
        params.add(new BasicNameValuePair("namezh", nameZh));

        return params;
    }

    public static final class UpdateNameZhResponse extends BaseResponse {
        public UpdateNameZhResponse(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public void parseFrom(byte[] bytes) {
            if (bytes == null || bytes.length == 0) {
                success = false;
            } else {
                String jsonString = new String(bytes);
                LogUtils.debug("response", getClass().getName() + ".JsonData=" + jsonString);
                JSONObject jsonObject = null;
                JSONObject resultObject = null;
                try {
                    jsonObject = new JSONObject(jsonString);

                    // Only an explicit false "success" reads the nested error fields. For example,
                    // {"success":false,"result":{"errorMsg":"taken","code":2}} sets errorMessage
                    // "taken" and errorCode 2.
                    if (!jsonObject.has("success") || !jsonObject.getBoolean("success")) {
                        success = false;

                        if (jsonObject.has("success") && !jsonObject.getBoolean("success")) {
                            resultObject = jsonObject.getJSONObject("result");
                            errorMessage = resultObject.getString("errorMsg");
                            errorCode = resultObject.getInt("code");
                        }

                        return;
                    }

                    // A true "success" with "result": false still ends with success false. A
                    // missing "result" throws and is caught as failure.
                    success = jsonObject.getBoolean("result");
                } catch (JSONException e) {
                    success = false;

                }
            }
        }
    }
}
