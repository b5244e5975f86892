/*
 * Posts a cookie string and an optional push id as form pairs to "login/webview" on the
 * ItripClient host in mode 2. setData must supply both first. WebviewLoginResponse turns the JSON
 * reply into a UserInfoEntity, or into the error message and code.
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

public class WebviewLoginRequest implements HttpRequest {
	private String cookieStr;
	private String clientPushId;

	public WebviewLoginRequest(Context context) {
	}

	public void setData(String cookieStr, String clientPushId) {
		this.cookieStr = cookieStr;
		this.clientPushId = clientPushId;
	}

	@Override
	public String getUrl() {
		return ItripClient.getItripRequestHost()
				+ "login/webview";
	}

	@Override
	public String getPost() {
		return null;
	}

	@Override
	public List<NameValuePair> getPostNameValuePair() {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// cookieStr is always sent, even when null. clientPushId is added only when
		// TextUtils.isEmpty finds it neither null nor empty.
		nameValuePairs.add(new BasicNameValuePair("cookieStr", cookieStr));
		if (!TextUtils.isEmpty(clientPushId)) {
			nameValuePairs.add(new BasicNameValuePair("clientPushId",
					clientPushId));
		}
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

	public static final class WebviewLoginResponse extends BaseResponse {

		private UserInfoEntity userInfo;
		
		public UserInfoEntity getUserInfoEntity() {
			return userInfo;
		}

		public void setUserInfoEntity(UserInfoEntity userInfo) {
			this.userInfo = userInfo;
		}

		public WebviewLoginResponse(Context context) {
			super(context);
			this.context = context;
		}

		@Override
		public void parseFrom(byte[] data) {
			// Null or empty data skips parsing and yields false without touching the error fields.
			if (data != null && data.length != 0) {
				String jsonString = new String(data);
				LogUtils.debug("response", getClass().getName()
						+ ".JsonData=" + jsonString);
				try {
					JSONObject json = new JSONObject(jsonString);

					// On success, result must exist, because getString throws on a missing key and
					// that lands in the JSONException branch. A missing success key falls to the
					// else branch, where only success is set false.
					if (json.has("success")
							&& json.getBoolean("success")) {
						userInfo = JsonUtils.deserialize(
								json.getString("result"),
								UserInfoEntity.class);
						this.success = true;
					} else {
						this.success = false;
						if (json.has("success")
								&& !json.getBoolean("success")) {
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
