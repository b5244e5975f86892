/*
 * Posts one phone number as the single phoneNum pair to "login/phone/sendcode" on the ItripClient
 * host in mode 2. SendPhoneCodeResponse only reports an outcome and carries no user data.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SendPhoneCodeRequest implements HttpRequest {
	private String phoneNum;


	public SendPhoneCodeRequest(Context context) {
	}

	public void setData(String phoneNum) {
		this.phoneNum=phoneNum;
	}

	@Override
	public String getUrl() {
		return ItripClient.getItripRequestHost()
				+ "login/phone/sendcode";
	}

	@Override
	public String getPost() {
		return null;
	}

	@Override
	public List<NameValuePair> getPostNameValuePair() {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("phoneNum", phoneNum));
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

	public static final class SendPhoneCodeResponse extends BaseResponse {
		public SendPhoneCodeResponse(Context context) {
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
						// The final result is the boolean stored in result, not the outer flag.
						// {"success":true,"result":false} gives isSuccess false, and an object
						// result throws into the JSONException branch, which also gives false.
						this.success = json.getBoolean("result");
					} else {
						this.success = false;
						if (json.has("success")
								&& !json.getBoolean("success")) {
							// With success false, result must be an object holding errorMsg and
							// code.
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
