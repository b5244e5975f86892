/*
 * Saves edits to one stored passenger by sending the fields of a PassengerEntity to fqt/update as
 * form pairs. setData must supply the entity before getPostNameValuePair runs, since that method
 * reads from it directly. The reply's result value, not its success flag, decides the final
 * success: success true with result false still ends as a failure with no error message.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.PassengerEntity;
import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 更新常用乘机人
 */
public class PassengerUpdateRequest implements HttpRequest{
	/**
	 * Only the reference is kept, so changes made to the entity before the pairs are built show up
	 * in them.
	 */
	private PassengerEntity passenger;
	
	public PassengerUpdateRequest(Context context){
	}
	
	public void setData(PassengerEntity passengerEntity){
		this.passenger = passengerEntity;
	}
	
	@Override
	public String getUrl() {
		return ItripClient.getItripRequestHost() + "fqt/update";
	}

	@Override
	public String getPost() {
		return null;
	}

	@Override
	public List<NameValuePair> getPostNameValuePair() {
		// Throws NullPointerException if setData was never called. Twelve pairs go out in a fixed
		// order; id, height and weight pass through String.valueOf, while the other getters'
		// values are used as they are.
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("id", String.valueOf(passenger.getId())));
		pairs.add(new BasicNameValuePair("nameZh", passenger.getNameZh()));
		pairs.add(new BasicNameValuePair("enFamilyName", passenger.getEnFamilyName()));
		pairs.add(new BasicNameValuePair("enGivenName", passenger.getEnGivenName()));
		pairs.add(new BasicNameValuePair("birthday", passenger.getBirthday()));
		pairs.add(new BasicNameValuePair("sex", passenger.getSex()));
		pairs.add(new BasicNameValuePair("email", passenger.getEmail()));
		pairs.add(new BasicNameValuePair("cellphone", passenger.getCellphone()));
		pairs.add(new BasicNameValuePair("identitycard", passenger.getIdentitycard()));
		pairs.add(new BasicNameValuePair("passport", passenger.getPassport()));
		pairs.add(new BasicNameValuePair("height", String.valueOf(passenger.getHeight())));
		pairs.add(new BasicNameValuePair("weight", String.valueOf(passenger.getWeight())));
		return pairs;
	}

	@Override
	public int getHttpMode() {
		return 2;
	}

	@Override
	public String getPriority() {
		return "high";
	}
	
	public static final class PassengerUpdateResponse extends BaseResponse{

		public PassengerUpdateResponse(Context context) {
			super(context);
			this.context = context;
		}

		@Override
		public void parseFrom(byte[] data) {
			if(data == null || data.length == 0){
				success = false;
			}else {
				String jsonData = new String(data);
				LogUtils.debug("response", getClass().getName() + ".JsonData=" + jsonData);
				try {
					JSONObject jsonObject = new JSONObject(jsonData);
					if(jsonObject.has("success") && jsonObject.getBoolean("success")){
						// Example: {"success":true,"result":true} gives success true; a result
						// that getBoolean cannot read as a boolean throws into the catch.
						success = jsonObject.getBoolean("result");
					}else {
						success = false;
						// Error details are read only when success is explicitly false; a missing
						// success key leaves them untouched.
						if(jsonObject.has("success") && !jsonObject.getBoolean("success")){
							JSONObject resultObject = jsonObject.getJSONObject("result");
							errorMessage = resultObject.getString("errorMsg");
							errorCode = resultObject.getInt("code");
						}
					}
				} catch (JSONException e) {
					// The exception is dropped without a trace; only success is cleared.
					success = false;
				}
			}
		}
		
	}

}
