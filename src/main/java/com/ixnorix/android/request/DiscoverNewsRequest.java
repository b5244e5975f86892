/*
 * Builds a GET for one page of discover articles from six values set by setData and parses the
 * reply into a DiscoverNewsEntity. getUrl encodes the keyword at call time, so setData must come
 * first. parseFrom uses the same success and error rules as the banners and catalog requests.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.DiscoverNewsEntity.DiscoverNewsEntity;
import com.ixnorix.android.utils.LogUtils;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * GET discovery/news: one page of articles, filtered by keyword, catalog and destination and sorted
 * by sortId. The keyword is URL-encoded.
 */
public class DiscoverNewsRequest implements HttpRequest {

    private int page;
    private int limit;
    /**
     * May be null, in which case getUrl sends an empty keyword parameter.
     */
    private String keyword;
    private int catalogId;
    private int destId;
    private int sortId;

    public DiscoverNewsRequest() {
    }

    public void setData(int page, int limit, String keyword, int catalogId, int destId, int sortId) {
        this.page = page;
        this.limit = limit;
        this.keyword = keyword;
        this.catalogId = catalogId;
        this.destId = destId;
        this.sortId = sortId;
    }

    @Override
    public String getUrl() {
        // Stays empty if encoding fails, though UTF-8 is a charset every Java platform must
        // support.
        String key = "";
        if (keyword != null) {
            try {
                // URLEncoder writes a space as + and other reserved characters as %XX: keyword "a
                // b&c" becomes a+b%26c.
                key = URLEncoder.encode(keyword, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // setData(1, 20, null, 3, 0, 1) yields
        // discovery/news?page=1&limit=20&keyword=&catalogId=3&destId=0&sortId=1.
        return ItripClient.getItripRequestHost() + "discovery/news?page=" + page + "&limit=" + limit
                + "&keyword=" + key + "&catalogId=" + catalogId + "&destId=" + destId + "&sortId=" + sortId;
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

    public static final class DiscoverNewsResponse extends BaseResponse {

        /**
         * Gson maps the whole reply, so its fields follow the top-level keys success and result.
         */
        public DiscoverNewsEntity newsEntity;

        public DiscoverNewsResponse(Context context) {
            super(context);
        }

        @Override
        public void parseFrom(byte[] bytes) {
            // A null or empty body fails without error fields.
            if (bytes == null || bytes.length == 0) {
                this.success = false;
                return;
            }
            String jsonData = new String(bytes);
            LogUtils.d("response", this.getClass().getName() + ".JsonData=" + jsonData);
            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                // On the failure paths, success false with a result object sets errorMessage and
                // errorCode, while a missing success key or bad JSON only clears success.
                if (jsonObject.has("success") && jsonObject.getBoolean("success")) {
                    newsEntity = new Gson().fromJson(jsonData, DiscoverNewsEntity.class);
                    success = true;
                } else {
                    this.success = false;
                    if (jsonObject.has("success") && !jsonObject.getBoolean("success")) {
                        JSONObject result = jsonObject.getJSONObject("result");
                        // errorMsg is read first, so if code is missing the message is kept while
                        // the catch marks failure.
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
