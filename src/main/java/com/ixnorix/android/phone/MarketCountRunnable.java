package com.ixnorix.android.phone;

/**
 * After a payment: counts the rating prompt and offers the app store of the channel.
 */
class MarketCountRunnable implements Runnable {
    final Main main;

    MarketCountRunnable(Main main) {
        this.main = main;
    }

    @Override
    public void run() {
        if (main.isFinishing()) {
            return;
        }
        com.ixnorix.android.utils.AppPrefs.putMarketCount(System.currentTimeMillis());
        com.ixnorix.android.utils.AppPrefs.commit();
        main.selectMarketByChannel();
    }
}
