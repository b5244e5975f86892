/*
 * Wraps a single ToPayEntity in a DataResult; the entity stays null until setToPayEntity is
 * called.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.ToPayEntity;

public class ToPayResult extends DataResult{
	
	private ToPayEntity toPayEntity;

	public ToPayEntity getToPayEntity() {
		return toPayEntity;
	}

	public void setToPayEntity(ToPayEntity toPayEntity) {
		this.toPayEntity = toPayEntity;
	}
	
	
	
	
	
	
}
