/*
 * Sends its parameters in the query string rather than a body. getUrl picks one of two paths by
 * registerMode and appends phoneCode, phoneNum and verifyCode, with mode 0 and null post data.
 * SmsCodeResponse reads the error fields, the success flag and an optional data object.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.UserGetSmsEntity;
import com.ixnorix.android.utils.LogUtils;
import com.google.gson.Gson;

import datetime.util.StringUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SmsCodeRequest implements HttpRequest {
	private String phoneCode;
	private String phoneNum;
	private String verifyCode = "";
	private boolean registerMode;//true注册

	public SmsCodeRequest(Context context) {
	}

	public void setData(String phoneCode,String phoneNum,String verifyCode,boolean registerMode) {
		this.registerMode=registerMode;
		this.phoneCode=phoneCode;
		this.phoneNum=phoneNum;
		// verifyCode keeps its "" default when StringUtils.isEmpty flags the argument, so the
		// query then ends in "verifyCode=".
		if(!StringUtils.isEmpty(verifyCode))
		  this.verifyCode=verifyCode;
	}

	public void setData(String phoneNum) {
		this.phoneNum=phoneNum;
	}

	@Override
	public String getUrl() {
		// Values are appended as they are. For example, registerMode true, phoneCode 86, phoneNum
		// 123 and no verify code give host +
		// "register/v1/sms/sendcode?phoneCode=86&phoneNum=123&verifyCode=".
		String url="";
		if(registerMode)
			url="register/v1/sms/sendcode"+"?phoneCode="+phoneCode+"&phoneNum="+phoneNum+"&verifyCode="+verifyCode;
			else
			url="/smsCode/sendNeedVerify"+"?phoneCode="+phoneCode+"&phoneNum="+phoneNum+"&verifyCode="+verifyCode;
		return ItripClient.getItripRequestHost()
				+ url;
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

	public static final class SmsCodeResponse extends BaseResponse {
		public SmsCodeResponse(Context context) {
			super(context);
		}
		private UserGetSmsEntity checkResult;
		public UserGetSmsEntity getCheckResult() {
			return checkResult;
		}

		public void UserLoginSmsResponse(UserGetSmsEntity checkResult) {
			this.checkResult = checkResult;
		}
		@Override
		public void parseFrom(byte[] data) {
			if (data != null && data.length != 0) {
				String jsonString = new String(data);
				LogUtils.debug("response", getClass().getName()
						+ ".JsonData=" + jsonString);
				try {
					JSONObject json = new JSONObject(jsonString);
					// result, with its errorMsg and code, is read before success and is required
					// even on success. If any of them is missing, the JSONException branch gives
					// false.
					JSONObject result=json.getJSONObject("result");
					errorMessage = result.getString("errorMsg");
					errorCode = result.getInt("code");
					this.success = json.getBoolean("success");
					// data is optional. When it is absent or JSON null, checkResult stays null.
					if(result.has("data")&&!result.isNull("data")){
						JSONObject data1=result.getJSONObject("data");
						Gson gson = new Gson();
						checkResult = gson.fromJson(data1.toString(),UserGetSmsEntity.class);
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
