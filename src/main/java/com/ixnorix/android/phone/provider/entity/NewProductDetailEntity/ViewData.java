/*
 * Describes one product: an int id; name, image, price and price symbol as strings; and ints iack
 * and purchaseNum. Price is text, so sums or comparisons need parsing first.
 */
package com.ixnorix.android.phone.provider.entity.NewProductDetailEntity;

import com.ixnorix.android.phone.provider.entity.BaseEntity;

public class ViewData extends BaseEntity {

	private int productId;
	private String productName;
	private String imageUrl;
	private String price;
	private String priceSymbol;
	private int iack;
	private int purchaseNum;

	public int getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getPrice() {
		return price;
	}

	public String getPriceSymbol() {
		return priceSymbol;
	}

	public int getIack() {
		return iack;
	}

	public int getPurchaseNum() {
		return purchaseNum;
	}
}
