// Stand-in for Umeng share's OauthHelper (old API): no platform sign-in is ever held.
package com.umeng.socialize.utils;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class OauthHelper {

    public static boolean isAuthenticated(Context context, SHARE_MEDIA platform) {
        return false;
    }
}
