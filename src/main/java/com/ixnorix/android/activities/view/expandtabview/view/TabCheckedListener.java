/*
 * Colors one ExpandTabView toggle button's text to follow its checked state, using the selected
 * text color when checked and the normal color otherwise.
 */
package com.ixnorix.android.activities.view.expandtabview.view;

import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.ixnorix.android.phone.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class TabCheckedListener implements CompoundButton.OnCheckedChangeListener{
    final ExpandTabView owner;
    final ToggleButton button;
    
    TabCheckedListener(ExpandTabView owner, ToggleButton button) {
        this.owner = owner;
        this.button = button;
    }
    
    @Override
    @Instrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        // This fires for user taps and also for setChecked calls, such as TabClickListener
        // unchecking the previous tab, so that tab returns to the normal color as well.
        if (!isChecked) {
            int color = owner.getResources().getColor(
                    R.color.expand_view_normal_text_color);
            button.setTextColor(color);
        } else {
            int color = owner.getResources().getColor(
                    R.color.expand_view_selected_text_color);
            button.setTextColor(color);
        }
    }
}
