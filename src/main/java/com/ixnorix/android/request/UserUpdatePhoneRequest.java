/*
 * Changes the account's phone number through "user/update/phone", using a region code, a number
 * and a validation code, and parses the JSON outcome. The values go in through setData and come
 * out as three form pairs. The nested response turns the reply bytes into the inherited success,
 * errorMsg and errorCode fields.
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

public class UserUpdatePhoneRequest implements IxnorixRequest {

    private String mRegionCode;
    private String mPhoneNum;
    private String mValidatecode;

    public UserUpdatePhoneRequest(Context context) {
    }

    @Override
    public String getUrl() {
        String query = "user/update/phone";
        String url = IxnorixSession.getItripRequestHost() + query;
        return url;
    }

    @Override
    public String getPost() {
        return null;
    }

    /**
     * Call this before getPostNameValuePair, which reads the fields at call time and builds a new
     * list on each call.
     */
    public void setData(String mRegionCode, String mPhoneNum, String mValidatecode) {
        this.mRegionCode = mRegionCode;
        this.mPhoneNum = mPhoneNum;
        this.mValidatecode = mValidatecode;
    }

    @Override
    public List<NameValuePair> getPostNameValuePair() {
        List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
        // The keys are sent exactly as spelled here, including the all-lower-case "validatecode".
        nameValues.add(new BasicNameValuePair("phoneRegionCode", mRegionCode));
        nameValues.add(new BasicNameValuePair("phoneNum", mPhoneNum));
        // All three pairs are always added, so a null value is posted as null rather than dropped.
        nameValues.add(new BasicNameValuePair("validatecode", mValidatecode));
        return nameValues;
    }

    @Override
    public int getHttpMode() {
        return 2;
    }

    @Override
    public String getPriority() {
        return "high";
    }

    public static final class UserUpdatePhoneResponse extends IxnorixResponse {
        public UserUpdatePhoneResponse(Context context) {
            super(context);
            mContext = context;
        }

        @Override
        public void parseFrom(byte[] data) {
            // Null or empty data means failure, with nothing logged.
            if (data != null && data.length != 0) {
                String jsonStr = new String(data);
                LogUtils.d("response", getClass().getName() + ".JsonData=" + jsonStr);
                try {
                    JSONObject jo = new JSONObject(jsonStr);
                    if(jo.has("success") && jo.getBoolean("success")) {
                        // The outcome is the boolean in "result"; for example,
                        // {"success":true,"result":false} gives false.
                        success = jo.getBoolean("result");
                    } else {
                        success =false;
                        // Only an explicit false reads the error object; with no "success" key,
                        // success is false and errorMsg and errorCode keep any earlier values.
                        if(jo.has("success") && !jo.getBoolean("success")){
                            JSONObject error = jo.getJSONObject("result");
                            errorMsg = error.getString("errorMsg");
                            errorCode = error.getInt("code");
                        }
                    }
                } catch (JSONException e) {
                    // Type mismatches, such as a non-object error "result", end here as false.
                    success = false;
                }
            } else {
                success = false;
            }
        }

    }

}
