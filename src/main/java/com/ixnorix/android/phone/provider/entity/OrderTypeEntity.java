/*
 * A named int value with a link and an originPage flag; name and value have setters, while url and
 * originPage are read-only here.
 */
package com.ixnorix.android.phone.provider.entity;

public class OrderTypeEntity extends BaseEntity {

	private String name;
	private int value;
	private String url;
	private boolean originPage;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public String getUrl() {
		return url;
	}

	public boolean isOriginPage() {
		return originPage;
	}
}
