/*
 * Asks the server to send a verification code by posting region code and phone number to
 * user/update/phone/sendcode in mode 2. setData stores the two values, and getPostNameValuePair
 * turns the non-empty ones into form pairs. The nested response reduces the reply to a success
 * flag, plus the server's error message and code when it reports failure.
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

public class SendPhoneCodeRequest2 implements HttpRequest {

    private String regionCode;
    private String phoneNum;

    public SendPhoneCodeRequest2(Context context) {
    }

    public void setData(String regionCode, String phoneNum) {
        this.regionCode = regionCode;
        this.phoneNum = phoneNum;
    }

    @Override
    public String getUrl() {
        String url;

        url = "user/update/phone/sendcode";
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
        // Null and empty values are left out rather than sent blank. For example, regionCode ""
        // with phoneNum "5550100" yields the single pair phoneNum=5550100. With both empty, the
        // list is empty, not null.
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        if (!TextUtils.isEmpty(regionCode)) {
            // The region code is posted under the key "phoneRegionCode", not "regionCode".
            params.add(new BasicNameValuePair("phoneRegionCode", regionCode));
        }
        if (!TextUtils.isEmpty(phoneNum)) {
            params.add(new BasicNameValuePair("phoneNum", phoneNum));
        }

        return params;
    }

    public static final class SendPhoneCodeResponse extends BaseResponse {
        public SendPhoneCodeResponse(Context context) {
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

                    // An explicit false "success" fills errorMessage and errorCode from the nested
                    // result object. A missing key only sets failure.
                    if (!jsonObject.has("success") || !jsonObject.getBoolean("success")) {
                        success = false;

                        if (jsonObject.has("success") && !jsonObject.getBoolean("success")) {
                            resultObject = jsonObject.getJSONObject("result");
                            errorMessage = resultObject.getString("errorMsg");
                            errorCode = resultObject.getInt("code");
                        }

                        return;
                    }

                    // The final outcome is the "result" boolean, so a true "success" paired with a
                    // false result still fails. A missing result throws and is caught as failure.
                    success = jsonObject.getBoolean("result");
                } catch (JSONException e) {
                    success = false;
                }
            }
        }
    }
}
