/*
 * Checks a code the user entered for a phone number against "user/update/phone/validateCode" and
 * parses the JSON outcome. setData stores the region code, phone number and code.
 * getPostNameValuePair posts the first two only when they are non-empty and always posts the code
 * as "userCode". The nested response sets the inherited success, errorMsg and errorCode fields.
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

public class UserUpdatePhoneValidateCodeRequest implements IxnorixRequest {

    private String mRegionCode;
    private String mPhoneNum;

    private String mCode;

    public UserUpdatePhoneValidateCodeRequest(Context context) {
    }

    @Override
    public String getUrl() {
        String query = "user/update/phone/validateCode";
        String url = IxnorixSession.getItripRequestHost() + query;
        return url;
    }

    @Override
    public String getPost() {
        return null;
    }

    /**
     * The third argument is stored as mCode and posted under the key "userCode".
     */
    public void setData(String mRegionCode, String mPhoneNum, String userCode) {
        this.mRegionCode = mRegionCode;
        this.mPhoneNum = mPhoneNum;
        this.mCode = userCode;
    }

    @Override
    public List<NameValuePair> getPostNameValuePair() {
        List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
        // TextUtils.isEmpty is true for both null and "", so a blank region code or phone number
        // is left out of the list.
        if (!TextUtils.isEmpty(mRegionCode)) {
            nameValues.add(new BasicNameValuePair("phoneRegionCode", mRegionCode));
        }
        if (!TextUtils.isEmpty(mPhoneNum)) {
            nameValues.add(new BasicNameValuePair("phoneNum", mPhoneNum));
        }
        // The code pair is added unconditionally, so an unset code is posted as a null value.
        nameValues.add(new BasicNameValuePair("userCode", mCode));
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

    public static final class UserUpdatePhoneValidateCodeResponse extends IxnorixResponse {
        public UserUpdatePhoneValidateCodeResponse(Context context) {
            super(context);
            mContext = context;
        }

        @Override
        public void parseFrom(byte[] data) {
            // Null or empty data skips logging and parsing and records failure.
            if (data != null && data.length != 0) {
                String jsonStr = new String(data);
                LogUtils.d("response", getClass().getName() + ".JsonData=" + jsonStr);
                try {
                    JSONObject jo = new JSONObject(jsonStr);
                    if(jo.has("success") && jo.getBoolean("success")) {
                        // Here success is taken from the "success" flag itself, so this branch
                        // always yields true and "result" is never read.
                        success = jo.getBoolean("success");
                    } else {
                        success =false;
                        // Only an explicit false reads the error object; with no "success" key the
                        // result is false and the error fields are unchanged.
                        if(jo.has("success") && !jo.getBoolean("success")){
                            JSONObject error = jo.getJSONObject("result");
                            errorMsg = error.getString("errorMsg");
                            errorCode = error.getInt("code");
                        }
                    }
                } catch (JSONException e) {
                    // A non-boolean "success", or an error "result" that is not an object or lacks
                    // errorMsg or code, ends here as false.
                    success = false;
                }
            } else {
                success = false;
            }
        }

    }

}
