/*
 * Carries one PromotionIconEntity with no default value, so getPromotionIconEntity returns null
 * until the setter runs.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.PromotionIconEntity;

public class IndexPromotionIconResult extends DataResult{

	private PromotionIconEntity promotionIconEntity;

	public PromotionIconEntity getPromotionIconEntity() {
		return promotionIconEntity;
	}

	public void setPromotionIconEntity(
			PromotionIconEntity promotionIconEntity) {
		this.promotionIconEntity = promotionIconEntity;
	}
	
	
	
}
