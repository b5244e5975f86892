package com.ixnorix.android.activities.view;

import android.view.MotionEvent;
import android.view.View;

class DestTouchShowSearchListener implements View.OnTouchListener {
    final DestView DestView;

    DestTouchShowSearchListener(DestView view) {
        this.DestView = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // ACTION_DOWN shows the search panel. Returning false lets the view handle focus and
        // the keyboard itself.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.DestView.setSearchVisible(true);
        }
        return false;
    }
}
