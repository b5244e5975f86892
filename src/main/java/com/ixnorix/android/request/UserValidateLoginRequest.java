/*
 * Asks the server whether the current session is still logged in. The request has no parameters,
 * uses mode 0 and returns no form pairs. The response keeps two outcomes apart: success means the
 * server answered, and isLogin holds the server's "result" boolean.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.utils.LogUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UserValidateLoginRequest implements IxnorixRequest {

    public UserValidateLoginRequest(Context context) {
    }

    /**
     * Nothing needs to be set for this request.
     */
    public void setData() {

    }

    @Override
    public String getUrl() {
        String api = "login/validateLogin";
        return IxnorixSession.getItripRequestHost() + api;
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
        // No form body is sent.
        return null;
    }

    public final static class UserValidateLoginResponse extends IxnorixResponse {

        /**
         * False until a reply with "success" true is parsed.
         */
        private boolean isLogin;

        public boolean isLogin() {
            return isLogin;
        }


        public UserValidateLoginResponse(Context context) {
            super(context);
            this.mContext = context;
        }

        @Override
        public void parseFrom(byte[] data) {
            if (data == null || data.length == 0) {
                success = false;
            } else {
                String result = new String(data);
                LogUtils.d("response", this.getClass().getName() + ".JsonData=" + result);
                try {
                    JSONObject jsonData = new JSONObject(result);
                    // Unlike the update responses, success is true even when "result" is false:
                    // {"success":true,"result":false} gives success true and isLogin false.
                    if (jsonData.has("success") && jsonData.getBoolean("success")) {
                        // A non-boolean "result" throws here, before success is set, so the catch
                        // leaves it false and isLogin unchanged.
                        isLogin = jsonData.getBoolean("result");
                        success = true;
                    } else {
                        success = false;
                        // Error fields are filled only for an explicit "success": false.
                        if (jsonData.has("success") && !jsonData.getBoolean("success")) {
                            JSONObject tempResult = jsonData.getJSONObject("result");
                            errorMsg = tempResult.getString("errorMsg");
                            errorCode = tempResult.getInt("code");
                        }
                    }
                } catch (JSONException e) {
                    // A malformed reply or a missing error key ends as failure.
                    success = false;
                }
            }
        }
    }
}
