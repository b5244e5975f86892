/*
 * Builds the request that sends a city name and a country name to geog/dest/locate on the session
 * host, and parses the JSON reply into a destination name, a spelling and an existDestPage number.
 * setData must run before getUrl, because getUrl reads both fields directly each time it is
 * called. The nested response reads the raw bytes and checks the top-level success flag. It then
 * fills either the destination fields or the inherited error message and code.
 */
package com.ixnorix.android.request;

import android.content.Context;
import android.net.Uri;

import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取城市定位
 */
public class QueryLocatRequest implements IxnorixRequest{
    /**
     * Both values are stored as given. getUrl URL-encodes them into the query string,
     * so a null shows up as the text "null".
     */
    private String cityName;
    private String countryName;
    public void setData(String name,String country){
        this.cityName=name;
        this.countryName=country;
    }


    @Override
    public String getUrl() {
        // Uri.encode percent-encodes each value, so a city of "New York" becomes
        // cityName=New%20York in the query string.
        String url = "geog/dest/locate?cityName="+Uri.encode(this.cityName)+"&countryName="+Uri.encode(this.countryName);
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
        // Only cityName goes into the pair list; countryName reaches the server only through the
        // query string built in getUrl.
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("cityName", this.cityName));
        return nvps;
    }

    public static final class QueryLocatResponse extends IxnorixResponse {
        private String destName;
        private String destSpelling;
        private int existDestPage;


        public QueryLocatResponse(Context context) {
            super(context);
        }

        public String getDestName() {
            return destName;
        }

        public void setDestName(String destName) {
            this.destName = destName;
        }

        public String getDestSpelling() {
            return destSpelling;
        }

        public void setDestSpelling(String destSpelling) {
            this.destSpelling = destSpelling;
        }

        public int getExistDestPage() {
            return existDestPage;
        }

        public void setExistDestPage(int existDestPage) {
            this.existDestPage = existDestPage;
        }

        @Override
        public void parseFrom(byte[] data) {
            // A null or empty body counts as failure and leaves the destination fields and the
            // error fields untouched.
            if (data == null || data.length == 0) {
                this.success = false;
                return;
            }
            // The body is decoded with the platform default charset and logged in full before
            // parsing.
            String JsonData = new String(data);
            LogUtils.d("response", this.getClass().getName() + ".JsonData=" + JsonData);
            try {
                JSONObject jsonObject = new JSONObject(JsonData);
                // A missing or false success key sends control to the else branch. In the true
                // branch all three result keys are required; if one is missing, the keys read
                // before it stay assigned and success ends false.
                if (jsonObject.has("success") && jsonObject.getBoolean("success")) {
                    JSONObject result = jsonObject.getJSONObject("result");
                    this.destName = result.getString("destName");
                    this.destSpelling = result.getString("destSpelling");
                    this.existDestPage = result.getInt("existDestPage");
                    this.success = true;
                } else {
                    this.success = false;
                    // Error details are read only when success is present and false; if the key is
                    // absent, success is false and errorMsg and errorCode keep whatever they held.
                    if (jsonObject.has("success") && !jsonObject.getBoolean("success")) {
                        JSONObject result = jsonObject.getJSONObject("result");
                        this.errorMsg = result.getString("errorMsg");
                        this.errorCode = result.getInt("code");
                    }
                }
            } catch (JSONException e) {
                // Any JSON error, including a result object that lacks errorMsg or code, ends as a
                // plain failure; errorMsg may already be set if only code was missing.
                this.success = false;
            }
        }
    }
}
