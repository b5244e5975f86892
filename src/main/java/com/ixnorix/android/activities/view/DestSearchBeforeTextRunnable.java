/*
 * Delayed task that calls startSearch on its watcher's destination view.
 */
package com.ixnorix.android.activities.view;

class DestSearchBeforeTextRunnable implements Runnable {
    final DestSearchTextWatcher watcher;

    DestSearchBeforeTextRunnable(DestSearchTextWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void run() {
        this.watcher.destView.startSearch();
    }
}
