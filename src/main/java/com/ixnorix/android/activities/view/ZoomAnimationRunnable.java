/*
 * Self-reposting frame step that zooms a DragImageView around a fixed focus point, with a scale
 * that grows linearly with elapsed time.
 */
package com.ixnorix.android.activities.view;

/**
 * Zooms the image step by step until the duration has elapsed.
 */
class ZoomAnimationRunnable implements Runnable {

    final DragImageView image;

    final float focusX;

    final float focusY;

    final float duration;

    final long startTime;

    final float startScale;

    final float scaleStep;

    ZoomAnimationRunnable(DragImageView image, float duration, long startTime, float startScale, float scaleStep, float focusX, float focusY) {
        this.image = image;
        this.duration = duration;
        this.startTime = startTime;
        this.startScale = startScale;
        this.scaleStep = scaleStep;
        this.focusX = focusX;
        this.focusY = focusY;
    }

    @Override
    public void run() {

        long spantTime = System.currentTimeMillis() - startTime;
        float time = Math.min(duration, spantTime);

        // scaleStep is per millisecond, so startScale 1.0, scaleStep 0.002 and 250 ms elapsed give
        // 1.5. The scale is absolute rather than a delta, so a late frame jumps ahead instead of
        // lagging.
        float scale = startScale + scaleStep * time;
        image.zoomTo(scale, focusX, focusY);

        // Stops after the frame where elapsed time reaches duration; that frame zooms to exactly
        // startScale plus scaleStep times duration.
        if (time < duration) {
            image.handler.post(this);
        }

    }
}
