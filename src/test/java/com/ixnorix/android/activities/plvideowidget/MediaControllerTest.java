/*
 * Drives MediaController against a stub of the pldroid player's control interface on a bare
 * Robolectric activity. It checks formatTime's text, then show, play/pause, the forward button and
 * the timed auto-hide. The shown and hidden listeners record each event in one-element arrays,
 * which the anonymous classes can write to.
 */
package com.ixnorix.android.activities.plvideowidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.pili.pldroid.player.IMediaController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The video screen's controls drive the player: play/pause, forward, and show/hide with their
 * listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaControllerTest {

    /**
     * The stub starts playing at 110000 ms of a 120000 ms duration, may pause and seek both ways,
     * and seekTo stores any position it is given.
     */
    static class Player implements IMediaController.MediaPlayerControl {
        boolean playing = true;
        long position = 110000;

        public void start() { playing = true; }
        public void pause() { playing = false; }
        public long getDuration() { return 120000; }
        public long getCurrentPosition() { return position; }
        public void seekTo(long position) { this.position = position; }
        public boolean isPlaying() { return playing; }
        public int getBufferPercentage() { return 50; }
        public boolean canPause() { return true; }
        public boolean canSeekBackward() { return true; }
        public boolean canSeekForward() { return true; }
    }

    @Test
    public void formatsTimes() {
        // 125000 ms is 2 min 5 s. 3725000 ms reaches an hour, so the hour field is added.
        assertEquals("02:05", MediaController.formatTime(125000));
        assertEquals("01:02:05", MediaController.formatTime(3725000));
    }

    @Test
    public void controlsDriveThePlayer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout anchor = new FrameLayout(activity);
        activity.setContentView(anchor);
        MediaController controller = new MediaController(activity, true, false);
        Player player = new Player();
        controller.setMediaPlayer(player);
        controller.setAnchorView(anchor);
        final boolean[] shown = new boolean[1];
        final boolean[] hidden = new boolean[1];
        controller.setOnShownListener(new MediaController.OnShownListener() {
            @Override
            public void onShown() {
                shown[0] = true;
            }
        });
        controller.setOnHiddenListener(new MediaController.OnHiddenListener() {
            @Override
            public void onHidden() {
                hidden[0] = true;
            }
        });

        controller.show();
        assertTrue(shown[0]);
        assertTrue(controller.isShowing());

        // The stub starts out playing, so one toggle must pause it.
        controller.togglePlayPause();
        assertFalse(player.isPlaying());

        // The forward listener moves 110000 to 125000, 15000 ms on and past the 120000 duration,
        // because the stub stores whatever it is given.
        new ForwardClickListener(controller).onClick(anchor);
        assertEquals(125000, player.getCurrentPosition());

        // Advances the main looper's clock 1 ms past defaultTimeout, so the auto-hide set up by
        // show() runs and calls the hidden listener.
        ShadowLooper.idleMainLooper(MediaController.defaultTimeout + 1, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(hidden[0]);
        assertFalse(controller.isShowing());
    }
}
