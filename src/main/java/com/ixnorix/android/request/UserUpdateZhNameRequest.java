/*
 * Sends a new Chinese name for the user to the server and reports whether the change took. setData
 * stores the name, which goes out as the form field "namezh" on a mode-2 request. The nested
 * response sets success from the reply's "result" boolean, and on a declared failure it fills
 * errorMsg and errorCode.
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

public class UserUpdateZhNameRequest implements IxnorixRequest {

    private String mZhName;

    /**
     * The context is not stored.
     */
    public UserUpdateZhNameRequest(Context context) {
    }

    public void setData(String zhName) {
        // Null until set; a null name is sent as-is in the pair.
        this.mZhName = zhName;
    }

    @Override
    public String getUrl() {
        String api = "user/update/name/zh";
        // The URL is rebuilt on each call from the current host value.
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
        post.add(new BasicNameValuePair("namezh", mZhName));
        return post;
    }

    public final static class UserUpdateZhNameResponse extends IxnorixResponse {
        public UserUpdateZhNameResponse(Context context) {
            super(context);
            this.mContext = context;
        }

        @Override
        public void parseFrom(byte[] data) {
            // A null or zero-length reply counts as failure.
            if (data == null || data.length == 0) {
                success = false;
            } else {
                String result = new String(data);
                LogUtils.d("response", this.getClass().getName() + ".JsonData=" + result);
                try {
                    JSONObject jsonData = new JSONObject(result);
                    // For {"success":true,"result":false} the outcome is failure, since "result"
                    // decides it.
                    if (jsonData.has("success") && jsonData.getBoolean("success")) {
                        success = jsonData.getBoolean("result");
                    } else {
                        success = false;
                        // A reply with no "success" key leaves the error fields untouched.
                        if (jsonData.has("success") && !jsonData.getBoolean("success")) {
                            JSONObject tempResult = jsonData.getJSONObject("result");
                            errorMsg = tempResult.getString("errorMsg");
                            // Read after errorMsg, so a missing "code" leaves errorMsg set while
                            // the catch marks failure.
                            errorCode = tempResult.getInt("code");
                        }
                    }
                } catch (JSONException e) {
                    // Any parse or type error makes the response a failure.
                    success = false;
                }
            }
        }
    }
}
