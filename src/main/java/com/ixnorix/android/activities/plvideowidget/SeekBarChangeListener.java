/*
 * Couples the seek bar to the controller's player, reading the bar's progress as thousandths of
 * the duration. While a drag is under way, the timed progress refresh is stopped and the
 * controller stays shown. The seek happens either during the drag, debounced through the
 * controller's handler, or once on release.
 */
package com.ixnorix.android.activities.plvideowidget;

import android.media.AudioManager;
import android.widget.SeekBar;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class SeekBarChangeListener
  implements SeekBar.OnSeekBarChangeListener
{
  final MediaController controller;
  
  SeekBarChangeListener(MediaController controller)
  {
    this.controller = controller;
  }
  
  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
  {
    if (fromUser)
    {
      // For example, duration 200000 at progress 250 gives 50000. Multiplying before dividing
      // keeps the fraction.
      int position = (int)(this.controller.duration * progress / 1000L);
      String time = MediaController.formatTime(position);
      if (this.controller.instantSeeking)
      {
        // seek shortly after the last change while dragging
        this.controller.handler.removeCallbacks(this.controller.seekRunnable);
        // Each change cancels the pending seek and schedules a new one, so a seek only runs once
        // the thumb has rested for 200 ms.
        this.controller.seekRunnable = new SeekRunnable(this, position);
        this.controller.handler.postDelayed(this.controller.seekRunnable, 200L);
      }
      if (this.controller.currentTimeView != null) {
        this.controller.currentTimeView.setText(time);
      }
    }
  }
  
  @Override
  public void onStartTrackingTouch(SeekBar seekBar)
  {
    this.controller.dragging = true;
    this.controller.show(3600000);
    // Removing message 2 halts the timed progress refresh for the length of the drag.
    this.controller.handler.removeMessages(2);
    if (this.controller.instantSeeking) {
      // mute the music stream while seeking
      this.controller.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
    }
  }
  
  @Override
  @Instrumented
  public void onStopTrackingTouch(SeekBar seekBar)
  {
    VdsAgent.onStopTrackingTouch(this, seekBar);
    if (!this.controller.instantSeeking) {
      this.controller.player.seekTo((int)(this.controller.duration * seekBar.getProgress() / 1000L));
    }
    this.controller.show(MediaController.defaultTimeout);
    this.controller.handler.removeMessages(2);
    this.controller.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
    // dragging must be false before the tick is queued, because the handler only posts message 2
    // again when no drag is under way.
    this.controller.dragging = false;
    this.controller.handler.sendEmptyMessageDelayed(2, 1000L);
  }
}
