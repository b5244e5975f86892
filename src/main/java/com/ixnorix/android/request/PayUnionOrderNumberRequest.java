/*
 * Asks the pay/unionPay endpoint for an order number for one order and currency, and parses the
 * number out of the JSON reply. setData must supply both values before getUrl is read. The nested
 * PayedOrderNumberResponse stores result as text and sets the inherited success and error fields.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.utils.LogUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PayUnionOrderNumberRequest implements IxnorixRequest {

    private long mOrderId;
    /**
     * Appended as-is to the query; if left null, it produces currencyId=null.
     */
    private String currencyId;

    public PayUnionOrderNumberRequest(Context context) {

    }

    public void setData(long orderId, String currencyId) {
        mOrderId = orderId;
        this.currencyId = currencyId;
    }

    @Override
    public String getUrl() {
        StringBuilder urlBuilder = new StringBuilder();
        // channel is always the literal 3000. Example: order 7 with currency id "1" gives
        // pay/unionPay?orderId=7&channel=3000&currencyId=1 after the host.
        urlBuilder.append("pay/unionPay?")
                .append("orderId=").append(mOrderId)
                .append("&channel=").append(3000)
                .append("&currencyId=").append(currencyId);
        return IxnorixSession.getItripRequestHost() + urlBuilder;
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


    public final static class PayedOrderNumberResponse extends IxnorixResponse {

        private String orderNumber;

        public PayedOrderNumberResponse(Context mContext) {
            super(mContext);
        }

        public String getOrderNumber() {

            return orderNumber;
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
                if (jsonObj.has("success") && jsonObj.getBoolean("success")) {
                    // getString reads result as text; the order number is set only on a true
                    // success.
                    orderNumber = jsonObj.getString("result");
                    success = true;
                } else {
                    success = false;
                    // A false success needs a result object with errorMsg and code; a missing
                    // field throws and lands in the catch with success false.
                    if (jsonObj.has("success") && !jsonObj.getBoolean("success")) {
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
