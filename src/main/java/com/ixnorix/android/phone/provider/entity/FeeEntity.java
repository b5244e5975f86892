/*
 * Holds two text values, serviceInclude and serviceExclude, each read and written through a plain
 * getter and setter that do no checking or conversion.
 */
package com.ixnorix.android.phone.provider.entity;

public class FeeEntity extends BaseEntity {

	private String serviceInclude;
	private String serviceExclude;

	public String getServiceInclude() {
		return serviceInclude;
	}

	public void setServiceInclude(String serviceInclude) {
		this.serviceInclude = serviceInclude;
	}

	public String getServiceExclude() {
		return serviceExclude;
	}

	public void setServiceExclude(String serviceExclude) {
		this.serviceExclude = serviceExclude;
	}
}
