/*
 * Runs on demand to send the user to the app market through the owning task's activity, then
 * records the current time in milliseconds with AppPrefs.putMarketCount.
 */
package com.ixnorix.android.activities;

import com.ixnorix.android.utils.AppPrefs;

class CommentSubmitActivity$CommentSubmitTask$1
  implements Runnable
{
  final CommentSubmitActivity.CommentSubmitTask task;

  CommentSubmitActivity$CommentSubmitTask$1(CommentSubmitActivity.CommentSubmitTask task)
  {
    this.task = task;
  }

  @Override
  public void run()
  {
    this.task.activity.goMarket();
    AppPrefs.putMarketCount(System.currentTimeMillis());
  }
}
