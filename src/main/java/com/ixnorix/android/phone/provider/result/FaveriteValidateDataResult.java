/*
 * Adds a collected flag to DataResult; it stays false until setCollected is called.
 */
package com.ixnorix.android.phone.provider.result;

public class FaveriteValidateDataResult extends DataResult {

	private boolean collected;

	public boolean isCollected() {
		return collected;
	}

	public void setCollected(boolean collected) {
		this.collected = collected;
	}
}
