/*
 * Asks the server how many messages are unread since a given pull time and exposes the count.
 * setData stores the time string, and getUrl appends it unchanged as the msgPullTime query value.
 * parseFrom reads result as an integer on success, and fills errorMessage and errorCode on an
 * explicit failure.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.utils.LogUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UnreadMessageCountRequest implements HttpRequest {
    /**
     * If unset, the URL carries msgPullTime=null.
     */
    private String msgPullTime;

    public UnreadMessageCountRequest(Context context){
    }
    public void setData(String msgPullTime){
        this.msgPullTime=msgPullTime;
    }

    @Override
    public String getUrl() {
        String params="message/unreadcount"+"?msgPullTime="+msgPullTime;
        return ItripClient.getItripRequestHost()+params;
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

    public final static class UnreadMessageCountResponse extends BaseResponse {
        /**
         * Package-private and 0 by default; only a successful parse writes it, so a failed parse
         * keeps any earlier value.
         */
        int count;
        public int getCount() {
            return count;
        }

        public UnreadMessageCountResponse(Context context) {
            super(context);
        }

        @Override
        public void parseFrom(byte[] data) {
            if (data == null || data.length == 0) {
                success = false;
                return;
            }
            String JsonData = new String(data);
            LogUtils.debug("response", this.getClass().getName() + ".JsonData=" + JsonData);
            try {
                JSONObject jsonObject = new JSONObject(JsonData);
                if (jsonObject.has("success") && jsonObject.getBoolean("success")) {
                    // Result must be readable as an integer; otherwise JSONException sets success
                    // false and count is unchanged.
                    count=jsonObject.getInt("result");
                    success = true;
                } else {
                    success = false;
                    // Error details are read only when the success key is present and false.
                    if (jsonObject.has("success") && !jsonObject.getBoolean("success")) {
                        JSONObject errorObject = jsonObject.getJSONObject("result");
                        errorMessage = errorObject.getString("errorMsg");
                        errorCode = errorObject.getInt("code");
                    }
                }
            } catch (JSONException e) {
                success = false;
            }
        }
    }

}
