/*
 * Changes the portrait by posting a portrait string and an integer type to user/update/portrait in
 * mode 2. setData stores both, and getPostNameValuePair converts them into two form pairs on every
 * call. The response sets success from the reply's "result" boolean. When "success" is explicitly
 * false, it copies the nested error message and code.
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

public class UpdatePortraitRequest implements HttpRequest {

    private String portrait;
    /**
     * Defaults to 0, which is the value posted if setData is never called.
     */
    private int type = 0;

    public UpdatePortraitRequest(Context context) {
    }

    public void setData(String portrait, int type) {
        this.portrait = portrait;
        this.type = type;
    }

    @Override
    public String getUrl() {
        String url;

        url = "user/update/portrait";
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
        // Added even when portrait is null.
        params.add(new BasicNameValuePair("newPortrait", portrait));
        // The int is sent as its decimal text, so type 1 becomes the pair type=1.
        params.add(new BasicNameValuePair("type", String.valueOf(type)));

        return params;
    }

    public static final class UpdatePortraitResponse extends BaseResponse {
        public UpdatePortraitResponse(Context context) {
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

                    // Only an explicit false "success" reads errorMsg and code from the nested
                    // result. A missing key just marks failure.
                    if (!jsonObject.has("success") || !jsonObject.getBoolean("success")) {
                        success = false;

                        if (jsonObject.has("success") && !jsonObject.getBoolean("success")) {
                            resultObject = jsonObject.getJSONObject("result");
                            errorMessage = resultObject.getString("errorMsg");
                            errorCode = resultObject.getInt("code");
                        }

                        return;
                    }

                    // A true "success" with "result": false still ends as failure. A missing
                    // "result" throws and is caught as failure.
                    success = jsonObject.getBoolean("result");
                } catch (JSONException e) {
                    success = false;

                }
            }
        }
    }
}
