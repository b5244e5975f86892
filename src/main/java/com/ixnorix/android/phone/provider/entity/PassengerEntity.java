/*
 * Stores one person's details as plain fields: an int id, a nameZh field, English family and given
 * names, a separate English full name, and birthday, sex, contact, document, height and weight
 * strings.
 */
package com.ixnorix.android.phone.provider.entity;

public class PassengerEntity extends BaseEntity {

	/**
	 * An int that reads 0 until setId runs.
	 */
	private int id;
	private String nameZh;
	private String enFamilyName;
	private String enGivenName;
	/**
	 * enName has a getter but no setter, and nothing here builds it from enFamilyName and
	 * enGivenName, so setting those two leaves getEnName unchanged.
	 */
	private String enName;
	/**
	 * birthday, height and weight are kept as text and the setters store them as given, so any
	 * date or number parsing happens in the caller.
	 */
	private String birthday;
	private String sex;
	private String email;
	private String cellphone;
	private String identitycard;
	private String passport;
	private String height;
	private String weight;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNameZh() {
		return nameZh;
	}

	public void setNameZh(String nameZh) {
		this.nameZh = nameZh;
	}

	public String getEnFamilyName() {
		return enFamilyName;
	}

	public void setEnFamilyName(String enFamilyName) {
		this.enFamilyName = enFamilyName;
	}

	public String getEnGivenName() {
		return enGivenName;
	}

	public void setEnGivenName(String enGivenName) {
		this.enGivenName = enGivenName;
	}

	public String getEnName() {
		return enName;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getCellphone() {
		return cellphone;
	}

	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}

	public String getIdentitycard() {
		return identitycard;
	}

	public void setIdentitycard(String identitycard) {
		this.identitycard = identitycard;
	}

	public String getPassport() {
		return passport;
	}

	public void setPassport(String passport) {
		this.passport = passport;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}
}
