/*
 * Opens FullScreenActivity for a tapped introduction picture. It sends parallel arrays of image
 * URLs, descriptions and names built from the adapter's current item list, plus the tapped index.
 */
package com.ixnorix.android.activities.adapter;

import android.content.Intent;
import android.view.View;

import com.ixnorix.android.activities.FullScreenActivity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class IntroducePicClickListener implements View.OnClickListener {
    final IntroducePicAdapter adapter;
    final int position;

    IntroducePicClickListener(IntroducePicAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * These arrays are rebuilt on every click, so they match the list's size at click time rather
     * than at bind time.
     */
    private String[] imageUrls ;
    private String[] descs  ;
    private String[] titles;

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        Intent intent = new Intent(adapter.context, FullScreenActivity.class);
        imageUrls = new String[adapter.items.size()];
        descs = new String[adapter.items.size()];
        titles = new String[adapter.items.size()];
        for (int i = 0; i < adapter.items.size(); i++) {
            // The raw image strings are sent, without the size suffix the adapter adds for
            // display.
            imageUrls[i] = adapter.items.get(i).getImg();
            descs[i] = adapter.items.get(i).getDesc();
            titles[i] = adapter.items.get(i).getName();
        }
        // All three arrays share indexes: titles[2] names the picture at pics[2].
        intent.putExtra("pics", imageUrls);
        intent.putExtra("descs", descs);
        intent.putExtra("titles", titles);
        intent.putExtra("position", position);
        adapter.context.startActivity(intent);
    }
}
