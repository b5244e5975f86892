package com.ixnorix.android.phone.provider.entity;

import java.util.List;

public class AddressComponentsEntity extends BaseEntity {

	private String long_name;
	private List<String> types;

	public String getLong_name() {
		return long_name;
	}

	public void setLong_name(String long_name) {
		this.long_name = long_name;
	}

	public List<String> getTypes() {
		return types;
	}

	public void setTypes(List<String> types) {
		this.types = types;
	}
}
