/*
 * Requests the promotion icon data from a fixed path on the ItripClient host, with no parameters
 * and a null priority, and parses the reply with Gson. parseFrom first reads the top-level success
 * flag with org.json. On success, when a non-null result key is present, it has Gson map the full
 * reply text onto PromotionIconEntity. On an explicit failure it copies errorMsg and code from
 * result.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.PromotionIconEntity;
import com.ixnorix.android.utils.LogUtils;
import com.google.gson.Gson;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PromotionIconRequest implements HttpRequest {

    @Override
    public String getUrl() {
        return ItripClient.getItripRequestHost() + "app/index/promotionIcon";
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

    public final static class PromotionIconResponse extends BaseResponse {
        /**
         * Stays null unless a successful reply contains a non-null result; a success without
         * result leaves it null while success is still true.
         */
        public PromotionIconEntity promotionIcon;

        public PromotionIconEntity getPromotionIconEntity() {
            return promotionIcon;
        }

        public void setPromotionIconEntity(PromotionIconEntity promotionIcon) {
            this.promotionIcon = promotionIcon;
        }

        public PromotionIconResponse(Context context) {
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
                if (jsonObject.has("success") && jsonObject.getBoolean("success")) {
                    try {
                        if (jsonObject.has("result") && !jsonObject.isNull("result")) {
                            // A new Gson instance is made for each parse; jsonObject.toString()
                            // turns the parsed reply back into text for Gson.
                            Gson gson = new Gson();
                            promotionIcon = gson.fromJson(jsonObject.toString(), PromotionIconEntity.class);
                        }
                        success = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        success = false;
                    }

                } else {

                    success = false;
                    // Only a present and false success flag loads the error message and code.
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
