/*
 * Shows upload progress in the activity's loading dialog by formatting the uploading_file string
 * with one argument built as now/allSize. For example, now 3 and allSize 5 give the argument
 * "3/5".
 */
package com.ixnorix.android.activities;

import com.ixnorix.android.phone.R;

class CommentSubmitActivity$uploadFilesTask$1
  implements Runnable
{
  final CommentSubmitActivity.uploadFilesTask task;
  final int now;
  final int allSize;

  CommentSubmitActivity$uploadFilesTask$1(CommentSubmitActivity.uploadFilesTask task, int now, int allSize)
  {
    this.task = task;
    this.now = now;
    this.allSize = allSize;
  }

  @Override
  public void run()
  {
    this.task.activity.loadingDialog.setMessage(this.task.activity.getString(R.string.uploading_file, new Object[] { this.now + "/" + this.allSize }));
  }
}
