/*
 * Click handler for one region tab in AllRegionTabView. Choosing a different tab moves the
 * selected text color from the old tab to this one, notifies the owner's listener, and records the
 * new tab in the owner's shared selection fields.
 */
package com.ixnorix.android.activities.view;

import android.view.View;
import android.widget.TextView;

import com.ixnorix.android.phone.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class RegionTabClickListener implements View.OnClickListener {
    final AllRegionTabView owner;
    final int index;
    final TextView tabText;

    RegionTabClickListener(AllRegionTabView owner, int index, TextView tabText) {
        this.owner = owner;
        this.index = index;
        this.tabText = tabText;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // A click on the tab that is already selected does nothing, so the listener fires only on
        // a real change.
        if (index != owner.selectedIndex) {
            int selectedColor = owner.getResources().getColor(R.color.location_tab_text_selected_color);
            int normalColor = owner.getResources().getColor(R.color.location_tab_text_normal_color);
            // On the first selection there is no previous tab to reset.
            if (owner.selectedView != null) {
                owner.selectedView.setTextColor(normalColor);
            }
            tabText.setTextColor(selectedColor);
            if (owner.listener != null) {
                owner.listener.selectItemChange(index);
            }
            // These are updated after the listener call, so during selectItemChange the owner
            // still holds the previous selectedIndex and selectedView.
            owner.selectedView = tabText;
            owner.selectedIndex = index;
        }
    }
}
