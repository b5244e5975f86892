package com.ixnorix.android.phone.provider.entity;

public class CreditCardTypeEntity extends BaseEntity {

	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	// the card-type spinner (CheckableSpinnerAdapter) shows each item's toString()
	@Override
	public String toString() {
		return name;
	}
}
