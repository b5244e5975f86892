/*
 * Asks "user/update/phone/sendcode" to send a code for a phone number and parses the JSON outcome.
 * setData stores the region code and number, and getPostNameValuePair posts only the non-empty
 * ones. The nested response maps the reply onto the inherited success, errorMsg and errorCode
 * fields.
 */
package com.ixnorix.android.request;

import android.content.Context;
import android.text.TextUtils;

import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UserUpdatePhoneSendCodeRequest implements IxnorixRequest {

    private String mRegionCode;
    private String mPhoneNum;

    public UserUpdatePhoneSendCodeRequest(Context context) {
    }

    @Override
    public String getUrl() {
        String query = "user/update/phone/sendcode";
        String url = IxnorixSession.getItripRequestHost() + query;
        return url;
    }

    @Override
    public String getPost() {
        return null;
    }

    /**
     * Both values are optional here, and an empty one is simply left out of the posted list.
     */
    public void setData(String mRegionCode, String mPhoneNum) {
        this.mRegionCode = mRegionCode;
        this.mPhoneNum = mPhoneNum;
    }

    @Override
    public List<NameValuePair> getPostNameValuePair() {
        List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
        // TextUtils.isEmpty is true for both null and "", so either pair can be dropped; when both
        // are empty the list is empty and the request carries no fields.
        if (!TextUtils.isEmpty(mRegionCode)) {
            nameValues.add(new BasicNameValuePair("phoneRegionCode", mRegionCode));
        }
        if (!TextUtils.isEmpty(mPhoneNum)) {
            nameValues.add(new BasicNameValuePair("phoneNum", mPhoneNum));
        }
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

    public static final class UserUpdatePhoneSendCodeResponse extends IxnorixResponse {
        public UserUpdatePhoneSendCodeResponse(Context context) {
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
                        // The outcome is the boolean in "result"; for example,
                        // {"success":true,"result":true} gives true, while a non-boolean result
                        // throws into the catch.
                        success = jo.getBoolean("result");
                    } else {
                        success =false;
                        // A missing "success" key gives false with no error details; an explicit
                        // false reads errorMsg and code from the "result" object.
                        if(jo.has("success") && !jo.getBoolean("success")){
                            JSONObject error = jo.getJSONObject("result");
                            errorMsg = error.getString("errorMsg");
                            errorCode = error.getInt("code");
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON, or an error object without errorMsg or code, ends as false;
                    // errorMsg may already be set if only code is missing.
                    success = false;
                }
            } else {
                success = false;
            }
        }

    }

}
