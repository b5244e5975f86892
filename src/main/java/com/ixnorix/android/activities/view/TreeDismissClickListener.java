/*
 * Click handler that dismisses MyTreeView through its fragment listener, calling ondissmiss with
 * true once the click has been passed to VdsAgent.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class TreeDismissClickListener implements View.OnClickListener {

    final MyTreeView treeView;

    TreeDismissClickListener(MyTreeView view) {
        treeView = view;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        treeView. fragmentListener.ondissmiss(true);
    }

}
