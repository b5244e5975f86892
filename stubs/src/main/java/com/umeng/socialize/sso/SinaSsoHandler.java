// Stand-in for Umeng share's Weibo sign-on handler (old API).
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
}
