/*
 * Posts a new nickname to "user/update/nickname" and parses whether the change succeeded. setData
 * stores the name, getPostNameValuePair builds the form list from it, and the nested response maps
 * the JSON reply onto the inherited success, errorMsg and errorCode fields.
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

/**
 * 修改用户昵称
 */
public class UserUpdateNickNameRequest implements IxnorixRequest {

    private String mNickName;

    public UserUpdateNickNameRequest(Context context) {
    }

    @Override
    public String getUrl() {
        String query = "user/update/nickname";
        String url = IxnorixSession.getItripRequestHost() + query;
        return url;
    }

    @Override
    public String getPost() {
        return null;
    }

    /**
     * Only stores the value; it takes effect when getPostNameValuePair is next called.
     */
    public void setData(String nickname) {
        mNickName = nickname;
    }

    @Override
    public List<NameValuePair> getPostNameValuePair() {
        List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
        // TextUtils.isEmpty is true for both null and "", so an unset or blank nickname gives an
        // empty list and the request carries no fields.
        if (!TextUtils.isEmpty(mNickName)) {
            // The key here is all lower case, "nickname", unlike the "nickName" key in the
            // password request.
            nameValues.add(new BasicNameValuePair("nickname", mNickName));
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

    public static final class UserUpdateNickNameResponse extends IxnorixResponse {
        public UserUpdateNickNameResponse(Context context) {
            super(context);
            mContext = context;
        }

        @Override
        public void parseFrom(byte[] data) {
            if (data != null && data.length != 0) {
                // The full reply text is logged under the "response" tag, prefixed with this class
                // name, before parsing.
                String jsonStr = new String(data);
                LogUtils.d("response", getClass().getName() + ".JsonData=" + jsonStr);
                try {
                    JSONObject jo = new JSONObject(jsonStr);
                    if(jo.has("success") && jo.getBoolean("success")) {
                        // The outcome comes from "result", not from the "success" flag, so a true
                        // flag with a false result still reports failure.
                        success = jo.getBoolean("result");
                    } else {
                        success =false;
                        // Error details are read only on an explicit false; a missing "success"
                        // key leaves them unchanged.
                        if(jo.has("success") && !jo.getBoolean("success")) {
                            JSONObject error = jo.getJSONObject("result");
                            errorMsg = error.getString("errorMsg");
                            errorCode = error.getInt("code");
                        }
                    }
                } catch (JSONException e) {
                    // Any JSON type or key mismatch ends here as false.
                    success = false;
                }
            } else {
                success = false;
            }
        }

    }

}
