/*
 * Click handler that closes MyTreeView by calling its fragment listener's ondissmiss with true,
 * after the click is passed to VdsAgent.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class TreeCloseClickListener implements View.OnClickListener {
    final MyTreeView treeView;

    TreeCloseClickListener(MyTreeView view) {
        treeView = view;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        treeView.fragmentListener.ondissmiss(true);
    }
}
