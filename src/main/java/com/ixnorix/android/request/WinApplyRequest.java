/*
 * Submits a reward application built from form pairs the caller supplies, and parses the server's
 * reply. setData takes the whole pair list, so the caller chooses the field names and values. On
 * success the response keeps "result" as a text message; on a declared failure it keeps the error
 * object's message and code.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.utils.LogUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class WinApplyRequest implements IxnorixRequest {

    /**
     * Returned as given; null until setData is called.
     */
    private List<NameValuePair> mPost;

    public WinApplyRequest(Context context) {
    }

    public void setData(List<NameValuePair> list) {

        // The list is held by reference, so later changes by the caller show in the sent body.
        this.mPost = list;
    }

    @Override
    public String getUrl() {
        String api = "reward/apply";
        return IxnorixSession.getItripRequestHost() + api;
    }

    @Override
    public String getPost() {
        return null;
    }

    @Override
    public List<NameValuePair> getPostNameValuePair() {
        return mPost;
    }

    @Override
    public int getHttpMode() {
        return 2;
    }

    @Override
    public String getPriority() {
        return "high";
    }

    public final static class WinApplyResponse extends IxnorixResponse {

        private String resultMessage;

        public String getResultMessage() {
            return resultMessage;
        }


        public WinApplyResponse(Context context) {
            super(context);
        }

        @Override
        public void parseFrom(byte[] data) {
            // A null or empty reply fails without parsing.
            if (data == null || data.length == 0) {
                success = false;
            } else {
                String result = new String(data);
                LogUtils.d("response", this.getClass().getName() + ".JsonData=" + result);
                try {
                    JSONObject jsonData = new JSONObject(result);
                    if (jsonData.has("success") && jsonData.getBoolean("success")) {
                        // success is set only after the message is read, so a failed read leaves
                        // the outcome to the catch.
                        resultMessage = jsonData.getString("result");
                        success = true;
                    } else {
                        success = false;
                        // Needs "result" to be an object with "errorMsg" and "code".
                        if (jsonData.has("success") && !jsonData.getBoolean("success")) {
                            JSONObject tempResult = jsonData.getJSONObject("result");
                            errorMsg = tempResult.getString("errorMsg");
                            errorCode = tempResult.getInt("code");
                        }
                    }
                } catch (JSONException e) {
                    // Unlike the other responses here, this one also prints the stack trace.
                    e.printStackTrace();
                    success = false;
                }
            }
        }
    }
}
