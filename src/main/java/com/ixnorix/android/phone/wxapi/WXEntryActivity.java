/*
 * Empty subclass of Umeng's WXCallbackActivity, so all of its behavior is inherited unchanged.
 */
package com.ixnorix.android.phone.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
