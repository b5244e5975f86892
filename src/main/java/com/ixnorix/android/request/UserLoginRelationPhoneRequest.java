/*
 * Sends a phone number, its region code and a verification code to the user/relation/phonenum
 * path; setData stores them for getPostNameValuePair. The nested response sets success from the
 * top-level "success" flag. When a non-null "result" is present, it also parses that value into a
 * UserInfoEntity, which getUserInfo exposes.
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

public class UserLoginRelationPhoneRequest implements IxnorixRequest {

	public static final class UserLoginRelationPhoneResponse extends IxnorixResponse {

		private UserInfoEntity userInfo;

		public UserInfoEntity getUserInfo() {
			return userInfo;
		}

		public UserLoginRelationPhoneResponse(Context context) {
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
					if (jsonObj.has("success") && jsonObj.getBoolean("success")) {
						// This guard lets a reply such as {"success":true,"result":null}, or one
						// with no "result" at all, still succeed, and it leaves userInfo
						// unchanged.
						if(jsonObj.has("result") && !jsonObj.isNull("result")) {
							String userObj = jsonObj.getString("result");
							userInfo = JsonUtils.deserialize(userObj, UserInfoEntity.class);
						}
						// Success here depends only on the top-level flag and on deserialize
						// returning, not on what "result" holds.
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

	private String phone;
	private String code;
	private String phoneRegionCode;

	public UserLoginRelationPhoneRequest(Context context) {
	}

	/**
	 * The arguments come in the order region code, number, code, which differs from the order the
	 * pairs are sent in.
	 */
	public void setData(String phoneRegionCode,String phone,String code) {
		this.phoneRegionCode = phoneRegionCode;
		this.phone = phone;
		this.code= code;
	}

	@Override
	public String getUrl() {
		String mid = "user/relation/phonenum";
		return IxnorixSession.getItripRequestHost() + mid;
	}

	@Override
	public String getPost() {
		return null;
	}

	@Override
	public List<NameValuePair> getPostNameValuePair() {
		List<NameValuePair> ret = new ArrayList<NameValuePair>();
		// The values are sent as phoneNum, validCode and phoneRegionCode; a null field becomes a
		// pair with a null value.
		ret.add(new BasicNameValuePair("phoneNum", phone));
		ret.add(new BasicNameValuePair("validCode", code));
		ret.add(new BasicNameValuePair("phoneRegionCode", phoneRegionCode));
		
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
