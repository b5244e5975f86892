package com.ixnorix.android.activities.dialog;

import android.content.Context;

import com.ixnorix.android.activities.dialogs.AirPortTimePickerDialog;

/**
 * The arrival time picker of the airport pick-up form: the airport time picker sheet.
 */
public class ArriveTimeDialog extends AirPortTimePickerDialog {

    public ArriveTimeDialog(Context context, int theme) {
        super(context, theme);
    }

    public interface AirPortConfirmListener extends AirPortTimePickerDialog.AirPortConfirmListener {
    }

    public static class Builder extends AirPortTimePickerDialog.AirPortTimePickerDialogBuilder {
        public Builder(Context context) {
            super(context);
        }
    }
}
