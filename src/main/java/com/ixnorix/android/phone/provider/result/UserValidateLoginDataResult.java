/*
 * Carries one login flag in a DataResult; it reads false until set.
 */
package com.ixnorix.android.phone.provider.result;

public class UserValidateLoginDataResult extends DataResult {

	private boolean login;

	public boolean isLogin() {
		return login;
	}

	public void setLogin(boolean login) {
		this.login = login;
	}
}
