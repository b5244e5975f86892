/*
 * Searches airports by keyword, with paging, through transfer/airportsearch and deserialises the
 * reply's result array into AirPortEntity objects. setData URL-encodes the keyword once, so getUrl
 * inserts the stored text as it is. On success the airport list is replaced, or stays empty when
 * the reply has no result. Failures follow the shared pattern of flag, error message and code.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.AirPortEntity;
import com.ixnorix.android.utils.JsonUtils;
import com.ixnorix.android.utils.LogUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索机场List
 */
public class SearchAirPortListRequest implements IxnorixRequest {

    /**
     * This holds the already-encoded keyword, not the text the caller passed in.
     */
    private String mKeyWord;
    private int mPage;
    private int mLimit;

    public SearchAirPortListRequest(Context context) {
    }

    public void setData(String keyWord, int page, int limit) {
        // URLEncoder turns a space into a plus sign, so "san jose" becomes "san+jose", whereas
        // Uri.encode in QueryLocatRequest produces %20.
        mKeyWord = URLEncoder.encode(keyWord);
        mPage = page;
        mLimit = limit;
    }

    @Override
    public String getUrl() {
        // For the keyword "san jose", page 1 and limit 20, this builds
        // transfer/airportsearch?searchKey=san+jose&page=1&limit=20.
        String url = "transfer/airportsearch?searchKey=" + mKeyWord + "&page=" + mPage + "&limit=" + mLimit;
        return IxnorixSession.getItripRequestHost() + url;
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

    public static final class SearchAirPortListResponse extends IxnorixResponse {

        /**
         * The list starts empty, so callers get a list even when the reply carried no result.
         */
        private List<AirPortEntity> airports = new ArrayList<AirPortEntity>();

        public List<AirPortEntity> getAirports() {
            return airports;
        }

        public SearchAirPortListResponse(Context context) {
            super(context);
        }

        @Override
        public void parseFrom(byte[] data) {
            if (data == null || data.length == 0) {
                this.success = false;
                return;
            }
            String JsonData = new String(data);
            LogUtils.d("response", this.getClass().getName() + ".JsonData=" + JsonData);
            try {
                JSONObject jsonObject = new JSONObject(JsonData);
                if (jsonObject.has("success") && jsonObject.getBoolean("success")) {
                    // An absent or JSON-null result is a success that keeps the initial empty
                    // list.
                    if (jsonObject.has("result") && !jsonObject.isNull("result")) {
                        String string = jsonObject.getString("result");
                        List<AirPortEntity> vos = JsonUtils.deserializeList(string, AirPortEntity.class);
                        this.airports = vos;
                    }
                    this.success = true;
                } else {
                    this.success = false;
                    // Error details are read only for an explicit false flag; a reply without the
                    // key fails with its error fields unchanged.
                    if (jsonObject.has("success") && !jsonObject.getBoolean("success")) {
                        JSONObject result = jsonObject.getJSONObject("result");
                        this.errorMsg = result.getString("errorMsg");
                        this.errorCode = result.getInt("code");
                    }
                }
            } catch (JSONException e) {
                // The stack trace is printed and the response reports failure; the airport list
                // keeps its earlier contents.
                e.printStackTrace();
                this.success = false;
            }
        }
    }
}
