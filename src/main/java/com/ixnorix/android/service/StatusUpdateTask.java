/*
 * Runnable that stores status 1 for one message under the current user id. It first tries to
 * update the stored record and inserts a new one only when the update reports false.
 */
package com.ixnorix.android.service;

import com.ixnorix.android.phone.database.MessageDao;
import com.ixnorix.android.utils.AppUtils;

import datetime.StringHelper.StringUtils;

class StatusUpdateTask
  implements Runnable
{
  final GeTuiIntentService service;
  final String msgId;

  StatusUpdateTask(GeTuiIntentService service, String msgId)
  {
    this.service = service;
    this.msgId = msgId;
  }

  public void run() {
	  com.ixnorix.android.phone.provider.entity.MessageStatusEntity ms = new com.ixnorix.android.phone.provider.entity.MessageStatusEntity();
    if (!StringUtils.isEmpty(this.msgId)) {
      // The id is parsed as an int and turned back into text, so "007" becomes "7" and a
      // non-numeric id throws from run. An empty id leaves the id unset.
      ms.setId(Integer.parseInt(this.msgId) + "");
    }
    ms.setStatus(Integer.valueOf(1));
    String id = AppUtils.getUserId();
    if (!MessageDao.updateMsg(ms, id))
      MessageDao.insertMsg(ms, id);
  }
}
