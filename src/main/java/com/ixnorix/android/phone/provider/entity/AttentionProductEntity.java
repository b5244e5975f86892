package com.ixnorix.android.phone.provider.entity;

public class AttentionProductEntity extends BaseEntity {

	private String productId;
	private String name;
	private String title;
	private String imgUrl;
	private String priceTxt;

	public String getProductId() {
		return productId;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getPriceTxt() {
		return priceTxt;
	}
}
