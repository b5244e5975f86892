package com.ixnorix.android.activities.dialog;

import android.content.Context;

import com.ixnorix.android.activities.dialogs.TelephoneDialog2;

/**
 * The customer-service phone list, opened from the settings menu with no source title.
 */
public class TelephoneDialog extends TelephoneDialog2 {

    public TelephoneDialog(Context context, int theme) {
        super(context, theme, "", "");
    }
}
