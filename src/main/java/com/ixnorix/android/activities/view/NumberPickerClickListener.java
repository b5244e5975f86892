/*
 * Opens a fresh passenger-count dialog on each tap and routes the confirmed counts back to
 * JieJiView through NumberPickerConfirmListener.
 */
package com.ixnorix.android.activities.view;

import android.app.Dialog;
import android.view.View;

import com.ixnorix.android.activities.dialogs.PeoplePickerDialog;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tp.util.StringHelper;

class NumberPickerClickListener implements View.OnClickListener {

    final JieJiView jieJiView;

    NumberPickerClickListener(JieJiView jieJiView) {
        this.jieJiView = jieJiView;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        PeoplePickerDialog.Builder builder = new PeoplePickerDialog.Builder(jieJiView.context);
        // The view's adult, child and infant counts seed the dialog only once peopleText shows
        // something; before that the dialog keeps its own defaults.
        if (!StringHelper.isEmpty(jieJiView.peopleText.getText().toString())) {
            builder.initValue(jieJiView.adults, jieJiView.children, jieJiView.infants);
        }
        builder.setConfirmListener(new NumberPickerConfirmListener(this));
        PeoplePickerDialog dailog = builder.create();
        dailog.show();
        VdsAgent.showDialog((Dialog) dailog);
    }

}
