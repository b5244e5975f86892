/*
 * Carries a located destination's name and spelling plus an int existDestPage flag, all plain
 * fields with accessors.
 */
package com.ixnorix.android.phone.provider.result;

public class DestLocateResult extends DataResult {

	private String destName;
	private String destSpelling;
	/**
	 * An int rather than a boolean, so it reads 0 until set, while the two strings read null;
	 * nothing here checks the three fields together.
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
