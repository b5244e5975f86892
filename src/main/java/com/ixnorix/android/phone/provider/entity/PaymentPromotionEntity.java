/*
 * Holds a single description string with a plain getter and setter.
 */
package com.ixnorix.android.phone.provider.entity;

public class PaymentPromotionEntity extends BaseEntity {

	private String desc;

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
