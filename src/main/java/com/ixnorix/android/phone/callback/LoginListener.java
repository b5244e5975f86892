/*
 * A listener interface with one result method (flag and message) and seven parameterless methods.
 */
package com.ixnorix.android.phone.callback;

public interface LoginListener {
	void loginResult(boolean isSuccess, String msg);
	void goLoginByPhone();
	void goLoginByEmail();
	void goBack();
	void goBind();
	void goSmsLogin();
	void goUserLoginByPhonePsw();
	void goUserLoginByPhoneCode();
}
