/*
 * Binds a phone number and password to the account through "user/sdkBindPhone" and parses the JSON
 * outcome. setData takes the region code, phone number, validation code, password and
 * confirmation, in that order. getPostNameValuePair posts all five, and the nested response sets
 * the inherited success, errorMsg and errorCode fields.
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

public class UserUpdatePhoneFirstByThirdRequest implements IxnorixRequest {

    private String mRegionCode;
    private String mPhoneNum;
    private String mValidatecode;
    private String mPwd;
    private String mConfirmPwd;

    public UserUpdatePhoneFirstByThirdRequest(Context context) {
    }

    @Override
    public String getUrl() {
        String query = "user/sdkBindPhone";
        String url = IxnorixSession.getItripRequestHost() + query;
        return url;
    }

    @Override
    public String getPost() {
        return null;
    }

    /**
     * The password and its confirmation are stored separately and both sent; this class never
     * compares them.
     */
    public void setData(String mRegionCode, String mPhoneNum, String mValidatecode, String mPwd, String mConfirmPwd) {
        this.mRegionCode = mRegionCode;
        this.mPhoneNum = mPhoneNum;
        this.mValidatecode = mValidatecode;
        this.mPwd = mPwd;
        this.mConfirmPwd = mConfirmPwd;
    }

    @Override
    public List<NameValuePair> getPostNameValuePair() {
        List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
        // This endpoint uses the keys "regionCode" and "validateCode", while the update-phone
        // request uses "phoneRegionCode" and "validatecode", so keep each list matched to its own
        // endpoint.
        nameValues.add(new BasicNameValuePair("regionCode", mRegionCode));
        nameValues.add(new BasicNameValuePair("phoneNum", mPhoneNum));
        nameValues.add(new BasicNameValuePair("validateCode", mValidatecode));
        nameValues.add(new BasicNameValuePair("pwd", mPwd));
        nameValues.add(new BasicNameValuePair("confirmPwd", mConfirmPwd));
        // Every pair is added unconditionally, so any field never set is posted as a null value.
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

    public static final class UserUpdatePhoneFirstByThirdResponse extends IxnorixResponse {
        public UserUpdatePhoneFirstByThirdResponse(Context context) {
            super(context);
            mContext = context;
        }

        @Override
        public void parseFrom(byte[] data) {
            // Null or zero-length data skips logging and parsing and records failure.
            if (data != null && data.length != 0) {
                String jsonStr = new String(data);
                LogUtils.d("response", getClass().getName() + ".JsonData=" + jsonStr);
                try {
                    JSONObject jo = new JSONObject(jsonStr);
                    if(jo.has("success") && jo.getBoolean("success")) {
                        // The outcome is the boolean in "result", so
                        // {"success":true,"result":true} gives true and a non-boolean result ends
                        // in the catch.
                        success = jo.getBoolean("result");
                    } else {
                        success =false;
                        // A reply without a "success" key ends as false with the error fields
                        // untouched.
                        if(jo.has("success") && !jo.getBoolean("success")){
                            JSONObject error = jo.getJSONObject("result");
                            errorMsg = error.getString("errorMsg");
                            errorCode = error.getInt("code");
                        }
                    }
                } catch (JSONException e) {
                    // Malformed text, or an error object missing errorMsg or code, also ends as
                    // false.
                    success = false;
                }
            } else {
                success = false;
            }
        }

    }

}
