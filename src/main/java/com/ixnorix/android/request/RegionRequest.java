/*
 * Fetches the full region list from geog/region/list, with no parameters, and hands the reply's
 * result text to JsonUtils.deserializeList to build RegionEntity objects. On success the response
 * replaces its list. On an empty body, a false flag or bad JSON it reports failure and keeps the
 * list it already held.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.RegionEntity;
import com.ixnorix.android.utils.JsonUtils;
import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取地区列表
 */
public class RegionRequest implements IxnorixRequest{
    public void setData(){}

    public RegionRequest(Context context) {
    }

    @Override
    public String getUrl() {
        String url = "geog/region/list";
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

    public static final class RegionResponse extends IxnorixResponse{

            /**
             * The list starts empty, so getRegionList has a list to return before any successful
             * parse.
             */
            private List<RegionEntity> regionList=new ArrayList<RegionEntity>();

        public List<RegionEntity> getRegionList() {
            return regionList;
        }

        public RegionResponse(Context context){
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
                    // The result is passed on as text; if the result key is absent, getString
                    // throws JSONException and the parse fails.
                    this.regionList= JsonUtils.deserializeList(jsonObject.getString("result"), RegionEntity.class);
                    this.success = true;
                } else {
                    this.success = false;
                    // Error details are filled only for an explicit false flag, from a result
                    // object that must hold both errorMsg and code.
                    if (jsonObject.has("success") && !jsonObject.getBoolean("success")) {
                        JSONObject result = jsonObject.getJSONObject("result");
                        this.errorMsg = result.getString("errorMsg");
                        this.errorCode = result.getInt("code");
                    }
                }
            } catch (JSONException e) {
                // A failure here leaves regionList as it was before the call.
                this.success = false;
            }
        }
    }
}
