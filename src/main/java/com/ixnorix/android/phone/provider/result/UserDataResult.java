/*
 * Wraps one UserInfoEntity in a DataResult; getUser returns null until setUser stores one.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.UserInfoEntity;

public class UserDataResult extends DataResult {

	private UserInfoEntity user;

	public UserInfoEntity getUser() {
		return user;
	}

	public void setUser(UserInfoEntity user) {
		this.user = user;
	}
}
