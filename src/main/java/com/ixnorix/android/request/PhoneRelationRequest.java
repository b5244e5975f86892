/*
 * Sends a phone number, region code and verification code as form pairs to
 * "user/relation/phonenum" on the ItripClient host in mode 2. PhoneRelationResponse parses the
 * reply. On success it keeps an optional user record, and on failure it copies the error text and
 * code from the result object. Values come only from setData, so pairs built before it carry null
 * values.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.UserInfoEntity;
import com.ixnorix.android.utils.JsonUtils;
import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneRelationRequest implements HttpRequest {
   private String phoneNum;
   private String validCode;
   private String phoneRegionCode;

	public PhoneRelationRequest(Context context) {
	}

	public void setData(String phoneRegionCode,String phoneNum,String validCode) {
		this.phoneRegionCode=phoneRegionCode;
		this.phoneNum=phoneNum;
		this.validCode=validCode;
	}

	@Override
	public String getUrl() {
		return ItripClient.getItripRequestHost()
				+ "user/relation/phonenum";
	}

	@Override
	public String getPost() {
		return null;
	}

	@Override
	public List<NameValuePair> getPostNameValuePair() {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("phoneNum", phoneNum));
		nameValuePairs.add(new BasicNameValuePair("validCode", validCode));
		// Pairs are added in the order phoneNum, validCode, phoneRegionCode. This differs from the
		// setData argument order, which is region, number, code.
		nameValuePairs.add(new BasicNameValuePair("phoneRegionCode", phoneRegionCode));
		return nameValuePairs;
	}

	@Override
	public int getHttpMode() {
		return 2;
	}

	@Override
	public String getPriority() {
		return "high";
	}

	public static final class PhoneRelationResponse extends BaseResponse {
		private UserInfoEntity userInfo;
		public UserInfoEntity getUserInfo() {
			return userInfo;
		}


		public PhoneRelationResponse(Context context) {
			super(context);
			this.context = context;
		}
		
		@Override
		public void parseFrom(byte[] data) {
			if (data != null && data.length != 0) {
				String jsonString = new String(data);
				LogUtils.debug("response", getClass().getName()
						+ ".JsonData=" + jsonString);
				try {
					JSONObject json = new JSONObject(jsonString);

					if (json.has("success")
							&& json.getBoolean("success")) {
						
						// Success does not need a result here. A missing or JSON-null result
						// leaves userInfo null while isSuccess is still true, so getUserInfo can
						// return null after a successful call.
						if(json.has("result")&&!json.isNull("result")){
							userInfo = JsonUtils.deserialize(
									json.getString("result"),
									UserInfoEntity.class);
						}
						this.success = true;
					} else {
						this.success = false;
						// With success false, the error fields come from result.errorMsg and
						// result.code. A result that is not an object ends in the JSONException
						// branch.
						if (json.has("success")
								&& !json.getBoolean("success")) {
							JSONObject result=json.getJSONObject("result");
							errorMessage = result.getString("errorMsg");
							errorCode = result.getInt("code");
						}
					}
				} catch (JSONException e) {
					this.success = false;
				}
			} else {
				this.success = false;
			}
		}
	}

}
