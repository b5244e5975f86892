/*
 * Builds the login call. setData stores the credentials and an optional push id, getUrl appends
 * "login" to the ItripClient host, and getPostNameValuePair turns the fields into form pairs for
 * mode 2. The nested LoginResponse parses the JSON reply. On success it keeps the user record, and
 * on failure it keeps the error message and code. setData must run before the pairs are built,
 * because the fields start null.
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

public class LoginRequest implements HttpRequest {
	private String userName;
	private String passWord;
	private String clientPushId;

	public LoginRequest(Context context) {
	}

	public void setData(String userName, String passWord, String clientPushId) {
		this.userName = userName;
		this.passWord = passWord;
		this.clientPushId = clientPushId;
	}

	@Override
	public String getUrl() {
		return ItripClient.getItripRequestHost()
				+ "login";
	}

	@Override
	public String getPost() {
		return null;
	}

	@Override
	public List<NameValuePair> getPostNameValuePair() {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("userName", userName));
		nameValuePairs.add(new BasicNameValuePair("passWord", passWord));
		
		// The push id is sent only when TextUtils.isEmpty finds it neither null nor empty.
		// userName and passWord are always added, even when null.
		if(!TextUtils.isEmpty(clientPushId)){
			nameValuePairs.add(new BasicNameValuePair("clientPushId", clientPushId));	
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

	public static final class LoginResponse extends BaseResponse {
		public LoginResponse(Context context) {
			super(context);
			this.context = context;
		}

		private UserInfoEntity userInfo;
		
		public UserInfoEntity getUserInfoEntity() {
			return userInfo;
		}

		public void setUserInfoEntity(UserInfoEntity userInfo) {
			this.userInfo = userInfo;
		}
		@Override
		public void parseFrom(byte[] data) {
			// success is false for null or empty bytes, for unparsable JSON or for a missing
			// success key. In those cases errorMessage and errorCode are not set here.
			if (data != null && data.length != 0) {
				String jsonString = new String(data);
				LogUtils.debug("response", getClass().getName()
						+ ".JsonData=" + jsonString);
				try {
					JSONObject json = new JSONObject(jsonString);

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
							// On {"success":false} the result must be an object holding errorMsg
							// and code. If either is missing, the JSONException branch runs, and
							// errorMessage may already hold the text when code is the absent one.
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
