/*
 * Binds a phone number by sending the country code, number, picture code and SMS code as GET
 * parameters to login/v1/sdkBindPhone. The response parser reads the error text and code from
 * result on every reply, then takes success from the reply's success flag.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.utils.LogUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkBindPhoneRequest2 implements HttpRequest {

	private String phoneCode;

	private String phoneNum;

	private String graphCode;

	private String smsCode;

	public void setData(String phoneCode, String phoneNum, String graphCode,
			String smsCode) {
		this.phoneCode = phoneCode;
		this.phoneNum = phoneNum;
		this.graphCode = graphCode;
		this.smsCode = smsCode;
	}

	public SdkBindPhoneRequest2(Context context) {
	}

	@Override
	public String getUrl() {
		// The picture code goes out under the parameter name graghCode, and all four values are
		// concatenated without encoding.
		String query = "login/v1/sdkBindPhone" + "?phoneCode="
				+ this.phoneCode + "&phoneNum=" + this.phoneNum + "&"
				+ "graghCode=" + this.graphCode + "&smsCode=" + this.smsCode;
		String url = ItripClient.getItripRequestHost() + query;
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


	public static final class SdkBindPhoneResponse extends BaseResponse {

		public SdkBindPhoneResponse(Context context) {
			super(context);
		}

		@Override
		public void parseFrom(byte[] data) {
			if (null != data && data.length != 0) {
				String JsonData = new String(data);
				LogUtils.d("response", "" + getClass().getName()  + ".JsonData=" + JsonData);
				try {
					JSONObject json = new JSONObject(JsonData);
					// Because result.errorMsg and result.code are read before success, a reply
					// missing any of them throws and is treated as a failure even when its success
					// flag is true.
					JSONObject result = json.getJSONObject("result");
					errorMessage = result.getString("errorMsg");
					errorCode = result.getInt("code");
					success = json.getBoolean("success");
				} catch (JSONException e) {
					success = false;
				}
			} else {
				success = false;
			}
		}
	}

	@Override
	public String getPriority() {
		return "high";
	}

	@Override
	public List<NameValuePair> getPostNameValuePair() {
		return null;
	}

}
