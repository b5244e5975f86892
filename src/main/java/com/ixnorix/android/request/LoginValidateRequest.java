/*
 * Checks the login state against login/validateLogin and parses the reply. The request takes no
 * parameters: it supplies a fixed URL, mode 0 and "high" priority, with neither a body nor form
 * pairs. The nested response decodes the JSON reply and exposes the server's boolean "result"
 * through isLogin. When the server reports failure, it copies the error message and code instead.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.utils.LogUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginValidateRequest implements HttpRequest {

    public LoginValidateRequest(Context context) {
    }

    public void setData() {
    }

    @Override
    public String getUrl() {
        String url;

        url = "login/validateLogin";
        return ItripClient.getItripRequestHost() + url;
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

    public static final class LoginValidateResponse extends BaseResponse {

        private boolean login;

        public boolean isLogin() {
            return login;
        }

        public LoginValidateResponse(Context context) {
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

                    // A missing "success" and a false one both mark failure, but only an explicit
                    // false reads the error details. For example,
                    // {"success":false,"result":{"errorMsg":"expired","code":401}} sets
                    // errorMessage "expired" and errorCode 401, while a body with no "success" key
                    // leaves both untouched.
                    if (!jsonObject.has("success") || !jsonObject.getBoolean("success")) {
                        success = false;

                        if (jsonObject.has("success") && !jsonObject.getBoolean("success")) {
                            resultObject = jsonObject.getJSONObject("result");
                            errorMessage = resultObject.getString("errorMsg");
                            errorCode = resultObject.getInt("code");
                        }

                        return;
                    }

                    // This runs only when "success" is true. A missing or non-boolean "result"
                    // throws and lands in the catch, which leaves login unchanged and success
                    // false.
                    login = jsonObject.getBoolean("result");
                    success = true;
                } catch (JSONException e) {
                    success = false;

                }
            }
        }
    }
}
