/*
 * Delayed task, posted from onTextChanged, that makes the watcher's destination view run
 * startSearch.
 */
package com.ixnorix.android.activities.view;

class DestSearchTextChangedRunnable implements Runnable {
    final DestSearchTextWatcher watcher;

    DestSearchTextChangedRunnable(DestSearchTextWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void run() {
        this.watcher.destView.startSearch();
    }
}
