package com.ixnorix.android.activities.view.dialog;

import android.content.Context;

import com.ixnorix.android.activities.view.AoAlertDialog;

/**
 * Builds the app's alert dialog (AoAlertDialog) for the home screen's location and city prompts.
 */
public class CustomDialogBuilder extends AoAlertDialog.Builder {

    public CustomDialogBuilder(Context context) {
        super(context);
    }
}
