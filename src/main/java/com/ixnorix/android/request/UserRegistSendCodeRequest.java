/*
 * Asks the "register/sms/sendcode" endpoint to send an SMS code for a phone number. It passes the
 * region code, the number, a verification code and a key cut from the device id. The response
 * class reports success only when both "success" and the boolean "result" are true. Otherwise it
 * records the server's error message and code.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.LoadActivity;
import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UserRegistSendCodeRequest implements IxnorixRequest {
	
	private String mRegionCode;
	private String mPhoneNum;
	private String mVerifyCode;
	
	/**
	 * @param context context
	 */
	public UserRegistSendCodeRequest(Context context) {

	}

	/**
	 * @param regionCode 电话号码地区代码
	 * @param phoneNum 电话号码
	 * @param verifyCode 验证码
	 */
	public void setData(String regionCode, String phoneNum, String verifyCode) {
		mRegionCode = regionCode;
		mPhoneNum = phoneNum;
		mVerifyCode = verifyCode;
	}

	@Override
	public String getUrl() {
		String api_name = "register/sms/sendcode";
		String url = IxnorixSession.getItripRequestHost() + api_name;
		return url;
	}

	@Override
	public String getPost() {
		return null;
	}
	
	@Override
	public List<NameValuePair> getPostNameValuePair() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("phoneRegionCode", mRegionCode));
		nvps.add(new BasicNameValuePair("phoneNum", mPhoneNum));
		// Takes the first seven characters of LoadActivity.Deviceid. The id must be non-null and
		// at least seven characters long, or substring throws while the pairs are built.
		nvps.add(new BasicNameValuePair("verifyKey", LoadActivity.Deviceid.substring(0, 7)));
		nvps.add(new BasicNameValuePair("verifyCode", mVerifyCode));
		return nvps;
	}

	@Override
	public int getHttpMode() {
		return 2;
	}

	@Override
	public String getPriority() {
		return "high";
	}

	public final static class UserRegistSendCodeResponse extends IxnorixResponse {

		
		public UserRegistSendCodeResponse(Context context) {
			super(context);
			mContext = context;
		}

		@Override
		public void parseFrom(byte[] data) {
			if (data != null && data.length != 0) {
				final String JsonData = new String(data);
				LogUtils.d("response", this.getClass().getName() + ".JsonData="
						+ JsonData);
				try {
					JSONObject json = new JSONObject(JsonData);
					if (json.has("success")&&json.getBoolean("success")) {
						// A reply of {"success":true,"result":false} still counts as failure, and
						// no error message is set.
						success = json.getBoolean("result");
					} else {
						success = false;
						// A missing "success" key also reaches this branch, but the fields are
						// filled only when the key exists and is false.
						if ( json.has("success")&&!json.getBoolean("success")) {
							JSONObject result = json.getJSONObject("result");
							errorMsg = result.getString("errorMsg");
							errorCode = result.getInt("code");
						}
					}
				} catch (JSONException e) {
					success = false;
				}
			}else{
				success = false;
			}
		}
	}
}
