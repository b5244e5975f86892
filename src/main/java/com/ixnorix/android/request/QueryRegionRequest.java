/*
 * Looks up a city by name at geog/city/locate and parses the reply into city, country and region
 * ids, a city name and an optional home URL. The city name travels only in the name-value pairs,
 * and getHttpMode returns 2 here rather than the 0 returned by the other requests in this package.
 * The response follows the shared pattern. A true success flag fills the city fields, and an
 * explicit false flag fills the inherited error message and code.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取省id
 */
public class QueryRegionRequest implements IxnorixRequest{

    private String cityName;
    public void setData(String cityName){
        this.cityName=cityName;
    }

    public QueryRegionRequest(Context context) {
    }


    @Override
    public String getUrl() {
        // The endpoint carries no query string; cityName is supplied through getPostNameValuePair
        // instead.
        String url="geog/city/locate";
        return IxnorixSession.getItripRequestHost() + url;
    }

    @Override
    public String getPost() {
        return null;
    }

    @Override
    public int getHttpMode() {
        return 2;
    }

    @Override
    public String getPriority() {
        return "high";
    }

    @Override
    public List<NameValuePair> getPostNameValuePair() {
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        // The pair is built on each call from the current field, so setData must run before the
        // request is sent.
        nvps.add(new BasicNameValuePair("cityName", this.cityName));
        return nvps;
    }

    public static final class QueryRegionResponse extends IxnorixResponse {

        /**
         * These ints stay 0 until a successful parse assigns them.
         */
        private int cityId;
        private int countryId;
        private String cityName;
        private int regionId;

        public int getRegionId() {
            return regionId;
        }

        /**
         * homeUrl stays null when the reply omits it.
         */
        private String homeUrl;

        public String getHomeUrl() {
            return homeUrl;
        }

        public QueryRegionResponse(Context context) {
            super(context);
        }

        public int getCityId() {
            return cityId;
        }

        public void setCityId(int cityId) {
            this.cityId = cityId;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }


        public int getCountryId() {
            return countryId;
        }

        public void setCountryId(int countryId) {
            this.countryId = countryId;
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
                    // cityId, countryId, cityName and regionId are all required. If one is
                    // missing, the JSONException is caught, the values read before it stay
                    // assigned and success ends false.
                    JSONObject result = jsonObject.getJSONObject("result");
                    this.cityId = result.getInt("cityId");
                    this.countryId=result.getInt("countryId");
                    this.cityName=result.getString("cityName");
                    this.regionId=result.getInt("regionId");
                    // homeUrl is the only optional key, so it is checked with has before it is
                    // read.
                    if (result.has("homeUrl"))
                        this.homeUrl = result.getString("homeUrl");
                    this.success = true;
                } else {
                    this.success = false;
                    // Error details are read only for an explicit false flag; without a success
                    // key the response fails with its error fields unchanged.
                    if (jsonObject.has("success") && !jsonObject.getBoolean("success")) {
                        JSONObject result = jsonObject.getJSONObject("result");
                        this.errorMsg = result.getString("errorMsg");
                        this.errorCode = result.getInt("code");
                    }
                }
            } catch (JSONException e) {
                // A malformed body, or an error object that lacks errorMsg or code, ends as a
                // plain failure.
                this.success = false;
            }
        }
    }
}
