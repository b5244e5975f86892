// Stand-in for SystemBarTintManager under a renamed name (com.e.a.a_2): the served class itself.
package com.e.a;

import android.app.Activity;

import com.readystatesoftware.systembartint.SystemBarTintManager;

public class a_2 extends SystemBarTintManager {

    public a_2(Activity activity) {
        super(activity);
    }
}
