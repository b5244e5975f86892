/*
 * Builds the cash-desk query for one order and turns its JSON reply into the amount, currency,
 * product ids and payment types to show. A caller stores the order id and an optional currency
 * with setData before the client reads getUrl; the mode, priority and null post bodies are fixed.
 * CashDeskResponse.parseFrom reads the success/result envelope and pulls most values from
 * result.cashDesk and its currency object. On an unsuccessful envelope it copies errorMsg and code
 * from result instead.
 */
package com.ixnorix.android.request;

import android.content.Context;
import android.text.TextUtils;

import com.ixnorix.android.phone.provider.entity.PaymentWay;
import com.ixnorix.android.utils.JsonUtils;
import com.ixnorix.android.utils.LogUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CashDeskRequest implements HttpRequest {

    /**
     * orderId and currencyId hold 0 and null until setData runs, so getUrl before setData sends
     * orderId=0 with no currency.
     */
    private long orderId;
    private String currencyId;

    public CashDeskRequest(Context context) {
    }

    public void setData(long orderId, String currencyId) {
        this.orderId = orderId;
        this.currencyId = currencyId;
    }

    @Override
    public String getUrl() {
        StringBuilder sbf = new StringBuilder();
        // Example: orderId 42 and currencyId "7" give "pay/cashDesk?orderId=42&currencyId=7" after
        // the host prefix.
        sbf.append("pay/cashDesk").append("?orderId=").append(orderId);
        // TextUtils.isEmpty is true for both null and "", so either value drops the currencyId
        // parameter while orderId is still sent.
        if (!TextUtils.isEmpty(currencyId)) {
            sbf.append("&currencyId=").append(currencyId);
        }
        // The relative path is prefixed with the host string ItripClient returns.
        return ItripClient.getItripRequestHost() + sbf.toString();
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
        // 0 is the mode every request here returns when its post bodies are null.
        return 0;
    }

    @Override
    public String getPriority() {
        return "high";
    }

    public static final class CashDeskResponse extends BaseResponse {
        private String[] productIds;
        private String symbol;
        /**
         * Boxed so it stays null when payAmount is missing or JSON null, rather than reading as 0.
         */
        private Double price;
        private String showMessage;
        private boolean useSdk;

        public boolean isUseSdk() {
            return useSdk;
        }

        public String[] getProductIds() {
            return productIds;
        }

        public void setProductIds(String[] productIds) {
            this.productIds = productIds;
        }

        private List<PaymentWay> paymentWay;
        private String currencyName;
        private String currencyCode;
        /**
         * Starts true and keeps that value when the reply has no canSwitch key.
         */
        private boolean canSwitch = true;
        private String currencyId;


        public String getCurrencyId() {
            return currencyId;
        }

        public CashDeskResponse(Context context) {
            super(context);

        }

        public String getShowMessage() {
            return showMessage;
        }

        public String getSymbol() {
            return symbol;
        }

        public Double getPrice() {
            return price;
        }

        public List<PaymentWay> getPaymentWay() {
            return paymentWay;
        }

        public String getCurrencyName() {
            return currencyName;
        }

        public String getCurrencyCode() {
            return currencyCode;
        }

        public boolean isCanSwitch() {
            return canSwitch;
        }

        @Override
        public void parseFrom(byte[] data) {
            // A null or zero-length body counts as failure with no parsing.
            if (data != null && data.length != 0) {
                // The bytes are decoded with the platform default charset.
                String jsonData = new String(data);
                LogUtils.d("response", this.getClass().getName() + ".JsonData="
                        + jsonData);
                try {
                    JSONObject json = new JSONObject(jsonData);
                    if (json.has("success") && json.getBoolean("success")) {
                        if (json.has("result") && !json.isNull("result")) {
                            // result.cashDesk, its currency object and paymentTypeList are read
                            // with the throwing getters before any field is assigned, so a reply
                            // missing any of them ends in the catch with success false and no
                            // field changed.
                            JSONObject jsonResult = json.getJSONObject("result");

                            JSONObject jsonCashDesk = jsonResult
                                    .getJSONObject("cashDesk");

                            JSONObject jsonCurrency = jsonCashDesk
                                    .getJSONObject("currency");

                            JSONArray paymentTypeList = jsonCashDesk
                                    .getJSONArray("paymentTypeList");
                            // productIds comes from result, not from cashDesk; e.g. ["a","b"]
                            // gives a two-element array, each read with getString.
                            if (jsonResult.has("productIds") && !jsonResult.isNull("productIds")) {
                                JSONArray jsonArray = jsonResult.getJSONArray("productIds");
                                productIds = new String[jsonArray.length()];
                                for (int i = 0; i < productIds.length; i++) {
                                    productIds[i] = jsonArray.getString(i);
                                }
                            }
                            if (jsonCurrency.has("symbol")
                                    && !jsonCurrency.isNull("symbol")) {
                                symbol = jsonCurrency.getString("symbol");
                            }
                            if (jsonCashDesk.has("payAmount")
                                    && !jsonCashDesk.isNull("payAmount")) {
                                price = jsonCashDesk.getDouble("payAmount");
                            }
                            // These keys are checked with has() only, unlike symbol and payAmount,
                            // so a JSON null for canSwitch or useSdk makes getBoolean throw; the
                            // catch then sets success false while fields parsed earlier keep their
                            // new values.
                            if (jsonCashDesk.has("showMessage")) {
                                showMessage = jsonCashDesk.getString("showMessage");
                            }
                            if (jsonCashDesk.has("canSwitch")) {
                                canSwitch = jsonCashDesk.getBoolean("canSwitch");
                            }

                            if (jsonCashDesk.has("useSdk")) {
                                useSdk = jsonCashDesk.getBoolean("useSdk");
                            }
                            if (jsonCurrency.has("code")) {
                                currencyCode = jsonCurrency.getString("code");
                            }
                            if (jsonCurrency.has("currencyId")) {
                                currencyId = jsonCurrency.getString("currencyId");
                            }
                            if (jsonCurrency.has("currencyName")) {
                                currencyName = jsonCurrency.getString("currencyName");
                            }
                            if (jsonCashDesk.has("paymentTypeList")) {
                                // The array's JSON text is handed to JsonUtils.deserializeList,
                                // which builds the PaymentWay list.
                                paymentWay = JsonUtils.deserializeList(
                                        jsonCashDesk.getString("paymentTypeList"),
                                        PaymentWay.class);
                            }

                        }
                        // Also reached when result is missing or null, so success can be true with
                        // every field at its default.
                        this.success = true;
                    } else {
                        this.success = false;

                        // The else branch also runs when success is absent, and then no error
                        // fields are read; when success is false but result lacks errorMsg or
                        // code, the getter throws and the catch keeps success false.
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
