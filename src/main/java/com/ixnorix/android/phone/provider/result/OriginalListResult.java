/*
 * Wraps one OriginalListEntitiy from the package of the same name as a DataResult payload.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.OriginalListEntitiy;

public class OriginalListResult extends DataResult{
	/**
	 * Null until setOriginalListEntitiy runs.
	 */
	private OriginalListEntitiy originalListEntitiy;

	public OriginalListEntitiy getOriginalListEntitiy() {
		return originalListEntitiy;
	}

	public void setOriginalListEntitiy(OriginalListEntitiy originalListEntitiy) {
		this.originalListEntitiy = originalListEntitiy;
	}

	
}
