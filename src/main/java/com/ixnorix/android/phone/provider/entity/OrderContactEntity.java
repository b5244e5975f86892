/*
 * Contact details attached to an order: order id, two name forms, email and several phone fields,
 * all plain strings with bare accessors and no checks. No serialVersionUID is declared, so the
 * runtime derives one from the class shape.
 */
package com.ixnorix.android.phone.provider.entity;

public class OrderContactEntity extends BaseEntity {

	/**
	 * The order id is a String, not a number, so leading zeros and non-digit characters are kept.
	 */
	private String orderId;
	private String nameZh;
	private String email;
	private String nameEn;
	/**
	 * Phone codes and numbers are strings, so a value such as "+86" or "0123" keeps its plus sign
	 * and leading zero, which numeric types would drop.
	 */
	private String phoneCode;
	private String contactPhone;
	private String foreignPhone;
	/**
	 * The standby phone code comes with no standby phone number field in this class.
	 */
	private String standbyPhoneCode;

	public String getStandbyPhoneCode() {
		return standbyPhoneCode;
	}

	public void setStandbyPhoneCode(String standbyPhoneCode) {
		this.standbyPhoneCode = standbyPhoneCode;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getNameZh() {
		return nameZh;
	}

	public void setNameZh(String nameZh) {
		this.nameZh = nameZh;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhoneCode() {
		return phoneCode;
	}

	public void setPhoneCode(String phoneCode) {
		this.phoneCode = phoneCode;
	}

	public String getNameEn() {
		return nameEn;
	}

	public void setNameEn(String nameEn) {
		this.nameEn = nameEn;
	}

	public String getForeignPhone() {
		return foreignPhone;
	}

	public void setForeignPhone(String foreignPhone) {
		this.foreignPhone = foreignPhone;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

}
