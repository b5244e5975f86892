/*
 * Logs in with a phone number and an SMS code at the login/sms path, and on success parses the
 * reply into a UserInfoEntity. setData stores the number, the code and an optional push id, and
 * getPostNameValuePair sends them. The response's success flag, message and code all come from the
 * top-level "success" field and the "result" value, which holds the user on success and an error
 * object otherwise.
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

public class UserLoginByCodeRequest implements IxnorixRequest {

	public static final class UserLoginByCodeResponse extends IxnorixResponse {

		private UserInfoEntity userInfoEntity;

		public UserInfoEntity getUserInfoEntity() {
			return userInfoEntity;
		}

		public UserLoginByCodeResponse(Context context) {
			super(context);
			mContext = context;
		}

		@Override
		public void parseFrom(byte[] buffer) {
			// Null or zero-length input marks failure and leaves userInfoEntity unchanged.
			if (null != buffer && 0 != buffer.length) {
				String jsonData = new String(buffer);
				LogUtils.d("response", getClass().getName() + ".JsonData=" + jsonData);
				try {
					JSONObject jsonObj = new JSONObject(jsonData);
					if (jsonObj.has("success") && jsonObj.getBoolean("success")) {
						// getString also returns the text of a nested object, which JsonUtils
						// then reads. success turns true only after that call returns.
						String userObj = jsonObj.getString("result");
						userInfoEntity = JsonUtils.deserialize(userObj, UserInfoEntity.class);
						this.success = true;
					} else {
						this.success = false;
						if (jsonObj.has("success") && !jsonObj.getBoolean("success")) {
							// An error reply whose "result" lacks "errorMsg" or "code" throws.
							// errorMsg is assigned first, so a reply with a message but no code
							// keeps that message while success stays false.
							JSONObject resultObj = jsonObj.getJSONObject("result");
							this.errorMsg = resultObj.getString("errorMsg");
							this.errorCode = resultObj.getInt("code");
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

	private String mUserName;
	private String mSmsCode;
	private String mClientPushId;

	public UserLoginByCodeRequest(Context context) {
	}

	public void setData(String username, String smsCode, String clientPushId) {
		mUserName = username;
		mSmsCode = smsCode;
		mClientPushId = clientPushId;
	}

	@Override
	public String getUrl() {
		String mid = "login/sms";
		return IxnorixSession.getItripRequestHost() + mid;
	}

	@Override
	public String getPost() {
		return null;
	}

	@Override
	public List<NameValuePair> getPostNameValuePair() {
		List<NameValuePair> ret = new ArrayList<NameValuePair>();
		// The user name is sent under the key phoneNum.
		ret.add(new BasicNameValuePair("phoneNum", mUserName));
		ret.add(new BasicNameValuePair("smsCode", mSmsCode));
		// The push id is sent only when it is non-null and non-empty, so setData("n","1234","")
		// yields two pairs.
		if (!TextUtils.isEmpty(mClientPushId)) {
			ret.add(new BasicNameValuePair("clientPushId", mClientPushId));
		}
		return ret;
	}

	@Override
	public int getHttpMode() {
		return 2;
	}

	@Override
	public String getPriority() {
		return "high";
	}
}
