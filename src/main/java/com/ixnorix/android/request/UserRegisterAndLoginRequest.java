/*
 * Logs a user in by phone number and SMS code at "loginWithoutRegister", optionally with a push
 * id, and reads back the user's info. setData takes the country code first and stores the phone
 * number as a user name. getPostNameValuePair sends these as "phoneRegion" and "phoneNum"
 * alongside "smsCode". The nested response deserializes a successful "result" into a
 * UserInfoEntity, and otherwise records the server's error message and code.
 */
package com.ixnorix.android.request;

import android.content.Context;
import android.text.TextUtils;

import com.ixnorix.android.phone.provider.entity.UserInfoEntity;
import com.ixnorix.android.utils.JsonUtils;
import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UserRegisterAndLoginRequest implements IxnorixRequest {

	private String mUserName;
	/**
	 * Sent under the key "phoneRegion", and null until setData runs.
	 */
	private String countryCode;
	private String mSmsCode;
	private String mClientPushId;

	

	/**
	 * @param context context
	 */
	public UserRegisterAndLoginRequest(Context context) {

	}

	/**
	 * @param countryCode 区号
	 * @param userName 用户名
	 * @param smsCode 验证码
	 * @param clientPushId 推送id
	 */
	public void setData(String countryCode, String userName, String smsCode,String clientPushId) {
		// The argument order differs from the form order: setData takes countryCode, userName,
		// smsCode, clientPushId, while the pairs go out as smsCode, phoneNum, phoneRegion.
		this.countryCode = countryCode;
		this.mUserName = userName;
		this.mSmsCode = smsCode;
		this.mClientPushId = clientPushId;
	}

	@Override
	public String getUrl() {
		String api_name = "loginWithoutRegister";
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
		nvps.add(new BasicNameValuePair("smsCode", mSmsCode));
		nvps.add(new BasicNameValuePair("phoneNum", mUserName));
		nvps.add(new BasicNameValuePair("phoneRegion", countryCode));
		// A null or empty push id leaves the pair out rather than sending an empty value.
		if(!TextUtils.isEmpty(mClientPushId)){
			nvps.add(new BasicNameValuePair("clientPushId", mClientPushId));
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

	public final static class UserRegisterAndLoginResponse extends IxnorixResponse {
		
		private UserInfoEntity userInfoEntity;

		public UserRegisterAndLoginResponse(Context context) {
			super(context);
			mContext = context;
		}

		public UserInfoEntity getUserInfoEntity() {
			return userInfoEntity;
		}

		@Override
		public void parseFrom(byte[] data) {
			if (data != null && data.length != 0) {
				final String JsonData = new String(data);
				LogUtils.d("response", this.getClass().getName() + ".JsonData="
						+ JsonData);
				try {
					JSONObject json = new JSONObject(JsonData);
					if ( json.has("success")&&json.getBoolean("success")) {
						// A successful reply without "result" throws into the catch, so success
						// becomes false and no user info is set.
						String userInfo = json.getString("result");
						userInfoEntity = JsonUtils.deserialize(userInfo, UserInfoEntity.class);
						success = true;
					} else {
						success = false;
						// Only an explicit false "success" fills errorMsg and errorCode; a reply
						// lacking the key leaves them unset.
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
