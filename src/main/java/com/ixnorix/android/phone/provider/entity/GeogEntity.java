/*
 * Destination name, spelling and an int page marker, set and read through plain accessors.
 */
package com.ixnorix.android.phone.provider.entity;

public class GeogEntity extends BaseEntity {

	private String destName;
	private String destSpelling;
	/**
	 * Stored as an int rather than a boolean, so any value sent is kept as is; it reads 0 until
	 * set.
	 */
	private int existDestPage;

	public String getDestName() {
		return destName;
	}

	public void setDestName(String destName) {
		this.destName = destName;
	}

	public String getDestSpelling() {
		return destSpelling;
	}

	public void setDestSpelling(String destSpelling) {
		this.destSpelling = destSpelling;
	}

	public int getExistDestPage() {
		return existDestPage;
	}

	public void setExistDestPage(int existDestPage) {
		this.existDestPage = existDestPage;
	}

}
