/*
 * Sends third-party login credentials to the "login/sdk" endpoint and, on success, turns the reply
 * into a UserInfoEntity. setData fills the fields, and getPostNameValuePair reads them into form
 * pairs. The nested response's parseFrom sets the inherited success flag and then either the
 * entity or the error message and code. After parseFrom, callers read the parsed user through
 * getUserInfoEntity.
 */
package com.ixnorix.android.request;

import android.content.Context;
import android.text.TextUtils;

import com.ixnorix.android.phone.provider.entity.UserInfoEntity;
import com.ixnorix.android.utils.JsonUtils;
import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方登录
 */
public class UserThirdLoginRequest implements IxnorixRequest {

    private String mOpenId; // 第三方的openId
    private int mType; // 第三方的类型
    private String mToken; // 第三方返回的凭证
    private String mAppId;
    private String mAppKey;
    private String mClientPushId;
    private String mUnionId;

    public UserThirdLoginRequest(Context context) {
    }

    @Override
    public String getUrl() {
        String query = "login/sdk";
        String url = IxnorixSession.getItripRequestHost() + query;
        return url;
    }

    @Override
    public String getPost() {
        return null;
    }

    /**
     * In this argument list appKey comes before appId, but the posted list puts appId first and
     * appKey last, so callers must follow this signature's order.
     */
    public void setData(String openId, int type, String token, String appKey, String appId,String clientPushId,String unionId) {
        mOpenId = openId;
        mType = type;
        mToken = token;
        mAppId = appId;
        mAppKey = appKey;
        mClientPushId = clientPushId;
        mUnionId = unionId;
    }

    @Override
    public List<NameValuePair> getPostNameValuePair() {
        List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
        nameValues.add(new BasicNameValuePair("appId", mAppId));
        nameValues.add(new BasicNameValuePair("openId", mOpenId));
        nameValues.add(new BasicNameValuePair("unionId", mUnionId));
        // The int type is sent as its decimal text, so 3 becomes "3".
        nameValues.add(new BasicNameValuePair("type", String.valueOf(mType)));
        nameValues.add(new BasicNameValuePair("token", mToken));
        // TextUtils.isEmpty is true for both null and "", so the clientPushId pair is left out in
        // either case; every other pair is sent even when its value is null.
        if (!TextUtils.isEmpty(mClientPushId)) {
            nameValues.add(new BasicNameValuePair("clientPushId", mClientPushId));
        }
        nameValues.add(new BasicNameValuePair("appKey", mAppKey));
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

    public static final class UserThirdLoginResponse extends IxnorixResponse {

        /**
         * Stays null unless parseFrom reaches the success branch or the setter is called.
         */
        private UserInfoEntity userInfoEntity;

        public UserThirdLoginResponse(Context context) {
            super(context);
            mContext = context;
        }

        public UserInfoEntity getUserInfoEntity() {
            return userInfoEntity;
        }

        public void setUserInfoEntity(UserInfoEntity userInfoEntity) {
            this.userInfoEntity = userInfoEntity;
        }

        @Override
        public void parseFrom(byte[] data) {
            // Null or empty data skips parsing and logging and only records failure.
            if (data != null && data.length != 0) {
                String jsonStr = new String(data);
                LogUtils.d("response", getClass().getName() + ".JsonData=" + jsonStr);
                try {
                    JSONObject jo = new JSONObject(jsonStr);
                    if (jo.has("success") && jo.getBoolean("success")) {
                        // Android's getString returns a nested object as its JSON text, which
                        // JsonUtils then maps onto UserInfoEntity; success is set only after that
                        // call returns.
                        String userObj = jo.getString("result");
                        userInfoEntity = JsonUtils.deserialize(userObj, UserInfoEntity.class);
                        success = true;
                    } else {
                        success = false;
                        // When "success" is absent, the result is false and errorMsg and errorCode
                        // are left untouched.
                        if (jo.has("success") && !jo.getBoolean("success")) {
                            JSONObject error = jo.getJSONObject("result");
                            errorMsg = error.getString("errorMsg");
                            errorCode = error.getInt("code");
                        }
                    }
                } catch (JSONException e) {
                    // Any JSON type or key mismatch ends here, including an error "result" that
                    // lacks errorMsg or code; errorMsg may already be set when only code is
                    // missing.
                    success = false;
                }
            } else {
                success = false;
            }
        }
    }

}
