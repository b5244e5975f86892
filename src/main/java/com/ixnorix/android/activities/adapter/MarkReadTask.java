/*
 * Sends a message's current status to MessageDao.updateMsg with the adapter's user token.
 * MessageListAdapter.syncReadStatus runs it on a new thread, and its callers set the status to
 * read before starting it.
 */
package com.ixnorix.android.activities.adapter;

import com.ixnorix.android.phone.database.MessageDao;
import com.ixnorix.android.phone.provider.entity.MessageEntity;
import com.ixnorix.android.phone.provider.entity.MessageStatusEntity;

class MarkReadTask implements Runnable {
    final MessageListAdapter adapter;
    final MessageEntity entity;

    MarkReadTask(MessageListAdapter adapter, MessageEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public void run() {
        MessageStatusEntity statusEntity = new MessageStatusEntity();
        // The numeric id is sent as a string.
        statusEntity.setId(entity.getId() + "");
        statusEntity.setStatus(entity.getStatus());
        MessageDao.updateMsg(statusEntity, adapter.userToken);
    }
}
