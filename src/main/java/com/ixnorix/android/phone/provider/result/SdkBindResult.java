package com.ixnorix.android.phone.provider.result;

/**
 * 登陆绑定操作
 */
public class SdkBindResult extends DataResult{
	
}
