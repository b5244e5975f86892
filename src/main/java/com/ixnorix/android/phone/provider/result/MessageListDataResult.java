/*
 * Supplies the ListDataResult list accessor with MessageEntity items kept in one field.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.MessageEntity;

import java.util.ArrayList;
import java.util.List;

public class MessageListDataResult extends ListDataResult {
	private static final long serialVersionUID = 1L;
	private List<MessageEntity> mMessageList = new ArrayList<MessageEntity>();

	/**
	 * Narrows the overridden return type to List<MessageEntity>. The list starts empty and is
	 * returned by reference, so changes a caller makes to it change this result.
	 */
	@Override
	public List<MessageEntity> getDataList() {
		return mMessageList;
	}

	public void setMessageList(List<MessageEntity> mMessageList) {
		this.mMessageList = mMessageList;
	}

}
