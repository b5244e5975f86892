/*
 * Holds one ProductListV3Bean and extends BaseResult rather than DataResult; the bean stays null
 * until setV3Bean runs.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.ProductListEntity.ProductListV3Bean;

public class ProductListV3Result extends BaseResult{
	
	private ProductListV3Bean v3Bean;

	public ProductListV3Bean getV3Bean() {
		return v3Bean;
	}

	public void setV3Bean(ProductListV3Bean v3Bean) {
		this.v3Bean = v3Bean;
	}

}
