/*
 * Carries an unread message count in a DataResult; unset, it reads 0.
 */
package com.ixnorix.android.phone.provider.result;

public class MessageUnreadCountDataResult extends DataResult {

	private int count;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
