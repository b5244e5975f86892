/*
 * Links an external account to the user by posting an app id, open id, union id, account type,
 * token, app key and, when present, a push client id. All values come from setData and are read
 * only when the form pairs are built. The response's success comes from the boolean "result"
 * inside a successful envelope. An explicit failure fills errorMsg and errorCode.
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

public class UserBindSdkInfoRequest implements IxnorixRequest {

    private String mAppId;
    private String mOpenId;
    private String mUnionId;
    /**
     * Sent as decimal text through String.valueOf; 0 if setData is not called.
     */
    private int mType;
    private String mToken;
    private String mClientPushId;
    private String mAppKey;

    public UserBindSdkInfoRequest(Context context) {


    }

    /**
     * The parameter order, openId, type, token, appKey, appId, clientPushId, unionId, differs from
     * the field and form orders; swapping two String arguments still compiles but sends each value
     * under the other's key.
     */
    public void setData(String openId, int type, String token, String appKey, String appId, String clientPushId, String unionId) {
        mOpenId = openId;
        mType = type;
        mToken = token;
        mAppId = appId;
        mAppKey = appKey;
        mClientPushId = clientPushId;
        mUnionId = unionId;
    }

    @Override
    public String getUrl() {
        String api = "bindSdkInfo";
        return IxnorixSession.getItripRequestHost() + api;
    }

    @Override
    public String getPost() {
        return null;
    }

    @Override
    public List<NameValuePair> getPostNameValuePair() {
        List<NameValuePair> post = new ArrayList<NameValuePair>();
        // Every pair except clientPushId is added even when its value is null.
        post.add(new BasicNameValuePair("appId", mAppId));
        post.add(new BasicNameValuePair("openId", mOpenId));
        post.add(new BasicNameValuePair("unionId", mUnionId));
        post.add(new BasicNameValuePair("type", String.valueOf(mType)));
        post.add(new BasicNameValuePair("token", mToken));
        // A null or empty push id is left out instead of being sent empty.
        if (!TextUtils.isEmpty(mClientPushId)) {
            post.add(new BasicNameValuePair("clientPushId", mClientPushId));
        }
        post.add(new BasicNameValuePair("appKey", mAppKey));
        return post;
    }

    @Override
    public int getHttpMode() {
        return 2;
    }

    @Override
    public String getPriority() {
        return "high";
    }

    public static final class UserBindSdkInfoResponse extends IxnorixResponse {

        public UserBindSdkInfoResponse(Context context) {
            super(context);
            mContext = context;
        }

        @Override
        public void parseFrom(byte[] bytes) {
            if ((bytes == null) || (bytes.length == 0)) {
                success = false;
                return;
            }
            String jsonResult = new String(bytes);
            LogUtils.d("response", getClass().getName() + ".JsonData=" + jsonResult);
            try {
                JSONObject jsonObject = new JSONObject(jsonResult);
                if (jsonObject.has("success") && jsonObject.getBoolean("success")) {
                    // A reply with success true but result false still ends as failure; a missing
                    // or non-boolean result throws and becomes failure.
                    success = jsonObject.getBoolean("result");
                } else {
                    success = false;
                    if (jsonObject.has("success") && !jsonObject.getBoolean("success")) {
                        JSONObject jsringResult = jsonObject.getJSONObject("result");
                        errorMsg = jsringResult.getString("errorMsg");
                        errorCode = jsringResult.getInt("code");
                    }
                }
            } catch (JSONException e) {
                success = false;
            }
        }
    }
}
