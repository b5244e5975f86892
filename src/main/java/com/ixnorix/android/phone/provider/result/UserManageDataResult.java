/*
 * Carries user data in two forms, a parsed UserInfoEntity and a JSON string, plus an array of
 * Apache HTTP Header objects. The three fields are set independently, and nothing here keeps them
 * in step.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.UserInfoEntity;

public class UserManageDataResult extends DataResult {
	private static final long serialVersionUID = 200945854681904791L;
	/**
	 * Stores the array reference as given, so a caller that later changes the array also changes
	 * what getCookieHeaders returns.
	 */
	private org.apache.http.Header[] cookieHeaders;
	private UserInfoEntity userInfo;
	private String userInfoJsonStr;

	public org.apache.http.Header[] getCookieHeaders() {
		return cookieHeaders;
	}

	public void setCookieHeaders(org.apache.http.Header[] cookieHeaders) {
		this.cookieHeaders = cookieHeaders;
	}

	public UserInfoEntity getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfoEntity userInfo) {
		this.userInfo = userInfo;
	}


	public String getUserInfoJsonStr() {
		return userInfoJsonStr;
	}

	public void setUserInfoJsonStr(String userInfoJsonStr) {
		this.userInfoJsonStr = userInfoJsonStr;
	}
	
}
