/*
 * Turns a latitude and longitude into a city name through the public Google Maps geocoding JSON
 * service. The request builds the full URL itself and does not use the ItripClient host. parseFrom
 * checks the status field, deserializes the results list with JsonUtils, and scans the first
 * result's address components for one typed both locality and political. The city name goes into
 * the GoogleMapEntity that getGoogleMap returns.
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

public class GeocodeRequest implements HttpRequest {
	/**
	 * Both default to 0, so a request sent before setData asks for latlng=0.0,0.0.
	 */
	private double latitude=0;
	private double longitude=0;

	public GeocodeRequest(Context context){
	}

	public void setData(double latitude,double longitude){
		this.latitude=latitude;
		this.longitude=longitude;
	}

	@Override
	public String getUrl() {
		// Doubles are joined using Java's default formatting: 48.85 and 2.35 give
		// latlng=48.85,2.35, and language=en asks for English names.
		String param="http://maps.google.com/maps/api/geocode/json?latlng="+latitude+","+longitude+"&language=en";
				return param;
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

	public final static class GeocodeResponse extends BaseResponse {
		private GoogleMapEntity googleMap=new GoogleMapEntity();
		/**
		 * Holds the last component the loop examined, which is the matching one when a match was
		 * found.
		 */
		private AddressComponentsEntity addressComponent;
		public GeocodeResponse(Context context){
			super(context);
		}
		@Override
		public void parseFrom(byte[] data) {
			if (data == null || data.length == 0) {
				success = false;
				return;
			}
			String JsonData = new String(data);
			LogUtils.debug("go==response", this.getClass().getName() + ".JsonData=" + JsonData);
			 try {
				 	JSONObject jsonObject = new JSONObject(JsonData);
					// Any status other than OK, or no status at all, ends the parse early with
					// success false.
					if (!jsonObject.has("status") || !jsonObject.getString("status").equals("OK")) {
						success =false;
						return;
					}
					List<GoogleMapAddressEntity> googleMapAddress=JsonUtils.deserializeList(jsonObject.getString("results"), GoogleMapAddressEntity.class);
					// Only the first result is inspected; its components are walked in order and
					// the loop stops at the first locality-and-political entry.
					if(googleMapAddress.size()>0){
						List<AddressComponentsEntity> addressComponents=googleMapAddress.get(0).getAddress_components();
						for (int i = 0; i < addressComponents.size(); i++) {
							addressComponent=addressComponents.get(i);
							List<String> types=addressComponent.getTypes();
							if(types.contains("locality") && types.contains("political")){
								googleMap.setCityName(addressComponent.getLong_name());
								success=true;
								break;
							}
						}
						// Success is true whenever results is non-empty, whether or not a city
						// name was set, so a true success alone does not mean a city was found.
						success=true;
					}
					else{
						success=false;
					}
			}
			 catch (JSONException e) {
				success=false;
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
