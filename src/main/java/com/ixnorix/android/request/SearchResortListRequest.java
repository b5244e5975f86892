/*
 * Builds the GET address for a paged resort search tied to one airport and parses the reply into a
 * list of CityWithResortEntity groups. setData stores the encoded keyword, the airport id, the
 * page and the limit for getUrl. The nested response's parseFrom replaces mResorts and sets the
 * inherited success and error fields.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.CityWithResortEntity;
import com.ixnorix.android.utils.JsonUtils;
import com.ixnorix.android.utils.LogUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交通接送搜索度假村RequestBody
 * 
 */
public class SearchResortListRequest implements IxnorixRequest {

	private String mKeyWord;
	private String mAirPortId;

	private int mPage;
	private int mLimit;

	public SearchResortListRequest(Context mContext) {
	}

	public void setData(String keyWord, String airPortId,int page, int limit) {
		// Only the keyword is encoded; the airport id goes into the query as given. setData("bay",
		// "12", 1, 10) yields transfer/resortsearch?searchKey=bay&airportId=12&page=1&limit=10.
		mKeyWord = URLEncoder.encode(keyWord);
		mPage = page;
		mLimit = limit;
		mAirPortId = airPortId;
	}

	@Override
	public String getUrl() {
		String url = "transfer/resortsearch" + "?searchKey=" + mKeyWord + "&airportId=" + mAirPortId + "&page="
				+ mPage + "&limit=" + mLimit;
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

	/**
	 * 度假村搜索Result
	 */
	public static final class SearchResortListResponse extends IxnorixResponse {

		public SearchResortListResponse(Context context) {
			super(context);
		}

		private List<CityWithResortEntity> mResorts = new ArrayList<CityWithResortEntity>();

		public List<CityWithResortEntity> getResorts() {
			return mResorts;
		}

		public int getCount() {
			// Sums the resorts across all city groups rather than counting the groups: two cities
			// with 3 and 2 resorts give 5.
			int count = 0;
			for (CityWithResortEntity cityR : mResorts) {
				count = count + cityR.getResorts().size();
			}
			return count;
		}

		@Override
		public void parseFrom(byte[] responseData) {
			// A null or empty body leaves mResorts untouched and sets success false.
			if ((responseData != null && responseData.length != 0)) {
				String json = new String(responseData);
				LogUtils.d("response", getClass().getName() + ".JsonData="
						+ json);
				try {

					JSONObject root = new JSONObject(json);
					if (root.has("success") && root.getBoolean("success")) {						
						if (root.has("result") && !root.isNull("result")) {
							// getString returns the array as JSON text for JsonUtils. The
							// result replaces the list rather than adding to it.
							String resultObj = root.getString("result");
							mResorts = JsonUtils.deserializeList(
									resultObj, CityWithResortEntity.class);
						}	
						// Also reached when result is absent or null, so success can be true with
						// an empty list.
						success = true;
					} else {
						success = false;
						if (root.has("success") && !root.getBoolean("success")) {
							JSONObject resultObj = root.getJSONObject("result");
							errorMsg = resultObj.getString("errorMsg");
							errorCode = resultObj.getInt("code");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					success = false;
				}
			} else {
				success = false;
			}

		}

	}

}
