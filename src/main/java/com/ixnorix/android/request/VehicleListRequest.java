/*
 * Builds a query-string URL for transfer/vehiclelist from the twelve values given to setData and
 * parses the vehicle list in the reply. All parameters travel in the URL: the request has mode 0
 * and returns null for both body and form pairs. The response starts with an empty vehicles list.
 * It replaces that list with the deserialized "result" only when the server reports success and
 * includes a non-null result.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.VehicleEntity;
import com.ixnorix.android.utils.JsonUtils;
import com.ixnorix.android.utils.LogUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class VehicleListRequest implements HttpRequest {
	private String airportCode;

	private int airportId;

	private String airportLag;

	private String arriveTime;

	private String resortId;

	private String resortCode;

	private int adult;

	private int childCount;

	private int baby;

	private int transferType;

	private int page;

	private int limit;

	public VehicleListRequest(Context context) {
	}

	public void setData(String airportCode, int airportId, String airportLag,
			String arriveTime, String resortId, String resortCode, int adult,
			int childCount, int baby, int transferType, int page, int limit) {
		this.arriveTime = arriveTime;
		this.airportCode = airportCode;
		this.resortId = resortId;
		this.adult = adult;
		this.childCount = childCount;
		this.baby = baby;

		this.page = page;
		this.limit = limit;
		this.transferType = transferType;
		this.airportId = airportId;
		this.airportLag = airportLag;
		this.resortCode = resortCode;
	}

	@Override
	public String getUrl() {		
		// Only airportLag and arriveTime are URL-encoded, with the platform default charset; for
		// example, "10:30 AM" becomes "10%3A30+AM". The other strings go in raw, and a null one
		// appears as the text "null". A null airportLag or arriveTime makes encode throw
		// NullPointerException. childCount is sent under the key "child".
		String url="transfer/vehiclelist?airportCode="+airportCode+"&airportId="+airportId+"&airportLag="+URLEncoder.encode(airportLag) +"&transferType="+transferType+"&arriveTime="+URLEncoder.encode(arriveTime)+"&resortId="+resortId+"&resortCode="+resortCode+"&adult="+adult+"&child="+childCount+"&baby="+baby+"&page="+page+"&limit="+limit; 
		return ItripClient.getItripRequestHost() + url;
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

	public static final class VehicleListResponse extends BaseResponse {

		private List<VehicleEntity> vehicles;

		/**
		 * vehicles starts empty, so after a failed or result-less reply getVehicles still returns
		 * a list rather than null, unless setVehicles stored null.
		 */
		public VehicleListResponse(Context context) {
			super(context);
			vehicles = new ArrayList<VehicleEntity>();
		}

		public List<VehicleEntity> getVehicles() {
			return vehicles;
		}

		public void setVehicles(ArrayList<VehicleEntity> vehicles) {
			this.vehicles = vehicles;
		}

		@Override
		public void parseFrom(byte[] bytes) {
			if (bytes == null || bytes.length == 0) {
				success = false;
			} else {
				String jsonString = new String(bytes);
				LogUtils.debug("response", getClass().getName()
						+ ".JsonData=" + jsonString);
				JSONObject jsonObject = null;
				JSONObject resultObject = null;
				try {
					jsonObject = new JSONObject(jsonString);

					// Only an explicit false "success" reads the nested errorMsg and code. A
					// missing key just marks failure and keeps the current vehicles.
					if (!jsonObject.has("success")
							|| !jsonObject.getBoolean("success")) {
						success = false;

						if (jsonObject.has("success")
								&& !jsonObject.getBoolean("success")) {
							resultObject = jsonObject.getJSONObject("result");
							errorMessage = resultObject.getString("errorMsg");
							errorCode = resultObject.getInt("code");
						}

						return;
					}

					// A missing or JSON-null "result" is not an error. success is still set true,
					// and vehicles keeps its previous contents.
					if (jsonObject.has("result")
							&& !jsonObject.isNull("result")) {
						vehicles = JsonUtils.deserializeList(
								jsonObject.getString("result"),
								VehicleEntity.class);
					}
					success = true;
				} catch (JSONException e) {
					e.printStackTrace();
					success = false;
				}
			}
		}
	}
}
