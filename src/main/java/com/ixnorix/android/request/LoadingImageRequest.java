/*
 * Asks the server for loading-screen picture data, passing a version number as a query parameter,
 * and parses the result into a LoadingImageUrlEntity. setData stores the version that getUrl
 * reads. parseFrom replaces the entity only on a successful reply. When success is explicitly
 * false, it copies errorMsg and code from the result object instead.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.LoadingImageUrlEntity;
import com.ixnorix.android.utils.JsonUtils;
import com.ixnorix.android.utils.LogUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadingImageRequest implements HttpRequest {
    /**
     * Stays 0 until setData is called, so an unset request asks for version=0.
     */
    private long version;

    @Override
    public String getUrl() {
        // For example, version 12 gives index/loadingPic?version=12 on the ItripClient host.
        String params = "index/loadingPic" + "?version=" + version;
        return ItripClient.getItripRequestHost() + params;
    }

    public void setData(long _version) {
        this.version = _version;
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

    public final static class LoadingImageResponse extends BaseResponse {
        /**
         * Starts as an empty entity, so the getter does not return null before a parse; a
         * successful parse replaces it with the object JsonUtils.deserialize returns.
         */
        private LoadingImageUrlEntity loadingImageUrl = new LoadingImageUrlEntity();

        public LoadingImageResponse(Context context) {
            super(context);
        }

        public LoadingImageUrlEntity getLoadingImageUrlEntity() {
            return loadingImageUrl;
        }

        @Override
        public void parseFrom(byte[] data) {
            if (data == null || data.length == 0) {
                success = false;
                return;
            }
            String JsonData = new String(data);
            LogUtils.debug("response", this.getClass().getName() + ".JsonData=" + JsonData);
            try {
                JSONObject jsonObject = new JSONObject(JsonData);
                if (jsonObject.has("success") && jsonObject.getBoolean("success")) {
                    // The result value is passed as text to JsonUtils; a missing result key throws
                    // JSONException and leaves success false.
                    loadingImageUrl = JsonUtils.deserialize(jsonObject.getString("result"), LoadingImageUrlEntity.class);
                    success = true;
                } else {
                    success = false;
                    if (jsonObject.has("success") && !jsonObject.getBoolean("success")) {
                        JSONObject errorObject = jsonObject.getJSONObject("result");
                        errorMessage = errorObject.getString("errorMsg");
                        errorCode = errorObject.getInt("code");
                    }
                }

            } catch (JSONException e) {
                success = false;
            }
        }
    }

}
