/*
 * Registers a user by phone number through "register/sms". It sends the region code, number,
 * password, SMS validation code and the full device id, plus the push id and origin when they are
 * not empty. One of two setData overloads fills the fields, and getPostNameValuePair builds the
 * form pairs in a fixed order. The nested response's parseFrom deserializes the "result" of a
 * successful reply into a UserInfoEntity, or records the server's error message and code.
 */
package com.ixnorix.android.request;

import android.content.Context;
import android.text.TextUtils;

import com.ixnorix.android.phone.LoadActivity;
import com.ixnorix.android.phone.provider.entity.UserInfoEntity;
import com.ixnorix.android.utils.JsonUtils;
import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UserRegistSmsRequest implements IxnorixRequest {


	private String mPassword;
	private String mValidateCode;
	private String mClientPushId;
	private String mPhoneNum;
	private String mPhoneRegionCode;
	/**
	 * Only the six-argument setData writes this field, so it stays null unless that overload is
	 * used.
	 */
	private String mOrigin;
	/**
	 * @param context context
	 */
	public UserRegistSmsRequest(Context context) {

	}

	/**
	 * @param phoneRegionCode 区号
	 * @param phoneNum 手机号
	 * @param password 用户密码
	 * @param validateCode 验证码
	 * @param clientPushId 推送id
	 */
	public void setData(String phoneRegionCode, String phoneNum, String password,String validateCode,String clientPushId) {
		// This overload leaves mOrigin unchanged, so reusing an instance after a six-argument call
		// keeps sending the earlier origin.
		this.mPhoneRegionCode = phoneRegionCode;
		this.mValidateCode = validateCode;
		this.mClientPushId = clientPushId;
		this.mPassword = password;
		this.mPhoneNum = phoneNum;
	}	
	/**
	 * @param phoneRegionCode 区号
	 * @param phoneNum 手机号
	 * @param password 用户密码
	 * @param validateCode 验证码
	 * @param clientPushId 推送id
	 * @param origin 来源，为空时不提交
	 */
	public void setData(String phoneRegionCode, String phoneNum, String password,String validateCode,String clientPushId,String origin) {
		this.mPhoneRegionCode = phoneRegionCode;
		this.mValidateCode = validateCode;
		this.mClientPushId = clientPushId;
		this.mPassword = password;
		this.mPhoneNum = phoneNum;
		this.mOrigin = origin;
	}

	@Override
	public String getUrl() {
		String api_name = "register/sms";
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
		nvps.add(new BasicNameValuePair("phoneRegionCode", mPhoneRegionCode));
		nvps.add(new BasicNameValuePair("passWord", mPassword));
		// A null or empty push id drops the pair rather than sending a blank value, and the same
		// rule applies to origin below.
		if(!TextUtils.isEmpty(mClientPushId)){
			nvps.add(new BasicNameValuePair("clientPushId", mClientPushId));
		}
		nvps.add(new BasicNameValuePair("validateCode", mValidateCode));
		nvps.add(new BasicNameValuePair("phoneNum", mPhoneNum));
        // Sends the whole LoadActivity.Deviceid, while the send-code request sends only its first
        // seven characters.
        nvps.add(new BasicNameValuePair("devicetoken", LoadActivity.Deviceid));
        if(!TextUtils.isEmpty(mOrigin)){
        	nvps.add(new BasicNameValuePair("origin", mOrigin));
        }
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

	public final static class UserRegistSmsResponse extends IxnorixResponse {
		
		private UserInfoEntity userInfoEntity;

		public UserRegistSmsResponse(Context context) {
			super(context);
			mContext = context;
		}

		public UserInfoEntity getUserInfoEntity() {
			return userInfoEntity;
		}

		/**
		 * Lets a caller replace the entity; each successful parse overwrites it.
		 */
		public void setUserInfoEntity(UserInfoEntity userInfoEntity) {
			this.userInfoEntity = userInfoEntity;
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
						// A successful reply without "result" throws JSONException, so success
						// ends false and userInfoEntity keeps its previous value.
						String userInfo = json.getString("result");
						userInfoEntity = JsonUtils.deserialize(userInfo, UserInfoEntity.class);
						success = true;
					} else {
						success = false;
						// Error fields are read only when "success" exists and is false; otherwise
						// they keep their earlier values.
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
