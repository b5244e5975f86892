/*
 * Reverse-geocodes a coordinate pair into a city name through the Baidu geocoder web API. A caller
 * stores the coordinates with setData, builds the query from getUrl, and hands the reply bytes to
 * the nested response. The response keeps the city in its entity and reports the outcome in the
 * inherited success flag.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.BaiduMapEntity;
import com.ixnorix.android.utils.LogUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class BaiduMapRequest implements IxnorixRequest {
	/**
	 * Both coordinates stay 0 until setData is called, so an unset request asks about location
	 * 0.0,0.0.
	 */
	private double lat=0;
	private double lng=0;
	
	public void setData(double latitude,double longitude){
		this.lat = latitude;
		this.lng = longitude;
	}
	
	public BaiduMapRequest(Context inContext) {
	}

	@Override
	public String getUrl() {
		// Doubles join the string in their default Java text form, latitude first; for example
		// 31.2 and 121.5 give location=31.2,121.5.
		String url = "http://api.map.baidu.com/geocoder?coord_type=gcj02&output=json&location="+lat+","+lng;
		return url;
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

	public static final class BaiduMapResponse extends IxnorixResponse {

		/**
		 * The entity is created up front, so getBaiduMap returns a usable object even before a
		 * parse or after a failed one.
		 */
		private BaiduMapEntity baiduMap = new BaiduMapEntity();
		
		public BaiduMapEntity getBaiduMap() {
			return baiduMap;
		}

		public void setBaiduMap(BaiduMapEntity baiduMap) {
			this.baiduMap = baiduMap;
		}

		public BaiduMapResponse(Context inContext) {
			super(inContext);
		}

		@Override
		public void parseFrom(byte[] inData) {
			if (inData == null||inData.length == 0) {
				success = false;
				return;
			}
			String jsonData = new String(inData);
			LogUtils.d("response", getClass().getName() + ".JsonData="
					+ jsonData);
			try {
				JSONObject obj = new JSONObject(jsonData);
				if(obj.has("status")){
					if(obj.getString("status").equals("OK")){
						JSONObject objResult = obj.getJSONObject("result");
						JSONObject objAddressComponent = objResult.getJSONObject("addressComponent");
						baiduMap.setCityName(objAddressComponent.getString("city"));
						success = true;
					}else{
						success = false;
					}
				}else{
					success = false;
				}
			}catch (JSONException e) {
				success = false;
			}
		}

	}

}
