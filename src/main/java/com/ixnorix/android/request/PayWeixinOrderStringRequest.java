/*
 * Fetches a payment order string for one order from the pay/wxPay endpoint and parses it from the
 * JSON reply. The caller sets the numeric order id through setData before getUrl is read. The
 * nested PayWeixinOrderChargeResponse fills orderString and the inherited success, errorMsg and
 * errorCode fields.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.utils.LogUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PayWeixinOrderStringRequest implements IxnorixRequest {

    /**
     * Stays 0 until setData runs, which gives orderId=0 in the URL.
     */
    private long mOrderId;

    public PayWeixinOrderStringRequest(Context context) {

    }

    public void setData(long orderId) {
        mOrderId = orderId;
    }

    @Override
    public String getUrl() {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("pay/wxPay?")
                .append("orderId=").append(mOrderId);

        return IxnorixSession.getItripRequestHost() + urlBuilder;
    }

    @Override
    public String getPost() {
        // The id is sent in the query string, so neither body form is supplied.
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

    public final static class PayWeixinOrderChargeResponse extends IxnorixResponse {

        private String orderString;

        public PayWeixinOrderChargeResponse(Context mContext) {
            super(mContext);
        }

        public String getOrderString() {

            return orderString;
        }

        @Override
        public void parseFrom(byte[] data) {
            // Empty or null data fails at once and leaves orderString null.
            if (data == null || data.length == 0) {
                success = false;
                return;
            }
            String jsonData = new String(data);
            LogUtils.d("response", this.getClass().getName() + ".JsonData=" + jsonData);
            try {
                JSONObject jsonObj = new JSONObject(jsonData);
                // Only a success value of true reads result; a reply without the success key fails
                // without error details.
                if (jsonObj.has("success") && jsonObj.getBoolean("success")) {
                    orderString = jsonObj.getString("result");
                    success = true;
                } else {
                    success = false;
                    if (jsonObj.has("success") && !jsonObj.getBoolean("success")) {
                        JSONObject resultObj = jsonObj.getJSONObject("result");
                        errorMsg = resultObj.getString("errorMsg");
                        errorCode = resultObj.getInt("code");
                    }
                }
            } catch (JSONException e) {
                // Any parse failure, including a missing errorMsg or code, ends here with success
                // false.
                success = false;
                e.printStackTrace();
            }
        }

    }
}
