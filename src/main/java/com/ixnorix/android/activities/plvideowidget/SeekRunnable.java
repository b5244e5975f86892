/*
 * Holds one target position and, when run, seeks the listener's controller's player to it; it is
 * the delayed step of instant seeking.
 */
package com.ixnorix.android.activities.plvideowidget;

class SeekRunnable
  implements Runnable
{
  final SeekBarChangeListener listener;
  final int position;
  
  SeekRunnable(SeekBarChangeListener listener, int position)
  {
    this.listener = listener;
    this.position = position;
  }
  
  @Override
  public void run()
  {
    this.listener.controller.player.seekTo(this.position);
  }
}
