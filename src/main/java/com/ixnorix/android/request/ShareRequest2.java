/*
 * Fetches share content from the appShare endpoint by GET and maps the result object onto a
 * ShareEntity with Gson. setData takes no arguments and does nothing, so the request is the same
 * on every call.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.ShareEntity;
import com.ixnorix.android.utils.LogUtils;
import com.google.gson.Gson;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareRequest2 implements HttpRequest {

    public ShareRequest2(Context context) {
    }

    public void setData() {
    }

    @Override
    public String getUrl() {
        String url = ItripClient.getItripRequestHost() + "appShare";
        return url;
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

    public static final class ShareResponse extends BaseResponse {
        /**
         * Starts as an empty entity, so getShareEntity returns a non-null object unless a parse
         * replaces it; callers should check isSuccess before using its fields.
         */
        private ShareEntity shareEntity = new ShareEntity();


        public ShareResponse(Context context) {
            super(context);
        }

        public ShareEntity getShareEntity() {
            return shareEntity;
        }

        @Override
        public void parseFrom(byte[] data) {
            // A null or empty body counts as failure without touching the error fields, which keep
            // their BaseResponse defaults.
            if (null != data && data.length != 0) {
                String JsonData = new String(data);
                LogUtils.d("response", "" + getClass().getName() + ".JsonData=" + JsonData);
                try {
                    JSONObject json = new JSONObject(JsonData);
                    if (json.has("success")
                            && json.getBoolean("success")) {
                        // A new Gson is created for each parse. The result must be a JSON object,
                        // or getJSONObject throws and success becomes false.
                        shareEntity = new Gson().fromJson(json.getJSONObject("result").toString(), ShareEntity.class);

                        success = true;
                    } else {
                        success = false;
                        // 说明服务器返回的json数据存在，需要进行判断他的错
                        // 误信息
                        if (json.has("success")
                                && (!json.getBoolean("success"))) {
                            // A failure reply whose result lacks errorMsg or code also ends in the
                            // catch below, with success false.
                            JSONObject errObj = json.getJSONObject("result");
                            errorMessage = errObj.getString("errorMsg");
                            errorCode = errObj.getInt("code");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    success = false;
                }
            } else {
                success = false;
            }
        }
    }

}
