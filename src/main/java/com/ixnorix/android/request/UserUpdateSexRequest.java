/*
 * Sends a new sex value to the server and parses its JSON reply into the success and error fields.
 * setData stores the value, and getPostNameValuePair sends it as the single form field "sex". The
 * nested response reads the reply the same way as the portrait and name updates.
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

public class UserUpdateSexRequest implements IxnorixRequest {

    private String mSex;

    /**
     * The context is ignored.
     */
    public UserUpdateSexRequest(Context context) {
    }

    /**
     * Should be called before the pairs are built, or a null value is sent.
     */
    public void setData(String sex) {
        this.mSex = sex;
    }

    @Override
    public String getUrl() {
        String api = "user/update/sex";
        return IxnorixSession.getItripRequestHost() + api;
    }

    @Override
    public String getPost() {
        return null;
    }

    @Override
    public int getHttpMode() {
        // Same mode as the other requests here that send form pairs; the ones that send none
        // return 0.
        return 2;
    }

    @Override
    public String getPriority() {
        return "high";
    }

    @Override
    public List<NameValuePair> getPostNameValuePair() {
        List<NameValuePair> post = new ArrayList<NameValuePair>();
        post.add(new BasicNameValuePair("sex", mSex));
        return post;
    }

    public final static class UserUpdateSexResponse extends IxnorixResponse {
        public UserUpdateSexResponse(Context context) {
            super(context);
            this.mContext = context;
        }

        @Override
        public void parseFrom(byte[] data) {
            // A null or empty body fails at once.
            if (data == null || data.length == 0) {
                success = false;
            } else {
                String result = new String(data);
                LogUtils.d("response", this.getClass().getName() + ".JsonData=" + result);
                try {
                    JSONObject jsonData = new JSONObject(result);
                    // The outer "success" alone is not enough: the stored success comes from the
                    // boolean "result", so only {"success":true,"result":true} succeeds.
                    if (jsonData.has("success") && jsonData.getBoolean("success")) {
                        success = jsonData.getBoolean("result");
                    } else {
                        success = false;
                        // In this case "result" must be an object holding "errorMsg" and "code";
                        // if it is not, the catch sets failure.
                        if (jsonData.has("success") && !jsonData.getBoolean("success")) {
                            JSONObject tempResult = jsonData.getJSONObject("result");
                            errorMsg = tempResult.getString("errorMsg");
                            errorCode = tempResult.getInt("code");
                        }
                    }
                } catch (JSONException e) {
                    // Covers malformed JSON and any missing or mistyped key.
                    success = false;
                }
            }
        }
    }
}
