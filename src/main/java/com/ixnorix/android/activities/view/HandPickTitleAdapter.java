/*
 * Adapter for the rolling text view whose items are already title strings, so text returns each
 * item unchanged.
 */
package com.ixnorix.android.activities.view;

import com.xiaosu.DataSetAdapter;

import java.util.List;

/**
 * @See HandPickView
 */
class HandPickTitleAdapter extends DataSetAdapter<String> {

    final HandPickView handPickView;

    HandPickTitleAdapter(HandPickView handPickView, List list) {
        super(list);
        this.handPickView = handPickView;
    }

    @Override
    protected String text(String pre) {
        return pre;
    }
}
