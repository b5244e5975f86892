/*
 * Changes the nickname by posting it to user/update/nickname in mode 2 and reports whether the
 * server accepted it. setData stores the value, and getPostNameValuePair adds it only when it is
 * non-empty. The response turns the reply's "result" boolean into its success flag. When "success"
 * is explicitly false, it copies result.errorMsg and result.code.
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

public class UpdateNicknameRequest implements HttpRequest {
    private String nickname;

    public UpdateNicknameRequest(Context context) {
    }

    public void setData(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public String getUrl() {
        String url;

        url = "user/update/nickname";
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
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // TextUtils.isEmpty treats null and "" alike. So an unset or blank nickname produces an
        // empty list rather than a pair with an empty value.
        if (!TextUtils.isEmpty(nickname)) {
            params.add(new BasicNameValuePair("nickname", nickname));
        }
        return params;
    }

    public static final class UpdateNicknameResponse extends BaseResponse {
        public UpdateNicknameResponse(Context context) {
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

                    // A missing "success" key and a false one both fail, but only the explicit
                    // false reads errorMsg and code from the nested result object.
                    if (!jsonObject.has("success") || !jsonObject.getBoolean("success")) {
                        success = false;

                        if (jsonObject.has("success") && !jsonObject.getBoolean("success")) {
                            resultObject = jsonObject.getJSONObject("result");
                            errorMessage = resultObject.getString("errorMsg");
                            errorCode = resultObject.getInt("code");
                        }

                        return;
                    }

                    // After a true "success", a false or missing "result" still leaves success
                    // false; a missing one does so via the catch.
                    success = jsonObject.getBoolean("result");
                } catch (JSONException e) {
                    success = false;
                }
            }
        }
    }
}
