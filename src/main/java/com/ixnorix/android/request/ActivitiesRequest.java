/*
 * Describes a GET request for activity banners and parses the JSON reply into a list of banner
 * entities. The request side supplies only a URL, built from the current request host plus a fixed
 * path, with no body. The nested response reads a success flag. On success it reads a result array
 * of banners; on failure it reads a result object carrying an error message and code.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.AdpEntity;
import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivitiesRequest implements IxnorixRequest {

    public ActivitiesRequest(Context context) {
    }

    public void setData() {
    }

    @Override
    public String getUrl() {
        StringBuilder Url = new StringBuilder();
        String server = "index/activity";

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
        // Mode 0 makes IxnorixSession send this as a GET, so the null bodies above are never read.
        return 0;
    }

    @Override
    public String getPriority() {
        return "high";
    }

    public static final class ActivitiesResponse extends IxnorixResponse {

        /**
         * Starts as an empty list, so getBanners returns null only after setBanners(null);
         * parseFrom appends to it, so parsing twice accumulates entries.
         */
        private ArrayList<AdpEntity> mBanners = new ArrayList<AdpEntity>();

        public ActivitiesResponse(Context context) {
            super(context);
        }

        public ArrayList<AdpEntity> getBanners() {
            return mBanners;
        }

        public void setBanners(ArrayList<AdpEntity> banners) {
            this.mBanners = banners;
        }

        @Override
        public void parseFrom(byte[] buf) {
            // A null or empty buffer counts as failure and keeps the default error message and
            // code.
            if (null != buf && buf.length != 0) {
                // Bytes are decoded with the platform default charset.
                String jsondata = new String(buf);
                LogUtils.d("response", getClass().getName() + ".JsonData=" + jsondata);
                try {
                    JSONObject jsObject = new JSONObject(jsondata);
                    // A reply without a success key, or with success false, is treated as failure.
                    if (jsObject.has("success") && jsObject.getBoolean("success")) {

                        JSONArray jsArray = jsObject.getJSONArray("result");
                        // Each element must carry type, img and url; a missing key throws a
                        // JSONException that marks the whole response failed, while banners added
                        // before it stay in the list.
                        if (jsArray.length() != 0) {
                            for (int i = 0; i < jsArray.length(); i++) {
                                AdpEntity banner = new AdpEntity();
                                JSONObject jSonObj = jsArray.getJSONObject(i);
                                banner.setType(jSonObj.getInt("type"));
                                banner.setImg(jSonObj.getString("img"));
                                banner.setUrl(jSonObj.getString("url"));
                                mBanners.add(banner);
                            }
                        }
                        success = true;
                    } else {
                        success = false;
                        // Error details are read only when success is explicitly false; otherwise
                        // the defaults from IxnorixResponse remain.
                        if (jsObject.has("success") && !jsObject.getBoolean("success")) {
                            JSONObject error = jsObject.getJSONObject("result");
                            this.errorMsg = error.getString("errorMsg");
                            this.errorCode = error.getInt("code");
                        }
                    }
                } catch (JSONException e) {
                    success = false;
                }
            } else {
                success = false;
            }
        }
    }


}
