/*
 * Runnable that restores the header to full opacity with a plain color background and marks it as
 * at the top, which undoes BlurBackgroundTask.
 */
package com.ixnorix.android.phone;

class ClearBackgroundTask implements Runnable {
    final Main main;

    ClearBackgroundTask(Main main) {
        this.main = main;
    }

    @Override
    public void run() {
        this.main.headerView.setAlpha(1.0f);
        this.main.headerView.setBackgroundColor(this.main.getResources().getColor(R.color.itrip_alfa_color));
        this.main.headerView.headerIsTop(true);
    }
}
