/*
 * Runnable that advances the banner gallery one item, then reposts itself on the gallery's handler
 * after 5000 ms while autoScroll stays on.
 */
package com.ixnorix.android.activities.view.banner;

/**
 * Task for auto scroll banner
 */
class BannerAutoScrollTask implements Runnable {
    final BannerGallery gallery;

    BannerAutoScrollTask(BannerGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public void run() {
        gallery.scrollToNext();

        if (gallery.autoScroll) {
            gallery.handler.postDelayed(this, 5000);
        }
    }
}
