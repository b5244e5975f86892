/*
 * Advances the gallery one item, then reposts itself on the gallery's scrollHandler every 5000 ms
 * for as long as gallery.autoScroll stays true.
 */
package com.ixnorix.android.activities.view.detailgallery;

class AutoScrollTask implements Runnable {
    final DetailGallery gallery;

    AutoScrollTask(DetailGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public void run() {
        gallery.scrollToNext();
        if (gallery.autoScroll) {
            gallery.scrollHandler.postDelayed(this, 5000);
        }
    }
}
