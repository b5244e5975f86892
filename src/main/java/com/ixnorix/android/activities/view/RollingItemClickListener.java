/*
 * Click handler for MyVerticalRollingTextView that passes the view and its current index to the
 * item listener. The index is read at click time, not when the listener was built.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class RollingItemClickListener implements View.OnClickListener {

    final MyVerticalRollingTextView view;
    final MyVerticalRollingTextView.OnItemClickListener listener;

    RollingItemClickListener(MyVerticalRollingTextView rollingView, MyVerticalRollingTextView
            .OnItemClickListener itemListener) {
        view = rollingView;
        listener = itemListener;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        listener.onItemClick(view, view.currentIndex);
    }
}
