/*
 * Item-click listener for the activity's list that only passes each click to GrowingIO's VdsAgent.
 * It changes no activity state, and nothing here reads the stored activity.
 */
package com.ixnorix.android.activities;

import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * adapter listview 点击事件
 *
 */
class WanleActivity$10 implements AdapterView.OnItemClickListener {


    WanleActivity$10(WanleActivity activity1) {
        activity = activity1;
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // The position and row id are forwarded unchanged.
        VdsAgent.onItemClick(this, adapterView, view, i, l);
    }

    final WanleActivity activity;
}
