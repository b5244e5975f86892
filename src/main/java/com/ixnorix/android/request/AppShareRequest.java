/*
 * Fetches share content with a GET and parses the reply into one ShareEntity. The entity holds a
 * title, a link, two description fields and an image. The request carries no body. The nested
 * response fills its entity in place, so getShareEntity returns the same object before and after
 * parsing.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.ShareEntity;
import com.ixnorix.android.utils.LogUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AppShareRequest implements IxnorixRequest {

    public AppShareRequest(Context context) {
    }

    public void setData() {
    }

    @Override
    public String getUrl() {
        StringBuilder Url = new StringBuilder();
        String server = "appShare";

        // Host and path are joined with no separator, relying on the host's trailing slash.
        Url.append(IxnorixSession.getItripRequestHost());
        Url.append(server);

        return Url.toString();
    }

    @Override
    public String getPost() {
        return null;
    }

    @Override
    public List<NameValuePair> getPostNameValuePair() {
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

    public static final class AppShareResponse extends IxnorixResponse {
        /**
         * Created up front, so getShareEntity never returns null; after a failure it may be empty
         * or only partly filled.
         */
        private ShareEntity shareEntity = new ShareEntity();

        public AppShareResponse(Context context) {
            super(context);
        }

        public ShareEntity getShareEntity() {
            return shareEntity;
        }

        @Override
        public void parseFrom(byte[] buf) {
            if (null != buf && buf.length != 0) {
                String jsondata = new String(buf);
                LogUtils.d("response", getClass().getName() + ".JsonData=" + jsondata);
                try {
                    JSONObject jsObject = new JSONObject(jsondata);

                    if (jsObject.has("success") && jsObject.getBoolean("success")) {
                        // result must be an object, and all five keys are required; a missing one
                        // throws a JSONException that sets success false while the fields set
                        // before it remain.
                        JSONObject jsArray = jsObject.getJSONObject("result");

                        shareEntity.setTitle(jsArray.getString("title"));
                        shareEntity.setUrl(jsArray.getString("url"));
                        shareEntity.setWeiboDesc(jsArray.getString("weiboDesc"));
                        shareEntity.setWeixinDesc(jsArray.getString("weixinDesc"));
                        shareEntity.setShareImage(jsArray.getString("shareImage"));

                        success = true;
                    } else {
                        success = false;
                        if (jsObject.has("success") && !jsObject.getBoolean("success")) {
                            JSONObject error = jsObject.getJSONObject("result");
                            this.errorMsg = error.getString("errorMsg");
                            this.errorCode = error.getInt("code");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    success = false;
                }
            } else {
                // A null or empty buffer counts as failure and keeps the default error message and
                // code.
                success = false;
            }
        }
    }
}
