/*
 * Holds one UserCenterBaseInfoEntity with the DataResult state; the field is null until
 * setUserCenterBaseInfo stores a value, and the getter hands back that same reference.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.UserCenterBaseInfoEntity;

public class UserCenterBaseInfoDataResult extends DataResult {
	private static final long serialVersionUID = -2641102281061519084L;
	private UserCenterBaseInfoEntity userCenterBaseInfo;

	public UserCenterBaseInfoEntity getUserCenterBaseInfo() {
		return userCenterBaseInfo;
	}

	public void setUserCenterBaseInfo(UserCenterBaseInfoEntity userCenterBaseInfo) {
		this.userCenterBaseInfo = userCenterBaseInfo;
	}

}
