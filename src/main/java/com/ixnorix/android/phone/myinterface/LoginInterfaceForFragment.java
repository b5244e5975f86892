package com.ixnorix.android.phone.myinterface;

/**
 * Callbacks a login fragment uses to request navigation and report login results.
 */
public interface LoginInterfaceForFragment {
	public void goBack();
	public void goLoginByPhone();
	public void goLoginByEmail();
	public void loginResult(boolean loginSuccess, String err);
	public void goUserLoginByPhonePsw();
	public void goUserLoginByPhoneCode();
}
