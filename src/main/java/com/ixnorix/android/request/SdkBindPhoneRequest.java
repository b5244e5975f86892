/*
 * Binds a phone number by posting region code, number, verification code and two password fields
 * to user/sdkBindPhone in mode 2. setData must run first, because getPostNameValuePair builds a
 * fresh list from the stored fields on every call. The response takes the server's boolean
 * "result" as the outcome. So a reply whose "success" is true can still count as failed.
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

public class SdkBindPhoneRequest implements HttpRequest {

    private String regionCode;
    private String phoneNum;
    private String validateCode;
    private String pwd;
    private String confirmPwd;

    public SdkBindPhoneRequest(Context context) {
    }

    /**
     * Only stores the values. They are read when getPostNameValuePair runs, so a later setData
     * call changes the next parameter list built.
     */
    public void setData(String regionCode, String phoneNum, String validateCode, String pwd, String confirmPwd) {
        this.regionCode = regionCode;
        this.phoneNum = phoneNum;
        this.validateCode = validateCode;
        this.pwd = pwd;
        this.confirmPwd = confirmPwd;
    }

    @Override
    public String getUrl() {
        String url;

        url = "user/sdkBindPhone";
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
        // All five pairs are added in this fixed order even when a field is null or empty. The two
        // password fields are sent as given, without comparing them.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("regionCode", regionCode));
        params.add(new BasicNameValuePair("phoneNum", phoneNum));
        params.add(new BasicNameValuePair("validateCode", validateCode));
        params.add(new BasicNameValuePair("pwd", pwd));
        params.add(new BasicNameValuePair("confirmPwd", confirmPwd));
        return params;
    }

    public static final class SdkBindPhoneResponse extends BaseResponse {
        public SdkBindPhoneResponse(Context context) {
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
                    // missing key just sets failure and returns.
                    if (!jsonObject.has("success") || !jsonObject.getBoolean("success")) {
                        success = false;

                        if (jsonObject.has("success") && !jsonObject.getBoolean("success")) {
                            resultObject = jsonObject.getJSONObject("result");
                            errorMessage = resultObject.getString("errorMsg");
                            errorCode = resultObject.getInt("code");
                        }

                        return;
                    }

                    // Once "success" is true, the outcome is the "result" boolean. For example,
                    // {"success":true,"result":false} ends with success false while errorMessage
                    // and errorCode stay as they were.
                    success = jsonObject.getBoolean("result");
                } catch (JSONException e) {
                    success = false;
                }
            }
        }
    }
}
