/*
 * Runnable that marks one message as status 1 for the current user in MessageDao. It updates an
 * existing row and inserts a new one only when the update reports false.
 */
package com.ixnorix.android.phone;

import com.ixnorix.android.phone.database.MessageDao;
import com.ixnorix.android.phone.provider.entity.MessageStatusEntity;
import com.ixnorix.android.utils.AppUtils;

class MessageStatusSaver implements Runnable {
    final Main main;
    final String messageId;

    MessageStatusSaver(Main main, String messageId) {
        this.main = main;
        this.messageId = messageId;
    }

    @Override
    public void run() {
        MessageStatusEntity entity = new MessageStatusEntity();
        entity.setId(this.messageId);
        entity.setStatus(1);
        String userId = AppUtils.getUserId();
        if (!MessageDao.updateMsg(entity, userId)) {
            try {
                // Any insert exception is caught here and the run ends quietly.
                MessageDao.insertMsg(entity, userId);
            } catch (Exception e) {
            }
        }
    }
}
