/*
 * Opens FullScreenActivity on the whole comment-picture array, starting at index 0, when the
 * overlay text of the fourth comment cell is tapped.
 */
package com.ixnorix.android.activities.adapter;

import android.content.Intent;
import android.view.View;

import com.ixnorix.android.activities.FullScreenActivity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class MoreImageClickListener implements View.OnClickListener {
    final CommentImageAdapter adapter;

    MoreImageClickListener(CommentImageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        Intent intent = new Intent(adapter.context, FullScreenActivity.class);
        intent.putExtra("pics", adapter.pictures);
        // The position is fixed at 0, not the tapped cell's index, so the viewer starts from the
        // first picture.
        intent.putExtra("position", 0);
        adapter.context.startActivity(intent);
    }
}
