/*
 * Requests the data tied to a paid order from the orderShare/req endpoint and maps the reply's
 * result onto a PaySuccessEntity. setData supplies the order id that getUrl places in the query.
 * The nested response deserializes result through JsonUtils and exposes it with getPaySuccessData,
 * alongside the inherited success and error fields.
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

public class PaySuccessRequest implements IxnorixRequest {

    private String orderId;

    public PaySuccessRequest(Context context) {

    }

    public void setData(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public String getUrl() {
        StringBuilder urlBuilder = new StringBuilder();
        // The string order id is appended as-is, with no URL encoding; a null id yields
        // orderId=null.
        urlBuilder.append("orderShare/req?")
                .append("orderId=").append(orderId);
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

    public final static class PaySuccessResponse extends IxnorixResponse {
        /**
         * Stays null when the reply succeeds without a result, so callers check it before use.
         */
        private PaySuccessEntity paySuccessData;

        public PaySuccessResponse(Context mContext) {
            super(mContext);

        }

        public PaySuccessEntity getPaySuccessData() {
            return paySuccessData;
        }

        @Override
        public void parseFrom(byte[] data) {
            // Empty input fails before any parsing or logging.
            if (data == null || data.length == 0) {
                success = false;
                return;
            }
            String jsonData = new String(data);
            LogUtils.d("response", this.getClass().getName() + ".JsonData=" + jsonData);
            try {
                JSONObject jsonObj = new JSONObject(jsonData);
                if (jsonObj.has("success") && jsonObj.getBoolean("success")) {
                    // A missing or JSON-null result still counts as success; only the entity is
                    // left null.
                    if (jsonObj.has("result") && !jsonObj.isNull("result")) {
                        String result=jsonObj.getString("result");
                        // The result is kept as raw text and mapped onto PaySuccessEntity by
                        // JsonUtils.
                        paySuccessData= JsonUtils.deserialize(result,PaySuccessEntity.class);
                    }
                    success = true;
                } else {
                    success = false;
                    // Error details come from a result object that holds errorMsg and code; a
                    // reply with no success key fails with none of them set.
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
