/*
 * Turns a latitude/longitude pair into a city name by calling the public Google geocoding web
 * service. Callers give the coordinates through setData before getUrl. The response requires the
 * status "OK", deserializes "results" into address entities, and searches only the first address's
 * components for the city.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.AddressComponentsEntity;
import com.ixnorix.android.phone.provider.entity.GoogleMapAddressEntity;
import com.ixnorix.android.phone.provider.entity.GoogleMapEntity;
import com.ixnorix.android.utils.JsonUtils;
import com.ixnorix.android.utils.LogUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleMapRequest implements IxnorixRequest {

	private double lat = 0;
	private double lng = 0;

	public GoogleMapRequest(Context context) {

	}

	public void setData(double lat, double lng) {
		this.lat = lat;
		this.lng = lng;
	}

	@Override
	public String getUrl() {
		// Coordinates use Double's default text form, so lat 31.2 and lng 121.5 give
		// latlng=31.2,121.5. language=en requests English names.
		String url = "http://maps.google.com/maps/api/geocode/json?latlng="
				+ lat + "," + lng + "&language=en";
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

	public final static class GoogleMapResponse extends IxnorixResponse {
		private GoogleMapEntity googleMap;
		/**
		 * Set on every loop pass, so after parsing it holds the last component examined, which is
		 * not necessarily the match.
		 */
		private AddressComponentsEntity addressComponentsEntity;

		public GoogleMapResponse(Context context) {
			super(context);
			googleMap = new GoogleMapEntity();
		}

		@Override
		public void parseFrom(byte[] data) {
			if (null == data || data.length == 0) {
				success = false;
				return;
			}
			String jsonData = new String(data);
			LogUtils.d("go==response", this.getClass().getName()
					+ ".JsonData=" + jsonData);
			JSONObject object;
			try {
				object = new JSONObject(jsonData);
				if (object.has("status")
						&& object.getString("status").equals("OK")) {
					String googleMapJsonStr = object.getString("results");
					List<GoogleMapAddressEntity> list = JsonUtils
							.deserializeList(googleMapJsonStr,
									GoogleMapAddressEntity.class);
					// An empty results list counts as failure. Otherwise only the first address is
					// examined.
					if (list.size() > 0) {
						GoogleMapAddressEntity entity = list.get(0);
						List<AddressComponentsEntity> addressComponentsEntities = entity
								.getAddress_components();
						for (int i = 0; i < addressComponentsEntities.size(); i++) {

							addressComponentsEntity = addressComponentsEntities
									.get(i);
							List<String> typesList = addressComponentsEntity
									.getTypes();
							// A component qualifies only when its types include both "locality"
							// and "political". The first match supplies the city and ends the
							// scan.
							if (typesList.contains("locality")
									&& typesList.contains("political")) {
								googleMap.setCityName(addressComponentsEntity
										.getLong_name());
								success = true;
								break;
							}

						}
						// Success is true whenever at least one address came back, even if no
						// component matched. In that case the city name keeps its previous value.
						success = true;

					} else {
						success = false;
					}

				} else {
					success = false;
				}

			} catch (JSONException e) {
				success = false;
			}

		}

		public GoogleMapEntity getGoogleMap() {
			return googleMap;
		}

		public void setGoogleMap(GoogleMapEntity googleMap) {
			this.googleMap = googleMap;
		}

	}

}
