/*
 * Makes ExpandTabView's toggle buttons behave as one group: a click unchecks the previously
 * selected button, records the clicked one and its Integer tag as the index, runs onPressToggle,
 * and notifies the button listener.
 */
package com.ixnorix.android.activities.view.expandtabview.view;

import android.view.View;
import android.widget.ToggleButton;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class TabClickListener implements View.OnClickListener {
    final ExpandTabView owner;
    
    TabClickListener(ExpandTabView owner) {
        this.owner = owner;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        ToggleButton radioButton = (ToggleButton) v;
        if (owner.selectedButton != null && owner.selectedButton != radioButton) {
            owner.selectedButton.setChecked(false);
        }

        owner.selectedButton = radioButton;
        owner.selectedPosition = (Integer) owner.selectedButton.getTag();
        
        owner.onPressToggle();
        
        // ToggleButton has already flipped its state before onClick, so clicking the open tab
        // again leaves it unchecked and sends no callback.
        if (null != owner.onButtonClickListener && radioButton.isChecked()) {
            owner.onButtonClickListener.onClick(owner.selectedPosition);
        }
    }
}
