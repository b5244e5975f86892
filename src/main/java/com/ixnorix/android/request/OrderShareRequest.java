/*
 * Requests share data for one order from orderShare/req and, on success, turns the result value
 * into a PaySuccessEntity through JsonUtils.deserialize. The order id is a string set through
 * setData and joined into the query as given. A success reply whose result is missing or JSON null
 * still counts as success, but getPaySuccessData then gives back no new entity. Error details are
 * read only when success is explicitly false.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.PaySuccessEntity;
import com.ixnorix.android.utils.JsonUtils;
import com.ixnorix.android.utils.LogUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderShareRequest implements HttpRequest {

    /**
     * Joined into the URL as is; before setData runs it is null and the URL ends in orderId=null.
     */
    private String orderId;

    public OrderShareRequest(Context context) {
    }

    public void setData(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public String getUrl() {
        String url = "orderShare/req?orderId=" + orderId;
        return ItripClient.getItripRequestHost() + url;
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



    public final static class OrderShareResponse extends BaseResponse {

        /**
         * Set only when a parse sees a non-null result; otherwise it keeps its prior value, null
         * for a new response.
         */
        private PaySuccessEntity paySuccessData;

        public OrderShareResponse(Context context) {
            super(context);
        }

        public PaySuccessEntity getPaySuccessData() {
            return paySuccessData;
        }

        @Override
        public void parseFrom(byte[] data) {
            if (data == null || data.length == 0) {
                success = false;
            } else {
                String jsonData = new String(data);
                LogUtils.debug("response", getClass().getName() + ".JsonData=" + jsonData);
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    if (jsonObject.has("success") && jsonObject.getBoolean("success")) {
                        if (jsonObject.has("result") && !jsonObject.isNull("result")) {
                            // getString hands over the result's JSON text, so the entity is built
                            // from the nested object in string form.
                            paySuccessData = JsonUtils.deserialize(jsonObject.getString("result"), PaySuccessEntity.class);
                        }
                        success = true;
                    } else {
                        success = false;
                        // Example: {"success":false,"result":{"errorMsg":"x","code":3}} gives
                        // success false, errorMessage x and errorCode 3.
                        if (jsonObject.has("success") && !jsonObject.getBoolean("success")) {
                            JSONObject resultObject = jsonObject.getJSONObject("result");
                            errorMessage = resultObject.getString("errorMsg");
                            errorCode = resultObject.getInt("code");
                        }
                    }
                } catch (JSONException e) {
                    // A malformed body or missing error fields end here with success false.
                    e.printStackTrace();
                    success = false;
                }
            }
        }
    }
}
