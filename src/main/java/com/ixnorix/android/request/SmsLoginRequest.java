/*
 * Sends an SMS login with the area code, phone number, verification code and SMS code as query
 * parameters, and turns the reply into a UserInfoEntity. setData stores the four inputs and reads
 * the push id from AppPrefs at that moment, so getUrl uses the id saved when setData ran. Unlike
 * the other responses here, parseFrom reads the error fields and the data whatever the success
 * flag says.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.UserInfoEntity;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.LogUtils;
import com.google.gson.Gson;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/*
* 手机短信登录
*/

public class SmsLoginRequest implements HttpRequest {

	/**
	 * 登录手机的区号
	 */
	private String phoneCode;
	/**
	 * 登录手机号
	 */
	private String phoneNum;
	/**
	 * 验证码
	 */
	private String verifyCode;
	/**
	 * 短信验证码
	 */
	private String smsCode;

	/**
	 * Captured from AppPrefs inside setData, not when the URL is built.
	 */
	private String clientPushId;

	public void setData(String phoneCode, String phoneNum, String verifyCode, String smsCode) {
		this.phoneCode = phoneCode;
		this.phoneNum = phoneNum;
		this.verifyCode = verifyCode;
		this.smsCode = smsCode;
		this.clientPushId = AppPrefs.getPushId();
	}

	public SmsLoginRequest(Context context) {
	}

	@Override
	public String getUrl() {

		// Values are concatenated as they are, so setData must run first, or each field appears as
		// the text null. The executor then adds "&channel=".
		final String QUERY_PATH = "login/v1/smsLogin?phoneCode=" + phoneCode + "&phoneNum=" + phoneNum + "&verifyCode=" + verifyCode + "&smsCode=" + smsCode + "&clientPushId=" + clientPushId;
		return ItripClient.getItripRequestHost() + QUERY_PATH;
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

	public static final class SmsLoginResponse extends BaseResponse {

		/**
		 * Stays null until parseFrom finds a non-null data value; there is no default object.
		 */
		private UserInfoEntity userInfoEntity;

		public UserInfoEntity getUserInfoEntity() {
			return userInfoEntity;
		}

		public SmsLoginResponse(Context context) {
			super(context);
		}

		@Override
		public void parseFrom(byte[] data) {
			if (data != null && data.length != 0) {
				String JsonData = new String(data);
				LogUtils.d("response", getClass().getName() + ".JsonData=" + JsonData);
				try {
					JSONObject result = new JSONObject(JsonData);
					// The result object with errorMsg and code is required even on success; if any
					// is missing, the parse throws and marks failure. The success flag is taken
					// only after the error fields are read.
					JSONObject resultData = result.getJSONObject("result");
					this.errorMessage = resultData.getString("errorMsg");
					this.errorCode = resultData.getInt("code");
					success = result.getBoolean("success");
					// The data value is read as a string and mapped by Gson. Absent or null data
					// leaves userInfoEntity null even when success is true.
					if (resultData.has("data") && !resultData.isNull("data")) {
						Gson gson = new Gson();
						userInfoEntity = gson.fromJson(resultData.getString("data"), UserInfoEntity.class);
					}

				} catch (JSONException e) {
					// Unlike the other parsers here, the exception is not printed; only failure is
					// recorded.
					success = false;
				}
			} else {
				success = false;
			}

		}
	}
}
