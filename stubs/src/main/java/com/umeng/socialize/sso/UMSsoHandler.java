// Stand-in for Umeng share's UMSsoHandler (old API): a platform's single sign-on; no platform is reached here.
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {

    public void addToSocialSDK() {
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
