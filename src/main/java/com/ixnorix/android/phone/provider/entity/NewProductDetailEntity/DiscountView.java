/*
 * Describes a discount block: an int type, a title, a list of names, a list of Discounts, a link
 * and an image. The class offers getters only, so any list that is never assigned stays null.
 */
package com.ixnorix.android.phone.provider.entity.NewProductDetailEntity;

import com.ixnorix.android.phone.provider.entity.BaseEntity;

import java.util.List;

public class DiscountView extends BaseEntity {

	private int type;
	private String title;
	private List<String> names;
	private List<Discounts> discounts;
	private String url;
	private String imageUrl;

	public int getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public List<String> getNames() {
		return names;
	}

	public List<Discounts> getDiscounts() {
		return discounts;
	}

	public String getUrl() {
		return url;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
