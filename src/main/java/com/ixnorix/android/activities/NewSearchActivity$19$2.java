/*
 * Hides vp (8 is GONE); it is posted 200 ms after selecting a tab whose node has no children.
 */
package com.ixnorix.android.activities;

class NewSearchActivity$19$2 implements Runnable {
    final NewSearchActivity$19 this$1;

    NewSearchActivity$19$2(NewSearchActivity$19 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void run() {
        this.this$1.activity.vp.setVisibility(8);
    }
}
