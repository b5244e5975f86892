/*
 * Each instance holds one image with its name and description, all strings readable through
 * getters only.
 */
package com.ixnorix.android.phone.provider.entity.NewProductDetailEntity;

import com.ixnorix.android.phone.provider.entity.BaseEntity;

public class PicList extends BaseEntity {

	private String img;
	private String name;
	private String desc;

	public String getImg() {
		return img;
	}

	public String getName() {
		return name;
	}

	public String getDesc() {
		return desc;
	}
}
