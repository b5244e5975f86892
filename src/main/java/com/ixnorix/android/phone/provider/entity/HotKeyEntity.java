/*
 * Holds a success flag and a CityHotWrodEntity result; success is a primitive, so it reads false
 * when never set.
 */
package com.ixnorix.android.phone.provider.entity;

public class HotKeyEntity extends BaseEntity {

	private boolean success;
	private CityHotWrodEntity result;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public CityHotWrodEntity getResult() {
		return result;
	}
}
