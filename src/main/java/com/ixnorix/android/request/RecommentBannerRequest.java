/*
 * Fetches the home-page banners from index/banner and turns each element of the reply's result
 * array into an AdpEntity holding a type, an image URL and a link URL. The request takes no
 * parameters, and its setData does nothing. The response appends a size suffix from BitmapUtil to
 * every image URL. It reports failure for an empty body, a false success flag or malformed JSON.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.AdpEntity;
import com.ixnorix.android.utils.BitmapUtil;
import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取首页banner
 */
public class RecommentBannerRequest implements IxnorixRequest{

    public void setData(){}

    public RecommentBannerRequest(Context context) {
    }

    @Override
    public String getUrl() {
        String url = "index/banner";
        return IxnorixSession.getItripRequestHost() + url;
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

    public static final class RecommentBannerResponse extends IxnorixResponse {

        /**
         * The list starts empty and parseFrom appends to it rather than replacing it, so parsing
         * twice into one instance gives each banner twice.
         */
        private ArrayList<AdpEntity> mBanners = new ArrayList<AdpEntity>();

        public ArrayList<AdpEntity> getBanners() {
            return mBanners;
        }
        public void setBanners(ArrayList<AdpEntity> mProducts) {
            this.mBanners = mProducts;
        }

        public RecommentBannerResponse(Context context) {
            super(context);
        }

        @Override
        public void parseFrom(byte[] data) {
            if (data == null || data.length == 0) {
                this.success = false;
                return;
            }
            String JsonData = new String(data);
            LogUtils.d("response", this.getClass().getName() + ".JsonData=" + JsonData);
            try {
                JSONObject jsonObject = new JSONObject(JsonData);
                if (jsonObject.has("success") && jsonObject.getBoolean("success")) {
                    // The suffix is computed once per parse from the inherited context and reused
                    // for every entry.
                    String bannerImageSizeParams= BitmapUtil.getBannerImageSizeParams(mContext, 0);
                    JSONArray jsArray = jsonObject.getJSONArray("result");

                    if(jsArray.length()!=0)
                        for(int i=0;i<jsArray.length();i++){

                            AdpEntity entity=new AdpEntity();
                            JSONObject item=jsArray.getJSONObject(i);
                            entity.setType(item.getInt("type"));
                            // For an img of "a.jpg" and a suffix S, the stored URL is "a.jpg"
                            // followed directly by S, with no separator added.
                            entity.setImg(item.getString("img")+bannerImageSizeParams);
                            entity.setUrl(item.getString("url"));
                            // If a later element lacks type, img or url, the exception stops the
                            // loop; entries already added stay in mBanners while success is false.
                            this.mBanners.add(entity);

                        }

                    // An empty result array still succeeds, with an empty banner list.
                    this.success = true;
                } else {
                    this.success = false;
                    // Error details come only from an explicit false flag and a result object
                    // holding errorMsg and code.
                    if (jsonObject.has("success") && !jsonObject.getBoolean("success")) {
                        JSONObject result = jsonObject.getJSONObject("result");
                        this.errorMsg = result.getString("errorMsg");
                        this.errorCode = result.getInt("code");
                    }
                }
            } catch (JSONException e) {
                // Any parse error, whether in the array or in the error object, ends as failure.
                this.success = false;
            }
        }
    }
}
