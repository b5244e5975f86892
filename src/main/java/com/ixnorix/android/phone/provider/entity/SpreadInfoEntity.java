/*
 * Holds an image URL string, a second URL string imgOpenUrl, and an int originProductListPage that
 * defaults to 0 when unset. Every value passes through its setter and getter unchanged.
 */
package com.ixnorix.android.phone.provider.entity;

public class SpreadInfoEntity extends BaseEntity {

	private String imgUrl;
	private String imgOpenUrl;
	private int originProductListPage;

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getImgOpenUrl() {
		return imgOpenUrl;
	}

	public void setImgOpenUrl(String imgOpenUrl) {
		this.imgOpenUrl = imgOpenUrl;
	}

	public int getOriginProductListPage() {
		return originProductListPage;
	}

	public void setOriginProductListPage(int originProductListPage) {
		this.originProductListPage = originProductListPage;
	}
}
