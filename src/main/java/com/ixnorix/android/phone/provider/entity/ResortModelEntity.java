/*
 * Pairs a ResortEntity with an int type. Both accessors pass values through unchanged, and type
 * defaults to 0.
 */
package com.ixnorix.android.phone.provider.entity;

public class ResortModelEntity extends BaseEntity {

	private ResortEntity resort;
	private int type;

	public ResortEntity getResort() {
		return resort;
	}

	public void setResort(ResortEntity resort) {
		this.resort = resort;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
