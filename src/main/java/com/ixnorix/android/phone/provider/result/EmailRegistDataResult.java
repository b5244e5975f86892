/*
 * Adds a message string, separate from the inherited errorMsg, to DataResult.
 */
package com.ixnorix.android.phone.provider.result;

public class EmailRegistDataResult extends DataResult {

	private String message;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
