/*
 * Sends a phone number and an optional verification code as query parameters, and reads back a
 * success flag with an error message and code. setData must be called before getUrl, because the
 * fields are joined into the URL as they are; an unset phoneNum appears as the text null. The
 * response parser reads the result object's errorMsg and code before the top-level success flag.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.UserGetSmsEntity;
import com.ixnorix.android.utils.LogUtils;

import datetime.util.StringUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckPhoneRequest implements HttpRequest {
	private String phoneNum ;
	private String account ;
	/**
	 * Starts empty, so the URL carries verifyCode= with no value unless setData receives a
	 * non-empty code.
	 */
	private String verifyCode = "";

	public CheckPhoneRequest(Context context){
	}

	public void setData(String account,String v_submitPhoneNum,String verifyCode){
		this.account = account;
		this.phoneNum = v_submitPhoneNum;
		// An empty code keeps the previous value, so a later call cannot clear a code that is
		// already set.
		if(!StringUtils.isEmpty(verifyCode))
		{
			this.verifyCode = verifyCode;
		}
	}
	/**
	 * Sets only the phone; account and verifyCode keep their earlier values.
	 */
	public void setData(String v_submitPhoneNum){
		this.phoneNum = v_submitPhoneNum;
	}

	@Override
	public String getUrl() {
		// For example, phoneNum 123 with no code gives
		// login/v1/password/find/checkphone?phoneNum=123&verifyCode= after the host.
		String params = "login/v1/password/find/checkphone"+"?phoneNum="+phoneNum+"&verifyCode="+verifyCode;
		return ItripClient.getItripRequestHost()+params;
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

	public final static class CheckPhoneResponse extends BaseResponse {
		private UserGetSmsEntity checkResult;
		public UserGetSmsEntity getCheckResult() {
			return checkResult;
		}
		public void UserLoginSmsResponse(UserGetSmsEntity checkResult) {
			this.checkResult = checkResult;
		}
		public CheckPhoneResponse(Context context) {
			super(context);
		}
		@Override
		public void parseFrom(byte[] data) {
			if (data == null || data.length == 0) {
				success = false;
				return;
			}
			String JsonData = new String(data);
			LogUtils.debug("response", this.getClass().getName() + ".JsonData=" + JsonData);
			try {
				JSONObject jsonObject=new JSONObject(JsonData);
				// A missing result, errorMsg, code or success key throws JSONException, which
				// leaves success false even if earlier keys were read.
				JSONObject resultObject=jsonObject.getJSONObject("result");
				errorMessage=resultObject.getString("errorMsg");
				errorCode=resultObject.getInt("code");
				success=jsonObject.getBoolean("success");
			} catch (JSONException e) {
				success=false;
			}
		}
	}

}
