/*
 * Logs in by passing a cookie string and an optional push id to the login/webview path, and on
 * success turns the reply's "result" into a UserInfoEntity. setData must run before
 * getPostNameValuePair reads the fields. The response's getter returns whatever parseFrom or the
 * public setter last stored.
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

public class UserLoginForWebViewRequest implements IxnorixRequest {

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
			if (null != buffer && 0 != buffer.length) {
				String jsonData = new String(buffer);
				LogUtils.d("response", getClass().getName() + ".JsonData=" + jsonData);
				try {
					JSONObject jsonObj = new JSONObject(jsonData);
					// A reply without a "success" key, or with a false one, leaves userInfoEntity
					// unchanged.
					if (jsonObj.has("success") && jsonObj.getBoolean("success")) {
						// getString also yields the text of a nested object; a missing "result"
						// throws into the catch and leaves success false.
						String userObj = jsonObj.getString("result");
						userInfoEntity = JsonUtils.deserialize(userObj, UserInfoEntity.class);
						// This line runs only after deserialize returns without throwing.
						this.success = true;
					} else {
						this.success = false;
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

	private String mCookieStr;
	private String mClientPushId;

	public UserLoginForWebViewRequest(Context context) {
	}

	public void setData(String cookieStr, String clientPushId) {
		mCookieStr = cookieStr;
		mClientPushId = clientPushId;
	}

	@Override
	public String getUrl() {
		String mid = "login/webview";
		return IxnorixSession.getItripRequestHost() + mid;
	}

	@Override
	public String getPost() {
		return null;
	}

	@Override
	public List<NameValuePair> getPostNameValuePair() {
		List<NameValuePair> ret = new ArrayList<NameValuePair>();
		ret.add(new BasicNameValuePair("cookieStr", mCookieStr));
		// The push id pair is added only for a non-null, non-empty id; the cookie pair is always
		// added, even when it is null.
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
