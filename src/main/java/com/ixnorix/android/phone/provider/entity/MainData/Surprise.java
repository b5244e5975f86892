/*
 * Holds an id, an image, a link and an int originProductListPage, the same four fields as
 * Activity, each with a getter and no setter.
 */
package com.ixnorix.android.phone.provider.entity.MainData;

import com.ixnorix.android.phone.provider.entity.BaseEntity;

public class Surprise extends BaseEntity {

	private String id;
	private String img;
	private String url;
	private int originProductListPage;

	public String getId() {
		return id;
	}

	public String getImg() {
		return img;
	}

	public String getUrl() {
		return url;
	}

	public int getOriginProductListPage() {
		return originProductListPage;
	}
}
