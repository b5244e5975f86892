/*
 * Hides vp (8 is GONE); it is posted 555 ms after a type 8 tab is selected.
 */
package com.ixnorix.android.activities;

class NewSearchActivity$19$1 implements Runnable {
    final NewSearchActivity$19 this$1;

    NewSearchActivity$19$1(NewSearchActivity$19 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void run() {
        this.this$1.activity.vp.setVisibility(8);
    }
}
