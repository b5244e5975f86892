/*
 * Runnable that reloads every image in whichever CollectListView adapter matches the page status:
 * products when the status is 0, articles for any other value.
 */
package com.ixnorix.android.activities.view;

class CollectListRefreshRunnable implements Runnable {
    final CollectListView collectList;

    CollectListRefreshRunnable(CollectListView owner) {
        this.collectList = owner;
    }

    @Override
    public void run() {
        if (collectList.pageStatus.getStatus() == 0)
            collectList.productAdapter.loadAllImage();
        else
            collectList.articleAdapter.loadAllImage();
    }
}
