/*
 * Sets a message to status 1 for the current user in MessageDao. It updates an existing row and
 * inserts one only when the update reports false.
 */
package com.ixnorix.android.receiver;

import com.ixnorix.android.phone.database.MessageDao;
import com.ixnorix.android.phone.provider.entity.MessageStatusEntity;
import com.ixnorix.android.utils.AppUtils;

import datetime.util.StringUtils;

class MessageStatusUpdater implements Runnable{
	
	final String messageId;
	final PushReceiverForMessage receiver;
	
	MessageStatusUpdater(PushReceiverForMessage receiver, String messageId) {
		this.receiver = receiver;
		this.messageId = messageId;
	}

	@Override
	public void run() {
		MessageStatusEntity newEntity = new MessageStatusEntity();
		if(!StringUtils.isEmpty(messageId)) {
		    // parseInt normalizes the id, so "007" becomes "7"; a non-numeric id throws
		    // NumberFormatException out of run.
		    newEntity.setId(Integer.parseInt(messageId) + "");
		}
		newEntity.setStatus(1);
		String userId = AppUtils.getUserId();
		boolean resaul = MessageDao.updateMsg(newEntity, userId);
		if(!resaul) {
		    MessageDao.insertMsg(newEntity, userId);
		}
	}
	
}
