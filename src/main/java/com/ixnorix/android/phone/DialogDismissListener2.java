/*
 * Grid dialog section listener that closes the dialog, whichever section position is touched.
 */
package com.ixnorix.android.phone;

import android.app.Dialog;

import com.ixnorix.android.activities.dialogs.GridTouchDialog.OnSectionTouchListener;

class DialogDismissListener2 implements OnSectionTouchListener {
    final Main main;

    DialogDismissListener2(Main main) {
        this.main = main;
    }

    @Override
    public void onSectionTouch(Dialog dialog, int position) {
        dialog.dismiss();
    }
}
