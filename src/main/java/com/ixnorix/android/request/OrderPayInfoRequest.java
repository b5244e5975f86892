package com.ixnorix.android.request;

import android.content.Context;
import android.text.TextUtils;

import com.ixnorix.android.phone.provider.entity.PaymentWay;
import com.ixnorix.android.utils.JsonUtils;
import com.ixnorix.android.utils.LogUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads cash desk data for an order: amount, currency and payment methods, optionally in a chosen
 * currency.
 */
public class OrderPayInfoRequest implements IxnorixRequest {


    private long mOrderId;
    private String mCurrencyCode;

    public OrderPayInfoRequest(Context context) { }

    public void setData(long mOrderId, String currencyCode) {
        this.mOrderId = mOrderId;
        this.mCurrencyCode = currencyCode;
    }

    @Override
    public String getUrl() {
        // For example, setData(123, "USD") gives "pay/cashDesk?orderId=123&currencyId=USD".
        // setData(123, null) or an empty code gives "pay/cashDesk?orderId=123".
        StringBuilder sb = new StringBuilder("pay/cashDesk?");
        sb.append("orderId=").append(mOrderId); // 订单id
        // The code passed to setData is sent under the key currencyId, and only when it is
        // non-empty.
        if(!TextUtils.isEmpty(mCurrencyCode)){
            sb.append("&currencyId=").append(mCurrencyCode); // 选中的货币code
        }
        // 请求链接
        return IxnorixSession.getItripRequestHost() + sb.toString();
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


    public static final class OrderPayInfoResponse extends IxnorixResponse {
        private String showMessage;
        // 支付方式List
        private List<PaymentWay> paymentWay;
        private String symbol;
        /**
         * Boxed, so it stays null when payAmount is missing or null. Unboxing it then throws
         * NullPointerException.
         */
        private Double price;
        private boolean useSdk; // 是否使用SDK
        /**
         * Defaults to true, so a response without canSwitch allows switching.
         */
        private boolean isCanSwitch = true; // 是否能切换货币
        private String currencyName;
        private String currencyId;
        private String currencyCode;

        public boolean isUseSdk() {
            return useSdk;
        }
        public String getCurrencyId() {
            return currencyId;
        }

        public OrderPayInfoResponse(Context context) {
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
            return isCanSwitch;
        }

        @Override
        public void parseFrom(byte[] result) {
            if (result != null && result.length != 0) {
                String jsonData = new String(result);
                LogUtils.d("response", getClass().getName() + ".JsonData=" + jsonData);
                try {
                    JSONObject dataJson = new JSONObject(jsonData);

                    if (dataJson.has("success")
                            && dataJson.getBoolean("success")) {
                        //解析响应体
                        if (dataJson.has("result") && !dataJson.isNull("result")) {
                            JSONObject resultbody = dataJson.getJSONObject("result");
                            // cashDesk and its currency object are both required. If either is
                            // missing or not an object, the parse fails with success false.
                            JSONObject objCashDesk = resultbody.getJSONObject("cashDesk");
                            JSONObject objCurrency = objCashDesk.getJSONObject("currency");
                            // 确认paymentTypeList为数组，否则抛出JSONException
                            objCashDesk.getJSONArray("paymentTypeList");
                            // symbol and payAmount skip explicit nulls.
                            if(objCurrency.has("symbol") && !objCurrency.isNull("symbol")){
                               symbol = objCurrency.getString("symbol");
                            }
                            if(objCashDesk.has("payAmount") && !objCashDesk.isNull("payAmount")){
                                price = objCashDesk.getDouble("payAmount");
                            }

                            // canSwitch and useSdk only test has(), not isNull(). For canSwitch
                            // and useSdk, an explicit null makes getBoolean throw. Values read
                            // before that point stay set while success ends false.
                            if(objCashDesk.has("showMessage") && !objCashDesk.isNull("showMessage")){
                                showMessage = objCashDesk.getString("showMessage");
                            }
                            if(objCashDesk.has("canSwitch")){
                                isCanSwitch = objCashDesk.getBoolean("canSwitch");
                            }
                            if(objCashDesk.has("useSdk")){
                                useSdk = objCashDesk.getBoolean("useSdk");
                            }
                            if(objCurrency.has("code") && !objCurrency.isNull("code")){
                                currencyCode = objCurrency.getString("code");
                            }
                            if(objCurrency.has("currencyId") && !objCurrency.isNull("currencyId")){
                                currencyId = objCurrency.getString("currencyId");
                            }
                            if(objCurrency.has("currencyName") && !objCurrency.isNull("currencyName")){
                                currencyName = objCurrency.getString("currencyName");
                            }
                            // Always true when reached, because paymentTypeList was already
                            // checked to be an array above. Its JSON text is mapped into
                            // PaymentWay items.
                            if(objCashDesk.has("paymentTypeList")){
                                String paymentTypeStr = objCashDesk.getString("paymentTypeList");
                                paymentWay = JsonUtils.deserializeList(paymentTypeStr, PaymentWay.class);
                            }
                        }
                        // Also reached when result is missing or null. Every field then keeps its
                        // default: nulls, useSdk false and isCanSwitch true.
                        success = true;
                    } else {
                        success = false;
                        if (dataJson.has("success")) {
                            // This local shadows the field. The error body must be an object with
                            // errorMsg and code.
                            boolean success = dataJson.getBoolean("success");
                            if (!success) {
                                JSONObject errorBody = dataJson.getJSONObject("result");
                                errorMsg = errorBody.getString("errorMsg");
                                errorCode = errorBody.getInt("code");
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    success = false;
                }
            } else {
                success = false;
            }
        }
    }

}
