/*
 * Constants holding the app's custom permission names for three push channels, each string built
 * around the package name.
 */
package com.ixnorix.android.phone;

public final class PushPermissions {

    public static final class PushPermissionNames {
        public static final String GETUI_PERMISSION = "getui.permission.GetuiService.com.ixnorix.android.phone";
        public static final String MIPUSH_PERMISSION = "com.ixnorix.android.phone.permission.MIPUSH_RECEIVE";
        public static final String PUSH_PERMISSION = "com.ixnorix.android.phone.permission.PROCESS_PUSH_MSG";
    }
}
