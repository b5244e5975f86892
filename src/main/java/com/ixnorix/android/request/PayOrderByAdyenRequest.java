/*
 * Sends card payment data for one order to the pay/adyen endpoint as name-value pairs and reads
 * back only whether the payment succeeded. setData stores all six values and getUrl returns a
 * fixed path. getPostNameValuePair turns the stored values into the request body, and getHttpMode
 * reports 2 here, unlike the query-string requests that report 0. The nested response sets only
 * the inherited success, errorMsg and errorCode fields.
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

public class PayOrderByAdyenRequest implements IxnorixRequest{

    private String mOrderId;
    private String mAdyenEncryptedData;
    private String mCurrencyCode;
    private String cardNo;
    private String cardHolderName;
    private String expirationDate;


    public PayOrderByAdyenRequest(Context context) {

    }

    /**
     * Must run before getPostNameValuePair; fields left unset stay null and are still added as
     * pairs.
     */
    public void setData(String orderId, String adyenEncryptedData, String currencyCode,
                        String cardNo, String cardHolderName, String expirationDate) {
        this.mOrderId = orderId;
        this.mAdyenEncryptedData = adyenEncryptedData;
        this.mCurrencyCode = currencyCode;
        this.cardNo = cardNo;
        this.cardHolderName = cardHolderName;
        this.expirationDate = expirationDate;
    }

    @Override
    public String getUrl() {
        StringBuilder urlBuilder = new StringBuilder();
        // No parameters go in the URL; everything that identifies the order travels in the body.
        urlBuilder.append("pay/adyen");
        return IxnorixSession.getItripRequestHost() + urlBuilder;
    }

    @Override
    public String getPost() {
        // The text body is null because the body is supplied by getPostNameValuePair.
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
        // A new list is built on each call, so values from a later setData call are reflected in
        // the next body.
        List<NameValuePair> post = new ArrayList<NameValuePair>();
        post.add(new BasicNameValuePair("orderId", mOrderId));

        post.add(new BasicNameValuePair("adyenEncryptedData", mAdyenEncryptedData));

        post.add(new BasicNameValuePair("currencyCode", mCurrencyCode));

        post.add(new BasicNameValuePair("cardNo", cardNo));

        post.add(new BasicNameValuePair("cardHolderName", cardHolderName));

        post.add(new BasicNameValuePair("expirationDate", expirationDate));

        return post;
    }

    public final static class PayOrderByAdyenResponse extends IxnorixResponse {

        public PayOrderByAdyenResponse(Context mContext) {
            super(mContext);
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
                // On a true success no payload is read; the reply carries only the flag.
                if (jsonObj.has("success") && jsonObj.getBoolean("success")) {
                    success = jsonObj.getBoolean("success");
                } else {
                    success = false;
                    // A false success must carry a result object with errorMsg and code; if either
                    // is missing, the catch still leaves success false, but the error fields may
                    // be only half set.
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
