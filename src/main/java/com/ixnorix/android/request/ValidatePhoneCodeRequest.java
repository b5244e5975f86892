/*
 * Checks a user-entered verification code for a phone number by posting region code, number and
 * the code to user/update/phone/validateCode in mode 2. setData stores the three values, and
 * getPostNameValuePair turns them into form pairs, skipping a blank region code or number. The
 * response reduces the reply to a success flag, plus the server's error message and code on an
 * explicit failure.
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

public class ValidatePhoneCodeRequest implements HttpRequest {

    private String regionCode;
    private String phoneNum;
    private String userCode;

    public ValidatePhoneCodeRequest(Context context) {
    }

    public void setData(String regionCode, String phoneNum, String userCode) {
        this.regionCode = regionCode;
        this.phoneNum = phoneNum;
        this.userCode = userCode;
    }

    @Override
    public String getUrl() {
        String url;

        url = "user/update/phone/validateCode";
        return ItripClient.getItripRequestHost() + url;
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
        // regionCode and phoneNum are dropped when null or empty, but userCode is always added.
        // For example, ("", "5550100", "1234") yields phoneNum=5550100 and userCode=1234.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        if (!TextUtils.isEmpty(regionCode)) {
            params.add(new BasicNameValuePair("phoneRegionCode", regionCode));
        }
        if (!TextUtils.isEmpty(phoneNum)) {
            params.add(new BasicNameValuePair("phoneNum", phoneNum));
        }
        params.add(new BasicNameValuePair("userCode", userCode));

        return params;
    }

    public static final class ValidatePhoneCodeResponse extends BaseResponse {
        public ValidatePhoneCodeResponse(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public void parseFrom(byte[] bytes) {
            if (bytes == null || bytes.length == 0) {
                success = false;
            } else {
                String jsonString = new String(bytes);
                LogUtils.debug("response", getClass().getName() + ".JsonData=" + jsonString);
                JSONObject jsonObject = null;
                JSONObject resultObject = null;
                try {
                    jsonObject = new JSONObject(jsonString);

                    // Only an explicit false "success" reads result.errorMsg and result.code. A
                    // missing key just fails and returns.
                    if (!jsonObject.has("success") || !jsonObject.getBoolean("success")) {
                        success = false;

                        if (jsonObject.has("success") && !jsonObject.getBoolean("success")) {
                            resultObject = jsonObject.getJSONObject("result");
                            errorMessage = resultObject.getString("errorMsg");
                            errorCode = resultObject.getInt("code");
                        }

                        return;
                    }

                    // This branch runs only when "success" is true, so reading it again stores
                    // true. The reply's "result" is not consulted.
                    success = jsonObject.getBoolean("success");
                } catch (JSONException e) {
                    success = false;

                }
            }
        }
    }
}
