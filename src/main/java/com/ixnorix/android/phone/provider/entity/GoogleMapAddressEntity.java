/*
 * Wraps one list of AddressComponentsEntity; the getter returns the stored list itself, so changes
 * made through it change this object.
 */
package com.ixnorix.android.phone.provider.entity;

import java.util.List;

public class GoogleMapAddressEntity extends BaseEntity {

	private List<AddressComponentsEntity> address_components;

	public List<AddressComponentsEntity> getAddress_components() {
		return address_components;
	}

	public void setAddress_components(List<AddressComponentsEntity> address_components) {
		this.address_components = address_components;
	}
}
