/*
 * Carries one image string, read through its getter; this class has no setter for it.
 */
package com.ixnorix.android.phone.provider.entity.MainData;

import com.ixnorix.android.phone.provider.entity.BaseEntity;

public class Background extends BaseEntity {

	private String img;

	public String getImg() {
		return img;
	}
}
