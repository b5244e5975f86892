package com.ixnorix.android.activities.view;

import android.os.SystemClock;

/**
 * Every 100 ms counts fully transparent pixels (getPixel == 0). Past 66% cleared it messages
 * refreshHandler, plus callbackHandler when sourceId is non-zero. It loops until autoScratching is
 * set: by ScrapeCompleteHandler, or when the view is detached from its window.
 */
class ScrapePollingRunnable implements Runnable {
    final ScrapeView outer;

    ScrapePollingRunnable(ScrapeView OuterClass) {
        this.outer = OuterClass;
    }

    @Override
    public void run() {
        while (!outer.autoScratching) {
            SystemClock.sleep(100);
            // Float keeps the percentage from truncating: 200×100 gives 20000 pixels, so more than
            // 13200 must be clear.
            float length = outer.bitmapWidth * outer.bitmapHeight;
            for (int i = 0; i < outer.bitmapWidth; i++) {
                for (int j = 0; j < outer.bitmapHeight; j++) {
                    if (outer.scratchBitmap.getPixel(i, j) == 0) {
                        outer.padding++;
                    }
                }

            }
            if ((outer.padding * 100 / length) > 66) {
                outer.refreshHandler.sendEmptyMessage(0);
                if (outer.sourceId != 0)
                    outer.callbackHandler
                            .sendEmptyMessage(1);
            }
            // The count covers a single scan and restarts each pass.
            outer.padding = 0;
        }
    }
}
