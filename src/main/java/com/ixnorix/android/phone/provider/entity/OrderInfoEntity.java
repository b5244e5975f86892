/*
 * Holds a contact person's name, phone and email as three strings; the setters store whatever they
 * get, with no format check or trimming.
 */
package com.ixnorix.android.phone.provider.entity;

public class OrderInfoEntity extends BaseEntity {

	private String contactPersonName;
	private String contactPhone;
	private String receiveEmail;

	public String getContactPersonName() {
		return contactPersonName;
	}

	public void setContactPersonName(String contactPersonName) {
		this.contactPersonName = contactPersonName;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getReceiveEmail() {
		return receiveEmail;
	}

	public void setReceiveEmail(String receiveEmail) {
		this.receiveEmail = receiveEmail;
	}
}
