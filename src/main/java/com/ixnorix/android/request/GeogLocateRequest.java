/*
 * Sends a city and country name to the geog/dest/locate endpoint and maps the result object of the
 * JSON reply onto a GeogEntity with Gson. The names are not placed in the URL. setData stores them
 * and getPostNameValuePair returns them as cityName and countryName pairs. getHttpMode returns 2
 * rather than the 0 used by the other requests here.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.GeogEntity;
import com.ixnorix.android.utils.LogUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GeogLocateRequest implements HttpRequest {

	private String cityName;

	private String countryName;

	public GeogLocateRequest(Context context) {
	}
	
	public void setData(String aCityName, String aCountryName) {
		this.cityName = aCityName;
		this.countryName = aCountryName;
	}

	@Override
	public String getUrl() {

		return ItripClient.getItripRequestHost() + "geog/dest/locate";

	}

	@Override
	public String getPost() {
		return null;
	}

	@Override
	public int getHttpMode() {
		return 2;
	}

	@Override
	public List<NameValuePair> getPostNameValuePair() {
		// Either value is null until setData runs, and a new list is built on each call.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("cityName", cityName));
		params.add(new BasicNameValuePair("countryName", countryName));
		return params;
	}

	@Override
	public String getPriority() {
		return "high";
	}

	public static final class GeogLocateResponse extends BaseResponse {

		private GeogEntity geog;

		public GeogEntity getGeogEntity() {
			return geog;
		}

		public void setGeogEntity(GeogEntity aGeog) {
			this.geog = aGeog;
		}

		public GeogLocateResponse(Context context) {
			super(context);
		}

		@Override
		public void parseFrom(byte[] data) {
			if (data == null || data.length == 0) {
				success = false;
				return;
			}
			String JsonData = new String(data);
			LogUtils.debug("response", getClass().getName() + ".JsonData="
					+ JsonData);
			JSONObject response;
			try {
				response = new JSONObject(JsonData);
				if (response.has("success")
						&& response.getBoolean("success") == true) {
					// The result object is serialized back to text so Gson can map it. Keys absent
					// from the reply leave the matching GeogEntity fields at their defaults.
					JSONObject result = response.getJSONObject("result");
					geog = new Gson().fromJson(result.toString(),
							GeogEntity.class);
					success = true;
				} else {
					success = false;
					if (response.has("success")
							&& response.getBoolean("success") != true) {
						JSONObject error = response.getJSONObject("result");
						errorMessage = error.getString("errorMsg");
						errorCode = error.getInt("code");
					}
				}
			} catch (JSONException e) {
				success = false;
			}

		}

	}
}
