/*
 * Opens FullScreenActivity for a tapped comment picture, passing the adapter's whole picture array
 * under "pics" and the tapped index under "position".
 */
package com.ixnorix.android.activities.adapter;

import android.content.Intent;
import android.view.View;

import com.ixnorix.android.activities.FullScreenActivity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class CommentImageClickListener implements View.OnClickListener {
    final CommentImageAdapter adapter;
    final int position;

    CommentImageClickListener(CommentImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        Intent intent = new Intent(adapter.context, FullScreenActivity.class);
        // The array is sent unchanged, so it can hold more entries than the four cells shown, and
        // the index refers to this full array.
        intent.putExtra("pics", adapter.pictures);
        intent.putExtra("position", position);
        adapter.context.startActivity(intent);
    }
}
