package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.utils.LogUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests the number of unread messages since a given pull time. The context argument is not
 * kept.
 */
public class MessageUnreadCountRequest implements IxnorixRequest {


    public MessageUnreadCountRequest(Context context) {

    }

    private String lastMsgReadTime;

    public void setData(String lastMsgReadTime) {

        this.lastMsgReadTime = lastMsgReadTime;
    }

    @Override
    public String getUrl() {
        StringBuilder urltmp = new StringBuilder();

        // lastMsgReadTime is appended as given, without encoding. If setData was never called, the
        // text "null" goes into the query.
        urltmp.append("message/unreadcount?msgPullTime=");
        urltmp.append(lastMsgReadTime);
        return IxnorixSession.getItripRequestHost() + urltmp.toString();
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


    public static final class MessageUnreadCountResponse extends IxnorixResponse {

        public MessageUnreadCountResponse(Context context) {
            super(context);
        }

        // 未读消息数量
        int count;

        public int getCount() {
            return count;
        }

        @Override
        public void parseFrom(byte[] result) {
            if (result != null && result.length != 0) {
                String jsonData = new String(result);
                LogUtils.d("response", getClass()
                        .getName() + ".JsonData=" + jsonData);

                try {
                    JSONObject dataJson = new JSONObject(jsonData);
                    if (dataJson.has("success") && dataJson.getBoolean("success")) {
                        // result must be an integer. Anything else throws JSONException, so
                        // success stays false and count keeps its previous value, which is 0 on a
                        // fresh instance.
                        count = dataJson.getInt("result");
                        success = true;
                    } else {
                        success = false;
                        if (dataJson.has("success")) {
                            // This local shadows the field. The field was already set false above.
                            boolean success = dataJson.getBoolean("success");
                            if (!success) {
                                // A failure response must hold result as an object with errorMsg
                                // and code. If code is missing or not an int, errorMsg is still
                                // set, errorCode is not, and the catch leaves success false.
                                JSONObject errorBody = dataJson.getJSONObject("result");
                                errorMsg = errorBody.getString("errorMsg");
                                errorCode = errorBody.getInt("code");
                            }
                        }
                    }
                } catch (JSONException e) {
                    success = false;
                }
            } else {
                success = false;
            }
        }
    }


}
