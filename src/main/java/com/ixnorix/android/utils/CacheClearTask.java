/*
 * A background task that deletes app cache files older than a given number of days. It turns the
 * day count into a cutoff timestamp and passes that to `CacheManager.clearAppCache`.
 */
package com.ixnorix.android.utils;

import android.content.Context;

final class CacheClearTask implements Runnable {
    final Context context;
    final int days;

    CacheClearTask(Context context, int days) {
        this.context = context;
        this.days = days;
    }

    @Override
    public void run() {
        // The product `days*24*60*60` is int math and is widened only at `*1000L`; for example, 7
        // days gives a cutoff of now minus 604,800,000 ms.
        long maxTime = System.currentTimeMillis() - days * 24 * 60 * 60 * 1000L;
        CacheManager.clearAppCache(context, maxTime);

    }
}
