/*
 * Sends one e-mail address to the user/email/send/updateEmailAddr path and reports whether the
 * server accepted it. setData fills the address before the form pairs are read. The nested
 * response sets its success flag from the top-level "success" and the boolean "result". On a
 * reported failure it also sets the error message and code.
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

public class UserLoginRelationEmailRequest implements IxnorixRequest {

	public static final class UserLoginRelationEmailResponse extends IxnorixResponse {

		private UserInfoEntity userInfo;

		public UserInfoEntity getUserInfoEntity() {
			return userInfo;
		}

		public UserLoginRelationEmailResponse(Context context) {
			super(context);
			mContext = context;
		}

		@Override
		public void parseFrom(byte[] buffer) {
			// A null or empty buffer counts as failure and is not parsed.
			if (null != buffer && 0 != buffer.length) {
				String jsonData = new String(buffer);
				LogUtils.d("response", getClass().getName() + ".JsonData=" + jsonData);
				try {
					JSONObject jsonObj = new JSONObject(jsonData);
					if (jsonObj.has("success") && jsonObj.getBoolean("success")) {
						// success mirrors the boolean in "result", so a reply with success true
						// and result false still reports failure.
						this.success = jsonObj.getBoolean("result");
					} else {
						this.success = false;
						// When the "success" key is missing, success becomes false but errorMsg
						// and errorCode are left untouched.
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

	private String email;
	private String code;

	public UserLoginRelationEmailRequest(Context context) {
	}

	public void setData(String email) {
		this.email = email;
	}

	@Override
	public String getUrl() {
		String mid = "user/email/send/updateEmailAddr";
		return IxnorixSession.getItripRequestHost() + mid;
	}

	@Override
	public String getPost() {
		return null;
	}

	@Override
	public List<NameValuePair> getPostNameValuePair() {
		List<NameValuePair> ret = new ArrayList<NameValuePair>();
		// The request body holds only this one pair.
		ret.add(new BasicNameValuePair("email", email));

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
