/*
 * Builds a GET for the discover catalog and parses the reply into a DiscoverCataLogEntity. The URL
 * is fixed, so an instance can be reused. parseFrom sets success from the top-level success flag
 * and, on failure, copies errorMsg and code out of result.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.DiscoverCataLog.DiscoverCataLogEntity;
import com.ixnorix.android.utils.LogUtils;
import com.google.gson.Gson;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * GET discovery/catalog: the categories and zones of the discover page. It sends no parameters.
 */
public class DiscoverCatalogRequest implements HttpRequest {

    public DiscoverCatalogRequest() {
    }

    @Override
    public String getUrl() {
        return ItripClient.getItripRequestHost() + "discovery/catalog";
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
        return 0;
    }

    @Override
    public String getPriority() {
        return "high";
    }

    public static final class DiscoverCatalogResponse extends BaseResponse {

        /**
         * Gson maps the whole reply, so its fields follow the top-level keys success and result.
         */
        public DiscoverCataLogEntity catalogEntity;

        public DiscoverCatalogResponse(Context context) {
            super(context);
        }

        @Override
        public void parseFrom(byte[] bytes) {
            // A null or empty body fails without touching errorMessage or errorCode.
            if (bytes == null || bytes.length == 0) {
                this.success = false;
                return;
            }
            String jsonData = new String(bytes);
            LogUtils.d("response", this.getClass().getName() + ".JsonData=" + jsonData);
            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                // A non-boolean success value makes getBoolean throw, and the catch then marks
                // failure.
                if (jsonObject.has("success") && jsonObject.getBoolean("success")) {
                    catalogEntity = new Gson().fromJson(jsonData, DiscoverCataLogEntity.class);
                    success = true;
                } else {
                    this.success = false;
                    // Only an explicit false reaches here with error fields; a missing success key
                    // leaves them as they were.
                    if (jsonObject.has("success") && !jsonObject.getBoolean("success")) {
                        // A missing result object or errorMsg throws JSONException, which the
                        // catch turns into plain failure.
                        JSONObject result = jsonObject.getJSONObject("result");
                        errorMessage = result.getString("errorMsg");
                        errorCode = result.getInt("code");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                this.success = false;
            }
        }
    }
}
