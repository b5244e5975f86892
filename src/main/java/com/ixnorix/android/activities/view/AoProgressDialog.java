package com.ixnorix.android.activities.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The app's spinning progress dialog with a message, shown while a login or a collect request runs.
 */
public class AoProgressDialog extends ProgressDialog {

    public AoProgressDialog(Context context) {
        super(context);
        setIndeterminate(true);
        setCanceledOnTouchOutside(false);
    }
}
