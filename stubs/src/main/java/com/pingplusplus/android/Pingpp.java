// Stand-in for Ping++'s Pingpp: starts the payment screen for a result; the stand-in screen answers "cancel" (unpaid).
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

public class Pingpp {

    public static final int REQUEST_CODE_PAYMENT = 1001;

    public static void createPayment(Activity activity, String charge) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra(PaymentActivity.EXTRA_CHARGE, charge);
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }
}
