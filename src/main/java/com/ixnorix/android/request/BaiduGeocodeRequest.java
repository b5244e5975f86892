/*
 * Builds a GET request that asks the Baidu geocoder for the address at a latitude and longitude,
 * and parses the JSON reply into a BaiduMapEntity holding the city name. Callers set the
 * coordinates with setData before getUrl is read. The nested response's parseFrom sets success
 * only when status is "OK" and result.addressComponent.city can be read.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.BaiduMapEntity;
import com.ixnorix.android.utils.LogUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 百度经纬度转城市名
 *
 */
public class BaiduGeocodeRequest implements HttpRequest {

    /**
     * Both coordinates stay 0 until setData is called, so an unset request asks for location
     * 0.0,0.0.
     */
    private double latitude = 0;

    private double longitude = 0;

    public BaiduGeocodeRequest(Context context) {
    }

    public void setData(double latitude, double longitude) {

        this.latitude = latitude;
        this.longitude = longitude;

    }

    @Override
    public String getUrl() {
        // Coordinates are joined latitude first, using Double's string form, so setData(39.9,
        // 116.4) gives location=39.9,116.4.
        String url = "http://api.map.baidu.com/geocoder?coord_type=gcj02&output=json&location="
                + latitude + "," + longitude;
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

    public static final class BaiduGeocodeResponse extends BaseResponse {
        /**
         * 获取百度地址返回的信息
         */
        private BaiduMapEntity baiduMap = new BaiduMapEntity();


        public BaiduGeocodeResponse(Context context) {
            super(context);
        }

        public BaiduMapEntity getBaiduMap() {
            return baiduMap;
        }

        public void setBaiduMap(BaiduMapEntity baiduMap) {
            this.baiduMap = baiduMap;
        }

        @Override
        public void parseFrom(byte[] data) {
            if (null != data && data.length != 0) {
                String JsonData = new String(data);
                LogUtils.d("response", "" + getClass().getName() + ".JsonData=" + JsonData);
                try {
                    JSONObject json = new JSONObject(JsonData);
                    // Any missing key, or any value of the wrong type along status, result,
                    // addressComponent or city, throws JSONException, which the catch turns into
                    // success false.
                    if (json.has("status")
                            && json.getString("status").equals("OK")) {
                        JSONObject msgObj = json
                                .getJSONObject("result").getJSONObject("addressComponent");
                        // The city is written into the existing entity, so a reference from
                        // getBaiduMap taken earlier sees the new name.
                        baiduMap.setCityName(msgObj.getString("city"));
                        success = true;
                    } else {
                        success = false;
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
