/*
 * Runnable that selects a tab and scrolls the tab strip horizontally to finalScroll minus half the
 * strip's width plus finalHalf. For example, 900 - 1080 / 2 + 60 gives x = 420.
 */
package com.ixnorix.android.activities;

class NewSearchActivity$25 implements Runnable {
    final NewSearchActivity activity;
    final int val$finalHalf;
    final int val$finalScroll;
    final int val$position;

    NewSearchActivity$25(NewSearchActivity activity, int i, int i2, int i3) {
        this.activity = activity;
        this.val$position = i;
        this.val$finalScroll = i2;
        this.val$finalHalf = i3;
    }

    @Override
    public void run() {
        this.activity.tabLayout_3.setCurrentTab(this.val$position);
        this.activity.tl3_scroll.scrollTo((this.val$finalScroll - (this.activity.tl3_scroll.getWidth() / 2)) + this.val$finalHalf, 0);
    }
}
