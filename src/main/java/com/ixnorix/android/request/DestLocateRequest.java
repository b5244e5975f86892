/*
 * Asks the server to resolve a city and country name to a destination, and reads back its name,
 * its spelling and an existDestPage value. setData must be called before getUrl, which puts both
 * names into the query string. DestLocateResponse then fills its three fields from the result
 * object of the JSON reply, or records the server's error message and code.
 */
package com.ixnorix.android.request;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixnorix.android.utils.LogUtils;

public class DestLocateRequest implements HttpRequest {

	private String cityName;
	private String countryName;

	public void setData(String cityName, String countryName) {
		this.cityName = cityName;
		this.countryName = countryName;

	}

	@Override
	public String getUrl() {
		String urlString = "geog/dest/locate?";
		// Both names are percent-encoded; a null name becomes the text "null".
		urlString += "cityName=" + Uri.encode(cityName) + "&" + "countryName=" + Uri.encode(countryName);
		return ItripClient.getItripRequestHost() + urlString;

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
	public List<NameValuePair> getPostNameValuePair() {
		// Only cityName is supplied as a name-value pair; countryName travels in the URL alone.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("cityName", cityName));
		return params;
	}

	@Override
	public String getPriority() {
		return "high";
	}

	public static final class DestLocateResponse extends BaseResponse {
		
		private String destName;
		private String destSpelling;
		private int existDestPage;
		
		public String getDestName() {
			return destName;
		}

		public void setDestName(String destName) {
			this.destName = destName;
		}

		public String getDestSpelling() {
			return destSpelling;
		}

		public void setDestSpelling(String destSpelling) {
			this.destSpelling = destSpelling;
		}

		public int getExistDestPage() {
			return existDestPage;
		}

		public void setExistDestPage(int existDestPage) {
			this.existDestPage = existDestPage;
		}

		public DestLocateResponse(Context context) {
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

					JSONObject result = response.getJSONObject("result");
					
					destName = result.getString("destName");
					destSpelling =result.getString("destSpelling");
					// All three keys are required. A missing one throws JSONException and success
					// becomes false, while fields assigned before it keep their new values.
					existDestPage = result.getInt("existDestPage");
					success = true;
				} else {
					success = false;
					// Because of this re-check, a reply with no success key leaves errorMessage
					// and errorCode untouched. Only an explicit false reads them from result, and
					// a missing errorMsg or code there throws and is caught below.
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
