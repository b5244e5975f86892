/*
 * Groups a list of Attrs name/value pairs with a list of Products; both lists start null and have
 * getters only.
 */
package com.ixnorix.android.phone.provider.entity.MainData;

import com.ixnorix.android.phone.provider.entity.BaseEntity;

import java.util.List;

public class FlashSale extends BaseEntity {

	private List<Attrs> attrs;
	private List<Products> products;

	public List<Attrs> getAttrs() {
		return attrs;
	}

	public List<Products> getProducts() {
		return products;
	}
}
