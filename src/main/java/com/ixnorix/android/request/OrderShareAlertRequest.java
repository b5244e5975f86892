/*
 * Sends a set of order ids to the share-alert endpoint as one dash-joined query value and reads
 * back a PaySuccessEntity from result. setData must run before getUrl for any ids to be sent;
 * otherwise the exOrderIds parameter goes out with no value. Failed replies copy errorMsg and code
 * from result.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.PaySuccessEntity;
import com.ixnorix.android.utils.JsonUtils;
import com.ixnorix.android.utils.LogUtils;
import com.tp.util.StringUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderShareAlertRequest implements HttpRequest {

    /**
     * Held by reference; getUrl reads the list each time it builds the URL.
     */
    private List<String> orderIds;
    public OrderShareAlertRequest(Context context) {
    }

    public void setData(List<String> orderIds) {
        this.orderIds = orderIds;
    }

    @Override
    public String getUrl() {
        // Adds "-" only when something is already collected, so no leading or doubled dash appears
        // and entries StringUtils.isEmpty rejects are skipped; e.g. ["12", "", "34"] yields
        // "12-34".
        String orderIdString = "";
        // A null or empty list skips the loop and leaves the value empty.
        if (null != orderIds && orderIds.size() > 0) {
            for (String orderId : orderIds) {
                if (!StringUtils.isEmpty(orderId)) {
                    if (!StringUtils.isEmpty(orderIdString)) {
                        orderIdString = orderIdString + "-";
                    }
                    orderIdString = orderIdString + orderId;
                }
            }
        }

        return ItripClient.getItripRequestHost() + "orderShare/alert"
                + "?exOrderIds=" + orderIdString;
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

    public static final class OrderShareAlertResponse extends BaseResponse {

        private  PaySuccessEntity paySuccessData;
        public OrderShareAlertResponse(Context context){
            super(context);
        }

        public PaySuccessEntity getPaySuccessData(){
            return paySuccessData;
        }

        @Override
        public void parseFrom(byte[] data) {
            if (data != null && data.length != 0) {
                String jsonData = new String(data);
                LogUtils.d("response", this.getClass().getName() + ".JsonData="
                        + jsonData);
                try {
                    JSONObject json = new JSONObject(jsonData);
                    if (json.has("success") && json.getBoolean("success")) {
                        if (json.has("result") && !json.isNull("result")) {
                            // JsonUtils.deserialize maps result into PaySuccessEntity; when result
                            // is missing or null success is still true and getPaySuccessData
                            // returns null.
                            paySuccessData = JsonUtils.deserialize(json.getString("result"), PaySuccessEntity.class);
                        }
                        this.success = true;
                    } else {
                        this.success = false;
                        // A result lacking errorMsg or code throws and the catch keeps success
                        // false.
                        if (json.has("success") && !json.getBoolean("success")) {
                            JSONObject error = json.getJSONObject("result");
                            this.errorMessage = error.getString("errorMsg");
                            this.errorCode = error.getInt("code");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    this.success = false;
                }

            } else {
                this.success = false;
            }
        }
    }
}
