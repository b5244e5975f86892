/*
 * Self-reposting frame step for DragImageView that moves the image by the difference between the
 * current target offset and the previous one.
 */
package com.ixnorix.android.activities.view;

/**
 * Moves the image vertically step by step until the duration has elapsed.
 */
class TranslateAnimationRunnable implements Runnable {

    final DragImageView image;

    final float duration;
    final long startTime;
    final float distance;

    TranslateAnimationRunnable(DragImageView image, float duration, long startTime, float distance) {
        this.image = image;
        this.duration = duration;
        this.startTime = startTime;
        this.distance = distance;
    }

    @Override
    public void run() {

        long spantTime = System.currentTimeMillis() - startTime;
        // Elapsed milliseconds are capped at duration, and distance is a per-millisecond rate.
        // With distance 0.5 and 200 ms elapsed, the offset is 100 px; if lastTranslateY was 80,
        // this frame moves 20.
        float time = Math.min(duration, spantTime);

        image.postTranslate(0.0f, (distance * time) - image.lastTranslateY);

        image.lastTranslateY = (distance * time);

        // Reposts itself until the cap is reached, so the last frame lands exactly on distance
        // times duration.
        if (time < duration) {
            image.handler.post(this);
        }

    }
}
