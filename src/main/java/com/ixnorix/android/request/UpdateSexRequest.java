/*
 * Changes the sex field by posting its string value to user/update/sex in mode 2 and reads back
 * whether the server applied it. setData stores the value, and getPostNameValuePair wraps it in a
 * single pair. The response uses the reply's "result" boolean as the outcome. It reads the nested
 * error message and code only when "success" is explicitly false.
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

public class UpdateSexRequest implements HttpRequest {

    private String sex;

    public UpdateSexRequest(Context context) {
    }

    public void setData(String sex) {
        this.sex = sex;
    }

    @Override
    public String getUrl() {
        String url;

        url = "user/update/sex";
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
        // Added unconditionally, so a null or empty sex value is still sent under "sex".
        params.add(new BasicNameValuePair("sex", sex));

        return params;
    }

    public static final class UpdateSexResponse extends BaseResponse {
        public UpdateSexResponse(Context context) {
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

                    // For example, {"success":false,"result":{"errorMsg":"bad","code":5}} sets
                    // errorMessage "bad" and errorCode 5. A reply with no "success" key sets
                    // neither.
                    if (!jsonObject.has("success") || !jsonObject.getBoolean("success")) {
                        success = false;

                        if (jsonObject.has("success") && !jsonObject.getBoolean("success")) {
                            resultObject = jsonObject.getJSONObject("result");
                            errorMessage = resultObject.getString("errorMsg");
                            errorCode = resultObject.getInt("code");
                        }

                        return;
                    }

                    // After a true "success", the stored outcome is the "result" boolean. A
                    // missing "result" throws and is caught as failure.
                    success = jsonObject.getBoolean("result");
                } catch (JSONException e) {
                    success = false;

                }
            }
        }
    }
}
