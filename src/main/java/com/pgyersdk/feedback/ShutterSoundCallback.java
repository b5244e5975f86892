/*
 * Start and stop hooks that `ShutterSoundPlayer` implements to play and release the shutter click.
 */
package com.pgyersdk.feedback;

public interface ShutterSoundCallback {

    void onStart();

    void onStop();
}
