/*
 * Asks the server how many items are in the shopping cart and parses the reply. The request takes
 * no parameters: getUrl adds a fixed path to the host from ItripClient, and getPost, getPriority
 * and getPostNameValuePair return null. CartItemCountResponse.parseFrom turns the raw bytes into a
 * JSON object. On success it stores shoppingCartItemCount from the result object; on an explicit
 * failure it copies errorMsg and code into the inherited fields.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.utils.LogUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CartItemCountRequest implements HttpRequest {


    @Override
    public String getUrl() {
        return ItripClient.getItripRequestHost() + "productList/getCartItemCount";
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
        return null;
    }

    @Override
    public List<NameValuePair> getPostNameValuePair() {
        return null;
    }

    public final static class CartItemCountResponse extends BaseResponse {
        /**
         * Defaults to 0 and is written only by a successful parse, so a failed parse leaves any
         * earlier value in place.
         */
        public int cartItemCount;

        public CartItemCountResponse(Context context) {
            super(context);
        }

        @Override
        public void parseFrom(byte[] data) {
            if (data == null || data.length == 0) {
                success = false;
                return;
            }
            String JsonData = new String(data);
            LogUtils.debug("response", this.getClass().getName() + ".JsonData=" + JsonData);
            try {
                JSONObject jsonObject = new JSONObject(JsonData);
                // Both checks are needed: a reply with no success key, or with success false,
                // takes the else branch.
                if (jsonObject.has("success") && jsonObject.getBoolean("success")) {
                    // The inner catch also covers a missing result object or count key, so success
                    // ends false and no exception reaches the outer handler.
                    try {
                        JSONObject resultObj = jsonObject.getJSONObject("result");
                        cartItemCount = resultObj.getInt("shoppingCartItemCount");
                        success = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        success = false;
                    }
                } else {
                    success = false;
                    // Error details are read only when success is present and false; a reply
                    // without the key just leaves success false with no message.
                    if (jsonObject.has("success") && !jsonObject.getBoolean("success")) {
                        JSONObject errorObject = jsonObject.getJSONObject("result");
                        errorMessage = errorObject.getString("errorMsg");
                        errorCode = errorObject.getInt("code");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                success = false;
            }
        }
    }
}
