/*
 * Fetches the list of currencies from a fixed path on the session host and sends no body. The
 * nested response checks the reply's success flag. On success it hands the result text to
 * JsonUtils, which returns a list of CurrencyEntity. On failure it reads errorMsg and errorCode
 * from the result object. Callers read success after parseFrom and then use getCurrencyList.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.CurrencyEntity;
import com.ixnorix.android.utils.JsonUtils;
import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CurrencyListRequest implements IxnorixRequest {
    public CurrencyListRequest(Context context) {
    }

    /**
     * Takes no input; the URL is the same on every call.
     */
    public void setData() {

    }

    public String getUrl() {
        String url = "order/currencylist";

        // Path and host are joined with no separator added.
        return IxnorixSession.getItripRequestHost() + url;
    }

    public String getPost() {
        return null;
    }

    public int getHttpMode() {
        return 0;
    }

    public String getPriority() {
        return "high";
    }

    public List<NameValuePair> getPostNameValuePair() {
        return null;
    }

    public static final class CurrencyListResponse extends IxnorixResponse {
        /**
         * Stays as this empty list when the reply has no usable result, so getCurrencyList never
         * returns the initial null-free default replaced by nothing.
         */
        private List<CurrencyEntity> currencyList = new ArrayList<CurrencyEntity>();

        public CurrencyListResponse(Context context) {
            super(context);
        }

        /**
         * Returns whatever list parseFrom stored last, or the initial empty list.
         */
        public List<CurrencyEntity> getCurrencyList() {
            return currencyList;
        }

        public void parseFrom(byte[] data) {
            // A null or zero-length body fails without any error code or message.
            if (data != null && data.length != 0) {
                String jsonData = new String(data);
                LogUtils.d("response", this.getClass().getName() + ".JsonData=" + jsonData);
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    // A missing success key takes the failure branch but skips reading error
                    // details.
                    if (jsonObject.has("success")
                            && jsonObject.getBoolean("success")) {
                        if (jsonObject.has("result") && !jsonObject.isNull("result")) {
                            String result = jsonObject.getString("result");
                            // The whole list is replaced with what JsonUtils returns, so
                            // repeated parses do not accumulate. getString on an array yields its
                            // JSON text.
                            currencyList = JsonUtils.deserializeList(result, CurrencyEntity.class);
                        }
                        // Set even when result is absent or null, leaving the earlier list in
                        // place.
                        this.success = true;
                    } else {
                        this.success = false;
                        if (jsonObject.has("success") && !jsonObject.getBoolean("success")) {
                            // The failure reply's result must be an object; otherwise
                            // getJSONObject throws and the handler records failure only.
                            JSONObject error = jsonObject.getJSONObject("result");
                            this.errorMsg = error.getString("errorMsg");
                            this.errorCode = error.getInt("code");
                        }
                    }
                } catch (JSONException e) {
                    // Any parse error, including one raised inside the error-detail reads, ends as
                    // a bare failure.
                    e.printStackTrace();
                    this.success = false;
                }
            } else {
                this.success = false;
            }
        }
    }
}
