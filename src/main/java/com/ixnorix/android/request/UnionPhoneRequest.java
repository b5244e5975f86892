/*
 * Posts a single phoneNum pair to "user/union/phonenum" on the ItripClient host in mode 2.
 * UnionPhoneResponse reads back an optional user record, or the server's error text and code.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.UserInfoEntity;
import com.ixnorix.android.utils.JsonUtils;
import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UnionPhoneRequest implements HttpRequest {
	private String phoneNum;

	public UnionPhoneRequest(Context context) {
	}

	public void setData(String phoneNum) {
		this.phoneNum=phoneNum;
	}

	@Override
	public String getUrl() {
		return ItripClient.getItripRequestHost()
				+ "user/union/phonenum";
	}

	@Override
	public String getPost() {
		return null;
	}

	@Override
	public List<NameValuePair> getPostNameValuePair() {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// phoneNum is null until setData runs, and the pair is added regardless.
		nameValuePairs.add(new BasicNameValuePair("phoneNum", phoneNum));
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

	public static final class UnionPhoneResponse extends BaseResponse {
		private UserInfoEntity userInfo;

		public UserInfoEntity getUserInfo() {
			return userInfo;
		}

		public UnionPhoneResponse(Context context) {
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
						
						// A missing or JSON-null result on success still sets success true but
						// leaves userInfo null. getUserInfo can therefore return null even after a
						// successful call.
						if(json.has("result")&&!json.isNull("result")){
							userInfo = JsonUtils.deserialize(
									json.getString("result"),
									UserInfoEntity.class);
						}
						this.success = true;
					} else {
						this.success = false;
						// The error branch runs only when success is present and false. An absent
						// success key gives false with errorMessage and errorCode unchanged. A
						// result lacking errorMsg or code ends in the JSONException branch.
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
