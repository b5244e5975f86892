/*
 * Logs in with a user name, a password and an optional push id at the login path, and on success
 * reads the reply's "result" into a UserInfoEntity. setData must run before getPostNameValuePair.
 * The response keeps the parsed user alongside the inherited success flag, message and code, and
 * callers may replace the user through setUserInfoEntity.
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

public class UserLoginRequest implements IxnorixRequest {

	public static final class UserLoginResponse extends IxnorixResponse {
		private UserInfoEntity userInfoEntity;

		public UserInfoEntity getUserInfoEntity() {
			return userInfoEntity;
		}

		public void setUserInfoEntity(UserInfoEntity userInfoEntity) {
			this.userInfoEntity = userInfoEntity;
		}

		public UserLoginResponse(Context context) {
			super(context);
			mContext = context;
		}

		@Override
		public void parseFrom(byte[] buffer) {
			// A null or empty buffer means failure and leaves userInfoEntity as it was.
			if (null != buffer && 0 != buffer.length) {
				// The reply is decoded with the platform default charset and logged in full before
				// parsing.
				String jsonData = new String(buffer);
				LogUtils.d("response", getClass().getName() + ".JsonData=" + jsonData);
				try {
					JSONObject jsonObj = new JSONObject(jsonData);
					if (jsonObj.has("success") && jsonObj.getBoolean("success")) {
						// getString returns a nested object's text for JsonUtils. If "result"
						// is absent, the JSONException leaves success false.
						String userObj = jsonObj.getString("result");
						userInfoEntity = JsonUtils.deserialize(userObj, UserInfoEntity.class);
						this.success = true;
					} else {
						this.success = false;
						// Only a reply that carries "success" as false fills errorMsg and
						// errorCode. If "code" is missing, the message is already set when the
						// exception is thrown.
						if (jsonObj.has("success") && !jsonObj.getBoolean("success")) {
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
	private String mPassword;
	private String mClientPushId;

	public UserLoginRequest(Context context) {
	}

	public void setData(String username, String password, String clientPushId) {
		mUserName = username;
		mPassword = password;
		mClientPushId = clientPushId;
	}

	@Override
	public String getUrl() {
		String mid = "login";
		return IxnorixSession.getItripRequestHost() + mid;
	}

	@Override
	public String getPost() {
		return null;
	}

	@Override
	public List<NameValuePair> getPostNameValuePair() {
		List<NameValuePair> ret = new ArrayList<NameValuePair>();
		// The keys are userName and passWord, with that capital W, and the password is sent as
		// given.
		ret.add(new BasicNameValuePair("userName", mUserName));
		ret.add(new BasicNameValuePair("passWord", mPassword));
		// When the push id is null or "", only the two credential pairs are sent.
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
