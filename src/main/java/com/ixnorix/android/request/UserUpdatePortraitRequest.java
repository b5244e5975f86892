/*
 * Builds the request that asks the server to change the user's portrait, and turns the server's
 * JSON reply into a result. A caller stores the new portrait and its type with setData. The
 * request then supplies the URL, two form fields and mode 2. The nested response reads the raw
 * reply bytes into success, errorMsg and errorCode.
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

public class UserUpdatePortraitRequest implements IxnorixRequest {

    private String mPortrait;
    /**
     * Stays 0 unless setData passes another value.
     */
    private int mType = 0;

    /**
     * The context is not kept, and nothing is stored until setData runs.
     */
    public UserUpdatePortraitRequest(Context context) {
    }

    public void setData(String portrait, int type) {
        this.mPortrait = portrait;
        this.mType = type;
    }

    @Override
    public String getUrl() {
        String api = "user/update/portrait";
        return IxnorixSession.getItripRequestHost() + api;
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
        List<NameValuePair> post = new ArrayList<NameValuePair>();
        // If setData was never called, the portrait value here is null.
        post.add(new BasicNameValuePair("newPortrait", mPortrait));
        // A type of 3 is sent as the text "3".
        post.add(new BasicNameValuePair("type", String.valueOf(mType)));
        return post;
    }

    public final static class UserUpdatePortraitResponse extends IxnorixResponse {
        public UserUpdatePortraitResponse(Context context) {
            super(context);
            this.mContext = context;
        }

        @Override
        public void parseFrom(byte[] data) {
            // A null or empty body fails without any parsing.
            if (data == null || data.length == 0) {
                success = false;
            } else {
                // Decodes with the platform default charset.
                String result = new String(data);
                LogUtils.d("response", this.getClass().getName() + ".JsonData=" + result);
                try {
                    JSONObject jsonData = new JSONObject(result);
                    // A reply such as {"success":true,"result":false} still ends as a failure,
                    // because success takes the value of "result"; a non-boolean "result" throws
                    // and lands in the catch.
                    if (jsonData.has("success") && jsonData.getBoolean("success")) {
                        success = jsonData.getBoolean("result");
                    } else {
                        success = false;
                        // Error details are read only when "success" is present and false; if the
                        // key is absent, errorMsg and errorCode keep whatever they held before.
                        if (jsonData.has("success") && !jsonData.getBoolean("success")) {
                            JSONObject tempResult = jsonData.getJSONObject("result");
                            errorMsg = tempResult.getString("errorMsg");
                            errorCode = tempResult.getInt("code");
                        }
                    }
                } catch (JSONException e) {
                    // A missing key or wrong type ends here; if only "code" was missing, errorMsg
                    // has already been set.
                    success = false;
                }
            }
        }
    }
}
