/*
 * Wraps a list of ViewData items; the getter hands back that list itself, not a copy.
 */
package com.ixnorix.android.phone.provider.entity.NewProductDetailEntity;

import com.ixnorix.android.phone.provider.entity.BaseEntity;

import java.util.List;

public class ProductRecommendView extends BaseEntity {

	private List<ViewData> viewData;

	public List<ViewData> getViewData() {
		return viewData;
	}
}
