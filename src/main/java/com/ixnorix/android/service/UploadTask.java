/*
 * Runnable that keeps a service reference, and whose run only writes a debug log line.
 */
package com.ixnorix.android.service;

import com.ixnorix.android.utils.LogUtils;

class UploadTask
  implements Runnable
{
  final LocalUpdataService service;

  UploadTask(LocalUpdataService service)
  {
    this.service = service;
  }

  public void run() {
    LogUtils.debug("ServiceTest", "上传数据...........");
  }
}
