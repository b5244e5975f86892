/*
 * Builds the request that sends one phone number to the "user/union/phonenum" endpoint, and parses
 * the JSON reply into a UserInfoEntity. A caller constructs the request and calls setData. The
 * network layer then reads getUrl, getPostNameValuePair, getHttpMode and getPriority. The nested
 * response class receives the raw reply bytes through parseFrom and exposes success, errorMsg,
 * errorCode and getUserInfo.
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

public class UserLoginUnionPhoneRequest implements IxnorixRequest {
	
	/**
	 * Null until setData runs; the form pair is then sent with a null value.
	 */
	private String phone;
	
	/**
	 * @param context context
	 */
	public UserLoginUnionPhoneRequest(Context context) {

	}

	/**
	 * @param phone 手机号
	 */
	public void setData(String phone) {
		this.phone = phone;
	}

	@Override
	public String getUrl() {
		String api_name = "user/union/phonenum";
		// The endpoint path is appended directly to the session host, and no separator is added
		// here.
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
		nvps.add(new BasicNameValuePair("phoneNum", phone));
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

	public final static class UserLoginUnionPhoneResponse extends IxnorixResponse {

		private UserInfoEntity userInfo;

		public UserInfoEntity getUserInfo() {
			return userInfo;
		}

		public UserLoginUnionPhoneResponse(Context context) {
			super(context);
			mContext = context;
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
						// If the result is absent or JSON null, userInfo stays null while success
						// still becomes true, so callers must null-check getUserInfo after a
						// successful parse.
						if (json.has("result") && !json.isNull("result")) {
							String result = json.getString("result");
							userInfo = JsonUtils.deserialize(result,UserInfoEntity.class);
						}
						success = true;
					} else {
						success = false;
						// Error details are read only when "success" is present and false; a
						// missing key leaves errorMsg and errorCode untouched. If "result" is not
						// an object with these keys, the read throws and control lands in the
						// catch.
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
