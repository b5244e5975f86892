/*
 * Plays the camera click sound for a shake-triggered capture. It uses the `player` field of the
 * `LoginCheckClickListener` reached through the launcher, so the sound state lives on that
 * listener.
 */
package com.pgyersdk.feedback;

import android.media.MediaPlayer;
import android.net.Uri;

class ShutterSoundPlayer
        implements ShutterSoundCallback {

    final ShakeFeedbackLauncher owner;

    ShutterSoundPlayer(ShakeFeedbackLauncher shakeFeedback) {
        owner = shakeFeedback;
    }

    @Override
    public void onStart() {
        // The listener's `soundCallback.onStop` is called before a new `MediaPlayer` replaces
        // `player`.
        owner.owner.soundCallback.onStop();
        try {
            owner.owner.player = MediaPlayer.create(owner.context, Uri.parse("file:///system/media/audio/ui/camera_click.ogg"));
            // If `create` returns null, entering `synchronized` throws, and the catch ends
            // `onStart` without sound.
            synchronized (owner.owner.player) {
                owner.owner.player.setVolume(10F, 10F);
                owner.owner.player.start();
            }
        } catch (Exception exception) {
        }
    }

    @Override
    public void onStop() {
        // Release and null together make a second `onStop` skip the release.
        // `soundCallback.onStart` still runs each time.
        if (owner.owner.player != null) {
            owner.owner.player.release();
            owner.owner.player = null;
        }
        owner.owner.soundCallback.onStart();
    }
}
