/*
 * Sends a reward application to reward/apply as form pairs in mode 2 and parses the server's text
 * reply. The caller builds the whole parameter list and passes it to setData before the request is
 * sent. On success the response stores the "result" string as resultMessage. When the server
 * reports failure, it stores the error message and code instead.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.utils.LogUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardApplyRequest implements HttpRequest {

    private List<NameValuePair> nameValuePairs;
    public RewardApplyRequest(Context context) {
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show up in what
     * getPostNameValuePair returns. Before setData is called, that method returns null.
     */
    public void setData(List<NameValuePair> nameValuePairs) {
        this.nameValuePairs = nameValuePairs;
    }

    @Override
    public String getUrl() {
        String url;

        url = "reward/apply";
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
        return nameValuePairs;
    }

    public static final class RewardApplyResponse extends BaseResponse {
        private String resultMessage;
        public String getResultMessage() {
            return resultMessage;
        }

        public RewardApplyResponse(Context context) {
            super(context);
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

                    // Only an explicit "success": false reads result.errorMsg and result.code. A
                    // body with no "success" key just sets failure and returns.
                    if (!jsonObject.has("success") || !jsonObject.getBoolean("success")) {
                        success = false;

                        if (jsonObject.has("success") && !jsonObject.getBoolean("success")) {
                            resultObject = jsonObject.getJSONObject("result");
                            errorMessage = resultObject.getString("errorMsg");
                            errorCode = resultObject.getInt("code");
                        }

                        return;
                    }

                    // A missing "result" throws JSONException, which is printed and then marks the
                    // response as failed.
                    resultMessage = jsonObject.getString("result");
                    success = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                    success = false;
                }
            }
        }
    }
}
