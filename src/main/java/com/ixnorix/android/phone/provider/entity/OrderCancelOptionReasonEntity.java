/*
 * One cancel reason as an int id and description text, each with a plain getter and setter.
 */
package com.ixnorix.android.phone.provider.entity;

public class OrderCancelOptionReasonEntity extends BaseEntity {

	private int id;
	private String desc;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
