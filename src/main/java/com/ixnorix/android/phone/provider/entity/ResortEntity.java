/*
 * Holds four string fields of a resort, resortId, code, name and add, each stored and returned
 * unchanged.
 */
package com.ixnorix.android.phone.provider.entity;

public class ResortEntity extends BaseEntity {

	/**
	 * resortId is a String, not a number, so leading zeros and non-digit ids are kept as given.
	 */
	private String resortId;
	private String code;
	private String name;
	private String add;

	public String getResortId() {
		return resortId;
	}

	public void setResortId(String resortId) {
		this.resortId = resortId;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAdd() {
		return add;
	}

	public void setAdd(String add) {
		this.add = add;
	}
}
