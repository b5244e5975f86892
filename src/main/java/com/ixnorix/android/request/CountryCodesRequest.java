/*
 * Fetches dialing codes paired with country names from the server and turns the JSON reply into
 * CountryCodeEntity objects. The outer request only supplies URL, priority and mode, with no body.
 * The nested CountryCodesResponse is filled by parseFrom on the raw reply before getCountryCodes
 * is read. A true top-level "success" counts as good even when "result" is absent, null or an
 * empty array.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.CountryCodeEntity;
import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CountryCodesRequest implements HttpRequest {

    public CountryCodesRequest(Context context){
    }

    public void setData(){
    }


    @Override
    public String getUrl() {
        String host = "";
        host = "register/sms/countrycodes";
        return ItripClient.getItripRequestHost() + host;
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


public static final class CountryCodesResponse extends BaseResponse{
    /**
     * Starts empty and only grows through parseFrom, so callers get an empty list rather than null
     * when no codes arrive.
     */
    private ArrayList<CountryCodeEntity> countryCodes = new ArrayList<CountryCodeEntity>();

        public CountryCodesResponse(Context context) {
            super(context);
        }

        public ArrayList<CountryCodeEntity> getCountryCodes() {
        return countryCodes;
    }

    public void setmProducts(ArrayList<CountryCodeEntity> countryCodes) {
        this.countryCodes = countryCodes;
    }

    @Override
    public void parseFrom(byte[] bytes) {
        // An absent or empty body fails without touching the error fields.
        if (bytes == null || bytes.length == 0) {
            this.success = false;

        } else {
            String jsonData = new String(bytes);
            LogUtils.debug("response", this.getClass().getName() + ".JsonData=" + jsonData);
            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                if (jsonObject.has("success")&&jsonObject.getBoolean("success")) {
                    
                    if (jsonObject.has("result") && !jsonObject.isNull("result")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        if (jsonArray.length() != 0) {
                            // Each element needs both phoneCode and countryName. A missing key
                            // throws JSONException, which marks the response failed but keeps the
                            // codes added before it.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                CountryCodeEntity countryCode = new CountryCodeEntity();
                                JSONObject jsonE = jsonArray.getJSONObject(i);
                                countryCode.setPhoneCode(jsonE.getString("phoneCode"));
                                countryCode.setCountryName(jsonE.getString("countryName"));
                                countryCodes.add(countryCode);
                            }
                        }
                    }
                    success = true;
                } else {
                    this.success = false;
                    // Error details are read only when "success" is present and false. The failed
                    // reply's "result" must then be an object with errorMsg and code, otherwise
                    // the catch ends the parse.
                    if (jsonObject.has("success")&&!jsonObject.getBoolean("success")) {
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
}
