/*
 * Fetches the list of dialing country codes. getUrl joins the session host with a fixed path, and
 * the request carries no body because getPost and getPostNameValuePair return null. The nested
 * response reads the server's JSON reply and builds one CountryCodeEntity from the phoneCode and
 * countryName of each element in the result array. After parseFrom, a caller checks success, reads
 * errorMsg and errorCode on failure, and takes the entries from getCountryCodes.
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

public class CountryCodeListRequest implements IxnorixRequest {
    public CountryCodeListRequest(Context context) {
    }

    /**
     * Takes no arguments and sets nothing, so the URL never depends on caller input.
     */
    public void setData() {

    }

    @Override
    public String getUrl() {
        String url = "register/sms/countrycodes";
        // No separator is inserted, so the URL is the host string followed directly by the path.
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

    public static final class CountryCodeListResponse extends IxnorixResponse {
        /**
         * Starts empty and parseFrom only appends to it, so parsing twice on one instance keeps
         * the entries from both replies.
         */
        private ArrayList<CountryCodeEntity> mCountryCodeList = new ArrayList<CountryCodeEntity>();

        public CountryCodeListResponse(Context context) {
            super(context);
        }

        public ArrayList<CountryCodeEntity> getCountryCodes() {
            return mCountryCodeList;
        }

        /**
         * Replaces the list reference outright, and later parses append to the list passed in
         * here.
         */
        public void setmProducts(ArrayList<CountryCodeEntity> ccList) {
            this.mCountryCodeList = ccList;
        }

        @Override
        public void parseFrom(byte[] data) {
            // A null or zero-length body counts as failure, and no error code or message is set.
            if (data != null && data.length != 0) {
                String jsonData = new String(data);
                LogUtils.d("response", this.getClass().getName() + ".JsonData=" + jsonData);

                try {
                    JSONObject jsonObject = new JSONObject(jsonData);

                    // A missing success key takes the failure branch, but the inner check there
                    // skips reading any error details.
                    if (jsonObject.has("success")
                            && jsonObject.getBoolean("success")) {
                        // get the node 'result', it's a json array
                        if (jsonObject.has("result") && !jsonObject.isNull("result")) {
                            JSONArray jsArray = jsonObject.getJSONArray("result");
                            if (jsArray.length() != 0) {
                                for (int i = 0; i < jsArray.length(); i++) {
                                    CountryCodeEntity countryCode = new CountryCodeEntity();
                                    JSONObject obj = jsArray.getJSONObject(i);
                                    // getString throws JSONException when a key is missing;
                                    // entries added before that element stay in the list even
                                    // though success becomes false.
                                    countryCode.setPhoneCode(obj.getString("phoneCode"));
                                    countryCode.setCountryName(obj.getString("countryName"));
                                    mCountryCodeList.add(countryCode);
                                }
                            }
                        }

                        // Success is set even when result is absent, null or an empty array, which
                        // leaves the list empty.
                        this.success = true;
                    } else {
                        this.success = false;
                        if (jsonObject.has("success") && !jsonObject.getBoolean("success")) {
                            // On failure, result must be an object with errorMsg and an integer
                            // code; anything else throws, and the handler records the failure
                            // without details.
                            JSONObject error = jsonObject.getJSONObject("result");
                            this.errorMsg = error.getString("errorMsg");
                            this.errorCode = error.getInt("code");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    this.success = false;
                }
            } else {
                this.success = false;
            }
        }
    }
}
