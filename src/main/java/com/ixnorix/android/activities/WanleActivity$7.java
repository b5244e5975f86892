/*
 * Shows the activity's popup when clicked. popTopView is first built and filled through
 * popwindowFactory and initPopViewData, then the window is shown under headerView. A dismiss
 * listener reloads products from page 0, but only if tagIds no longer equals oldTagIds. Each show
 * call is also passed to VdsAgent.
 */
package com.ixnorix.android.activities;

import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

import com.ixnorix.android.activities.view.HeaderView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class WanleActivity$7 implements View.OnClickListener {
    final /* synthetic */ WanleActivity this$0;

    WanleActivity$7(WanleActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        try {
            this.this$0.popwindowFactory(this.this$0.popTopView);
            this.this$0.initPopViewData(this.this$0.popTopView);
            // Below API 24 the popup drops down from the header. From 24 on it is placed at x 0
            // with gravity 0 and a y of header height plus status bar height, e.g. 120 + 60 = 180
            // px.
            if (Build.VERSION.SDK_INT < 24) {
                PopupWindow window = this.this$0.window;
                HeaderView anchor = this.this$0.headerView;
                window.showAsDropDown(anchor, 0, 0);
                VdsAgent.showAsDropDown(window, anchor, 0, 0);
            } else {
                PopupWindow window = this.this$0.window;
                HeaderView anchor = this.this$0.headerView;
                int height = this.this$0.headerView.getHeight() + this.this$0.getStatusBarHeight();
                window.showAtLocation(anchor, 0, 0, height);
                VdsAgent.showAtLocation(window, anchor, 0, 0, height);
            }
            this.this$0.window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                public void onDismiss() {
                    // After a reload, oldTagIds takes the value of tagIds, so a later dismiss with
                    // no new choice skips the reload.
                    if (!WanleActivity$7.this.this$0.oldTagIds.equals(WanleActivity$7.this.this$0.tagIds)) {
                        WanleActivity$7.this.this$0.page = 0;
                        WanleActivity$7.this.this$0.excludeContentIds = "";
                        WanleActivity$7.this.this$0.loadMoreProduct();
                        WanleActivity$7.this.this$0.oldTagIds = WanleActivity$7.this.this$0.tagIds;
                    }
                }
            });
        } catch (Exception e) {
        }
    }
}
