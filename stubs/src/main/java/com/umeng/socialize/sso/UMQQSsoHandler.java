// Stand-in for Umeng share's QQ sign-on handler (old API).
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {

    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
    }

    public void cleanQQCache() {
    }
}
