/*
 * Fetches the list of regions from geog/region/list and passes the reply's result value to
 * JsonUtils.deserializeList, whose RegionEntity list RegionListResponse exposes. The request takes
 * no parameters: the constructor ignores its context and setData does nothing.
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

public class RegionListRequest implements HttpRequest {

	public RegionListRequest(Context context) {
	}

	public void setData() {

	}

	@Override
	public String getUrl() {

		return ItripClient.getItripRequestHost() + "geog/region/list";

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
		return null;
	}

	@Override
	public String getPriority() {
		return "high";
	}

	public static final class RegionListResponse extends BaseResponse {

		/**
		 * Starts as an empty list. A successful parse replaces it rather than appending to it, and
		 * a failure keeps its previous contents.
		 */
		private List<RegionEntity> regionList = new ArrayList<RegionEntity>();

		public List<RegionEntity> getRegionList() {
			return regionList;
		}

		public RegionListResponse(Context context) {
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
					// result is read with getString, so its JSON text is passed on as a string for
					// deserializeList to parse.
					regionList = JsonUtils.deserializeList(
							response.getString("result"), RegionEntity.class);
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
				// A missing key or a non-boolean success ends up here with no error message or
				// code set.
				success = false;
			}

		}
	}
}
