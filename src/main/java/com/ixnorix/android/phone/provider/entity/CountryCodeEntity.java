package com.ixnorix.android.phone.provider.entity;

public class CountryCodeEntity extends BaseEntity {

	private String phoneCode;
	private String countryName;

	public String getPhoneCode() {
		return phoneCode;
	}

	public void setPhoneCode(String phoneCode) {
		this.phoneCode = phoneCode;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}
}
