/*
 * Asks the pay/alipay endpoint for a payment order string for one order and parses that string
 * from the JSON reply. setData must store the numeric order id before getUrl is read. The nested
 * response then fills orderString and the inherited success, errorMsg and errorCode fields from a
 * reply that holds success and result.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.utils.LogUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PayAlipayOrderStringRequest implements IxnorixRequest{

    /**
     * Stays 0 until setData runs, so a URL read before that carries orderId=0.
     */
    private long mOrderId;

    public PayAlipayOrderStringRequest(Context context) {

    }

    public void setData(long  orderId) {
        mOrderId = orderId;
    }

    @Override
    public String getUrl() {
        StringBuilder urlBuilder = new StringBuilder();
        // Example: order 42 gives pay/alipay?orderId=42 directly after the host string.
        urlBuilder.append("pay/alipay?")
                .append("orderId=").append(mOrderId);

        return IxnorixSession.getItripRequestHost() + urlBuilder;
    }

    @Override
    public String getPost() {
        // The id travels in the query string, so neither body form is supplied.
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

    public final static class PayAlipayOrderStringResponse extends IxnorixResponse {

        private String orderString;

        public PayAlipayOrderStringResponse(Context mContext) {
            super(mContext);
        }

        public String getOrderString() {

            return orderString;
        }

        @Override
        public void parseFrom(byte[] data) {
            if (data == null || data.length == 0) {
                success = false;
                return;
            }
            String jsonData = new String(data);
            LogUtils.d("response", this.getClass().getName() + ".JsonData=" + jsonData);
            try {
                JSONObject jsonObj = new JSONObject(jsonData);
                // Only a success value of true reads result as the order string; a reply without
                // the success key fails with no error details.
                if (jsonObj.has("success") && jsonObj.getBoolean("success")) {
                    orderString = jsonObj.getString("result");
                    success = true;
                } else {
                    success = false;
                    if (jsonObj.has("success") && !jsonObj.getBoolean("success")) {
                        // A false success needs a result object with errorMsg and code; a missing
                        // field throws into the catch, possibly after errorMsg was already set.
                        JSONObject resultObj = jsonObj.getJSONObject("result");
                        errorMsg = resultObj.getString("errorMsg");
                        errorCode = resultObj.getInt("code");
                    }
                }
            } catch (JSONException e) {
                success = false;
                e.printStackTrace();
            }
        }

    }

}
