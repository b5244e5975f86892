/*
 * Sends card payment details for an order to the pay/adyen path on the host from
 * ItripClient.getItripRequestHost() and reports whether the payment went through. The caller fills
 * all six values through setData before the request is sent. getPostNameValuePair then carries
 * them as form fields, so the URL holds no query and getPost returns null.
 * AdyenPaymentResponse.parseFrom turns the reply bytes into the inherited success, errorMessage
 * and errorCode values.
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

/**
 *  Adyen支付
 */
public class AdyenPaymentRequest implements HttpRequest {

    private String orderId;
    private String adyenEncryptedData;
    private String currencyCode;
    private String cardNo;
    private String cardHolderName;
    private String expirationDate;

    /**
     * The context is not kept; the request holds only what setData stores.
     */
    public AdyenPaymentRequest(Context context) {
    }

    /**
     * Must run before getPostNameValuePair, or each pair is built with a null value.
     */
    public void setData(String orderId, String adyenEncryptedData, String currencyCode, String cardNo, String cardHolderName, String expirationDate) {
        this.orderId = orderId;
        this.adyenEncryptedData = adyenEncryptedData;
        this.currencyCode = currencyCode;
        this.cardNo = cardNo;
        this.cardHolderName = cardHolderName;
        this.expirationDate = expirationDate;
    }

    @Override
    public String getUrl() {
        return ItripClient.getItripRequestHost() + "pay/adyen";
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
        // One pair per stored field, in a fixed order, each keyed by that field's own name.
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("orderId", orderId));
        pairs.add(new BasicNameValuePair("adyenEncryptedData", adyenEncryptedData));
        pairs.add(new BasicNameValuePair("currencyCode", currencyCode));
        pairs.add(new BasicNameValuePair("cardNo", cardNo));
        pairs.add(new BasicNameValuePair("cardHolderName", cardHolderName));
        pairs.add(new BasicNameValuePair("expirationDate", expirationDate));
        return pairs;
    }

    public final static class AdyenPaymentResponse extends BaseResponse {

        public AdyenPaymentResponse(Context context) {
            super(context);
        }

        @Override
        public void parseFrom(byte[] data) {
            // An absent or empty body counts as failure and leaves errorMessage and errorCode as
            // they were.
            if (data == null || data.length == 0) {
                success = false;
            } else {
                // The bytes are decoded with the platform default charset.
                String jsonData = new String(data);
                LogUtils.debug("response", getClass().getName() + ".JsonData=" + jsonData);
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    // Only success set to true reaches this branch; a missing key or false goes to
                    // the else branch.
                    if (jsonObject.has("success") && jsonObject.getBoolean("success")) {
                        success = jsonObject.getBoolean("success");
                    } else {
                        success = false;
                        // Error details are read only when success is explicitly false;
                        // {"success":false,"result":{"errorMsg":"x","code":5}} gives success
                        // false, errorMessage x and errorCode 5.
                        if (jsonObject.has("success") && !jsonObject.getBoolean("success")) {
                            JSONObject resultObject = jsonObject.getJSONObject("result");
                            errorMessage = resultObject.getString("errorMsg");
                            errorCode = resultObject.getInt("code");
                        }
                    }
                } catch (JSONException e) {
                    // A malformed body or a missing result, errorMsg or code ends here; anything
                    // assigned before the throw keeps its value.
                    e.printStackTrace();
                    success = false;
                }
            }
        }

    }

}
