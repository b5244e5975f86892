// Stand-in for UnionPay's UPPayAssistEx: the UnionPay payment plug-in is never present here, so a payment cannot start (unpaid).
package com.unionpay;

import android.content.Context;

public class UPPayAssistEx {

    public static final int PLUGIN_NOT_INSTALLED = -1;

    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        return PLUGIN_NOT_INSTALLED;
    }

    /** No plug-in can be installed. */
    public static boolean installUPPayPlugin(Context context) {
        return false;
    }
}
