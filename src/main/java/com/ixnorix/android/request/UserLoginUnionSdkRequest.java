/*
 * Sends an openId, an account type and a unionId to the "user/union/sdk" endpoint and turns the
 * reply into a UserInfoEntity. setData fills three fields, which getPostNameValuePair turns into
 * form pairs. The nested response's parseFrom decodes the raw bytes into success, the error fields
 * and the user info. Unlike the phone variant, a successful reply must carry a "result" string or
 * parsing fails.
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

public class UserLoginUnionSdkRequest implements IxnorixRequest {

	private String mOpenId;
	/**
	 * Stays 0 until setData runs, so an unset request still sends "type" with the value "0".
	 */
	private int mType;
	private String mUnionId;

	/**
	 * @param context context
	 */
	public UserLoginUnionSdkRequest(Context context) {

	}

	/**
	 * @param openId 用户openId
	 * @param type 用户账号类型
	 * @param unionId unionId
	 */
	public void setData(String openId, int type, String unionId) {
		mOpenId = openId;
		mType = type;
		mUnionId = unionId;
	}

	@Override
	public String getUrl() {
		String api_name = "user/union/sdk";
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
		nvps.add(new BasicNameValuePair("openId", mOpenId));
		nvps.add(new BasicNameValuePair("unionId", mUnionId));
		// The int type is sent as its decimal text, so 3 becomes "3".
		nvps.add(new BasicNameValuePair("type", String.valueOf(mType)));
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

	public final static class UserLoginUnionSdkResponse extends IxnorixResponse {

		private UserInfoEntity userInfo;

		public UserLoginUnionSdkResponse(Context context) {
			super(context);
			mContext = context;
		}

		public UserInfoEntity getUserInfo() {
			return userInfo;
		}

		/**
		 * Lets a caller replace the parsed user info; each successful parseFrom overwrites it
		 * again.
		 */
		public void setUserInfo(UserInfoEntity userInfo) {
			this.userInfo = userInfo;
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
						// There is no presence check here: a successful reply without "result"
						// throws JSONException, and the catch sets success to false.
						String result = json.getString("result");
						userInfo = JsonUtils.deserialize(result,UserInfoEntity.class);
						success = true;
					} else {
						success = false;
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
