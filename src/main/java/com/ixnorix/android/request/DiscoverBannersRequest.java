/*
 * Builds a GET for one page of discover banners and parses the reply. The caller sets page and
 * limit with setData before getUrl is read, because getUrl reads them at that point. The response
 * class then decides success from the top-level success flag and maps the full text with Gson.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.DiscoverBannersEntity.DiscoversBannersEntity;
import com.ixnorix.android.utils.LogUtils;
import com.google.gson.Gson;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * GET discovery/banners?page=&limit=: the main, activity and topic banners and the tags of the
 * discover page.
 */
public class DiscoverBannersRequest implements HttpRequest {

    /**
     * page and limit default to 0 if setData is never called.
     */
    private int page;
    private int limit;

    public DiscoverBannersRequest() {
    }

    public void setData(int page, int limit) {
        this.page = page;
        this.limit = limit;
    }

    @Override
    public String getUrl() {
        // setData(2, 10) gives discovery/banners?page=2&limit=10 after the host.
        return ItripClient.getItripRequestHost() + "discovery/banners?page=" + page + "&limit=" + limit;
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

    public static final class DiscoverBannersResponse extends BaseResponse {

        /**
         * Gson maps the whole reply, so its fields follow the top-level keys success and result.
         */
        public DiscoversBannersEntity bannersEntity;

        public DiscoverBannersResponse(Context context) {
            super(context);
        }

        @Override
        public void parseFrom(byte[] bytes) {
            // A null or empty body counts as failure, with no error fields set.
            if (bytes == null || bytes.length == 0) {
                this.success = false;
                return;
            }
            String jsonData = new String(bytes);
            LogUtils.d("response", this.getClass().getName() + ".JsonData=" + jsonData);
            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                // The success key must be present and true; a reply without it fails silently and
                // leaves errorMessage and errorCode untouched.
                if (jsonObject.has("success") && jsonObject.getBoolean("success")) {
                    bannersEntity = new Gson().fromJson(jsonData, DiscoversBannersEntity.class);
                    success = true;
                } else {
                    this.success = false;
                    if (jsonObject.has("success") && !jsonObject.getBoolean("success")) {
                        JSONObject result = jsonObject.getJSONObject("result");
                        // errorMessage is set before the code is read, so a result with errorMsg
                        // but no code keeps the message while the JSONException path marks
                        // failure.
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
