/*
 * Runnable that clears animationFinished, starts the roll animation on MyVerticalRollingTextView,
 * and posts itself again after rollInterval.
 */
package com.ixnorix.android.activities.view;

class RollingTextRunnable implements Runnable {

    final MyVerticalRollingTextView view;

    RollingTextRunnable(MyVerticalRollingTextView rollingView) {
        view = rollingView;
    }

    @Override
    public void run() {
        view.animationFinished = false;
        view.startAnimation(view.rollAnimation);
        // reschedule itself so the text keeps rolling
        view.postDelayed(this, view.rollInterval);
    }
}
