/*
 * One labelled entry with an int constantId, an icon, a name and a text value; all are read
 * through getters only.
 */
package com.ixnorix.android.phone.provider.entity.NewProductDetailEntity;

import com.ixnorix.android.phone.provider.entity.BaseEntity;

public class Constants extends BaseEntity {

	private int constantId;
	private String icon;
	private String name;
	private String value;

	public int getConstantId() {
		return constantId;
	}

	public String getIcon() {
		return icon;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
