package com.ixnorix.android.activities.view;

import android.view.MotionEvent;
import android.view.View;

class DestTouchShowKeyboardListener implements View.OnTouchListener {
    final DestView DestView;

    DestTouchShowKeyboardListener(DestView view) {
        this.DestView = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // On ACTION_DOWN the search panel is shown. Returning false leaves the touch to the
        // view.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.DestView.setSearchVisible(true);
        }
        return false;
    }
}
