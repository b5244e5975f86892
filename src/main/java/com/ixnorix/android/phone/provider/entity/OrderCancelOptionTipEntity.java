/*
 * Holds a single tip text with an unchecked getter and setter.
 */
package com.ixnorix.android.phone.provider.entity;

public class OrderCancelOptionTipEntity extends BaseEntity {

	private String tipContent;

	public String getTipContent() {
		return tipContent;
	}

	public void setTipContent(String tipContent) {
		this.tipContent = tipContent;
	}
}
