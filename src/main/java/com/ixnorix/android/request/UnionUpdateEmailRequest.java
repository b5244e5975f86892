/*
 * Posts one email pair to "user/email/send/union/updateEmailAddr" on the ItripClient host in mode
 * 2. UnionUpdateEmailResponse reports an outcome only. The overall result is the boolean stored
 * under result, and failures copy errorMsg and code.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.UserInfoEntity;
import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UnionUpdateEmailRequest implements HttpRequest {
	private String email;
	public UnionUpdateEmailRequest(Context context) {
	}

	public void setData(String email) {
		this.email=email;
	}

	@Override
	public String getUrl() {
		return ItripClient.getItripRequestHost()
				+ "user/email/send/union/updateEmailAddr";
	}

	@Override
	public String getPost() {
		return null;
	}

	@Override
	public List<NameValuePair> getPostNameValuePair() {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// email is null until setData runs, and the pair is added either way.
		nameValuePairs.add(new BasicNameValuePair("email", email));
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

	public static final class UnionUpdateEmailResponse extends BaseResponse {
		private UserInfoEntity userInfo;
		public UnionUpdateEmailResponse(Context context) {
			super(context);
			this.context = context;
		}
		@Override
		public void parseFrom(byte[] data) {
			if (data != null && data.length != 0) {
				String jsonString = new String(data);
				LogUtils.debug("response", getClass().getName()
						+ ".JsonData=" + jsonString);
				try {
					JSONObject json = new JSONObject(jsonString);

					if (json.has("success")
							&& json.getBoolean("success")) {
						// The outer success flag only selects this branch, and isSuccess then
						// mirrors result. So {"success":true,"result":false} reads as a failure,
						// and a result object throws into the JSONException branch.
						this.success = json.getBoolean("result");
					} else {
						this.success = false;
						// A reply without a success key gives false and leaves errorMessage and
						// errorCode as they were.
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
		
		public UserInfoEntity getUserInfo() {
			return userInfo;
		}
	}
}
