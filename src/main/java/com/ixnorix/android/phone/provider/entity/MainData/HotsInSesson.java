/*
 * Pairs one Banner with a list of Products; the Banner type is the one imported from the
 * OriginalListEntitiy package.
 */
package com.ixnorix.android.phone.provider.entity.MainData;

import com.ixnorix.android.phone.provider.entity.BaseEntity;
import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.Banner;

import java.util.List;

public class HotsInSesson extends BaseEntity {

	private Banner banner;
	private List<Products> products;

	public Banner getBanner() {
		return banner;
	}

	public List<Products> getProducts() {
		return products;
	}
}
