/*
 * Changes the account phone number by posting region code, number and verification code to
 * user/update/phone in mode 2. setData stores the three values, and getPostNameValuePair reads
 * them each time it is called. The response sets its success flag from the reply's "result"
 * boolean. It reads the error message and code only when "success" is explicitly false.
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

public class UpdatePhoneRequest implements HttpRequest {

    private String regionCode;
    private String phoneNum;
    private String validateCode;

    public UpdatePhoneRequest(Context context) {
    }

    public void setData(String regionCode, String phoneNum, String validateCode) {
        this.regionCode = regionCode;
        this.phoneNum = phoneNum;
        this.validateCode = validateCode;
    }

    @Override
    public String getUrl() {
        String url;

        url = "user/update/phone";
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
        // All three pairs are added even when a value is null or empty. The keys are
        // "phoneRegionCode" and the lower-case "validatecode", which differ from the field names.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("phoneRegionCode", regionCode));
        params.add(new BasicNameValuePair("phoneNum", phoneNum));
        params.add(new BasicNameValuePair("validatecode", validateCode));
        return params;
    }

    public static final class UpdatePhoneResponse extends BaseResponse {
        public UpdatePhoneResponse(Context context) {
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
                    // body lacking "success" just fails and returns.
                    if (!jsonObject.has("success") || !jsonObject.getBoolean("success")) {
                        success = false;

                        if (jsonObject.has("success") && !jsonObject.getBoolean("success")) {
                            resultObject = jsonObject.getJSONObject("result");
                            errorMessage = resultObject.getString("errorMsg");
                            errorCode = resultObject.getInt("code");
                        }

                        return;
                    }

                    // With "success" true, a false "result" still yields failure. Malformed JSON
                    // or a missing key ends in the catch with success false.
                    success = jsonObject.getBoolean("result");
                } catch (JSONException e) {
                    success = false;
                }
            }
        }
    }
}
