/*
 * Sends six values stored by setData (an open id, an integer type, a token, an app key, an app id
 * and a union id) to the user/relation/sdk path. On success it parses the reply's "result" into a
 * UserInfoEntity, which the response exposes through a getter and a setter. Failure replies fill
 * errorMsg and errorCode from the error object in "result".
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

public class UserLoginRelationSdkRequest implements IxnorixRequest {

	public static final class UserLoginRelationSdkResponse extends IxnorixResponse {

		private UserInfoEntity userInfoEntity;

		public UserInfoEntity getUserInfoEntity() {
			return userInfoEntity;
		}

		public void setUserInfoEntity(UserInfoEntity userInfoEntity) {
			this.userInfoEntity = userInfoEntity;
		}

		public UserLoginRelationSdkResponse(Context context) {
			super(context);
			mContext = context;
		}

		@Override
		public void parseFrom(byte[] buffer) {
			// A null or empty buffer means failure, and userInfoEntity stays as it was.
			if (null != buffer && 0 != buffer.length) {
				String jsonData = new String(buffer);
				LogUtils.d("response", getClass().getName() + ".JsonData=" + jsonData);
				try {
					JSONObject jsonObj = new JSONObject(jsonData);
					if (jsonObj.has("success") && jsonObj.getBoolean("success")) {
						// getString returns a nested object's JSON text for JsonUtils.
						// success turns true only after that call returns.
						String userObj = jsonObj.getString("result");
						userInfoEntity = JsonUtils.deserialize(userObj, UserInfoEntity.class);
						this.success = true;
					} else {
						this.success = false;
						// A top-level "success" that is present but not a boolean throws at the
						// first check and lands in the catch.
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

	/**
	 * These fields are filled only by setData; until then the strings are null and mType is 0.
	 */
	private String mUnionId;
	private String mAppId;
	private String mAppKey;
	private int mType;
	private String mOpenId;
	private String mToken;

	public UserLoginRelationSdkRequest(Context context) {
	}

	/**
	 * The parameter order differs from the pair order: appKey comes before appId, and unionId
	 * comes last.
	 */
	public void setData(String openId, int type, String token,String appKey,String appId,String unionId) {
		mOpenId = openId;
		mType = type;
		mToken = token;
		mAppId = appId;
		mAppKey = appKey;
		mUnionId = unionId;
	}

	@Override
	public String getUrl() {
		String mid = "user/relation/sdk";
		return IxnorixSession.getItripRequestHost() + mid;
	}

	@Override
	public String getPost() {
		return null;
	}

	@Override
	public List<NameValuePair> getPostNameValuePair() {
		// All six pairs are always added, with a null field sent as a null value; type is sent as
		// its decimal text, so 3 becomes "3".
		List<NameValuePair> ret = new ArrayList<NameValuePair>();
		ret.add(new BasicNameValuePair("appId", mAppId));
		ret.add(new BasicNameValuePair("openId", mOpenId));
		ret.add(new BasicNameValuePair("unionId", mUnionId));
		ret.add(new BasicNameValuePair("type", String.valueOf(mType)));
		ret.add(new BasicNameValuePair("token", mToken));
		ret.add(new BasicNameValuePair("appKey", mAppKey));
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
