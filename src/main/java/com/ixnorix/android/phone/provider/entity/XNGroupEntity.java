/*
 * Pairs a title string with a groupId string; both are stored and returned as given.
 */
package com.ixnorix.android.phone.provider.entity;

public class XNGroupEntity extends BaseEntity {

	private String title;
	private String groupId;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
}
