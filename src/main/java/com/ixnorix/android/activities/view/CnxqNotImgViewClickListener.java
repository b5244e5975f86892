/*
 * Click listener for a CnxqNotImgView whose onClick only reports the tap through VdsAgent.onClick
 * and starts no navigation or state change of its own.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class CnxqNotImgViewClickListener implements View.OnClickListener {
    final CnxqNotImgView cnxqNotImgView;

    CnxqNotImgViewClickListener(CnxqNotImgView cnxqNotImgView) {
        this.cnxqNotImgView = cnxqNotImgView;
    }

    @Override
    @Instrumented
    public void onClick(final View v) {
        VdsAgent.onClick(this, v);
    }
}
