/*
 * Wraps a single UserGetSmsEntity in a DataResult; the getter returns null until
 * setUserGetSmsEntity stores one, and nothing is validated.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.UserGetSmsEntity;

public class UserLoginGetSmsResult extends DataResult{

	
	private UserGetSmsEntity userGetSmsEntity;

	public UserGetSmsEntity getUserGetSmsEntity() {
		return userGetSmsEntity;
	}

	public void setUserGetSmsEntity(UserGetSmsEntity userGetSmsEntity) {
		this.userGetSmsEntity = userGetSmsEntity;
	}
}
