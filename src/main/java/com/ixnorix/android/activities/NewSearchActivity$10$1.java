/*
 * Hides the go_top view (8 is GONE) once the delayed post from the scroll-to-top click fires.
 */
package com.ixnorix.android.activities;

class NewSearchActivity$10$1 implements Runnable {
    final NewSearchActivity$10 this$1;

    NewSearchActivity$10$1(NewSearchActivity$10 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void run() {
        this.this$1.activity.go_top.setVisibility(8);
    }
}
