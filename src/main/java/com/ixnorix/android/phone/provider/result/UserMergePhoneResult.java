/*
 * Holds one UserMergePhoneEntity in a DataResult; userMerge is null until setUserMerge runs, and
 * the getter returns the stored reference unchanged.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.UserMergePhoneEntity;

public class UserMergePhoneResult extends DataResult {
	
	private static final long serialVersionUID = 1L;
	private UserMergePhoneEntity userMerge;

	public UserMergePhoneEntity getUserMerge() {
		return userMerge;
	}

	public void setUserMerge(UserMergePhoneEntity userMerge) {
		this.userMerge = userMerge;
	}

	
}
