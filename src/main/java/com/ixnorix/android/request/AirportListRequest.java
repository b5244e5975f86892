/*
 * Builds the request for the airport list endpoint and parses its JSON reply. The request side
 * supplies only a fixed URL under the host from ItripClient, mode 0 and priority "high", with no
 * body or form pairs. The nested AirportListResponse turns the raw bytes into a list of
 * PlateWithCityAirPortEntity objects and sets the success, errorMessage and errorCode fields it
 * inherits from BaseResponse.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.PlateWithCityAirPortEntity;
import com.ixnorix.android.utils.JsonUtils;
import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AirportListRequest implements HttpRequest {

	/**
	 * The context is accepted but not kept, and setData takes nothing, so the URL never varies.
	 */
	public AirportListRequest(Context context) {
	}

	public void setData() {
	}

	@Override
	public String getUrl() {
		StringBuilder builder = new StringBuilder(ItripClient.getItripRequestHost());
		builder.append("transfer/airportlist");
		return builder.toString();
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
	public String getPost() {
		return null;
	}

	@Override
	public List<NameValuePair> getPostNameValuePair() {
		return null;
	}

	public static final class AirportListResponse extends BaseResponse {

		/**
		 * Starts as an empty list, which getPlates returns unchanged when the reply has no result
		 * or parsing fails before the list is replaced.
		 */
		private List<PlateWithCityAirPortEntity> plates = new ArrayList<PlateWithCityAirPortEntity>();

		public AirportListResponse(Context context) {
			super(context);
		}

		public List<PlateWithCityAirPortEntity> getPlates() {
			return plates;
		}

		@Override
		public void parseFrom(byte[] data) {
			if (data == null || data.length == 0) {
				success = false;
				return;
			}
			String resultJson = new String(data);
			LogUtils.d("response", getClass().getName() + ".JsonData=" + resultJson);

			try {
				JSONObject root = new JSONObject(resultJson);
				if (root.has("success") && root.getBoolean("success")) {
					if ((root.has("result")) && (!root.isNull("result"))) {
						String plateStr = root.getString("result");
						// The result is re-read as a string and handed whole to JsonUtils, whose
						// list replaces this field instead of being added to it.
						plates = JsonUtils.deserializeList(plateStr, PlateWithCityAirPortEntity.class);
					}
					success = true;
				} else {
					success = false;
					if (root.has("success") && !root.getBoolean("success")) {
						JSONObject error = root.getJSONObject("result");
						errorMessage = error.getString("errorMsg");
						errorCode = error.getInt("code");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				success = false;
			}
		}

	}

}
