/*
 * Pairs an int tagId, which defaults to 0, with a tagName string; both pass through unchanged.
 */
package com.ixnorix.android.phone.provider.entity;

public class TagEntity extends BaseEntity {

	private int tagId;
	private String tagName;

	public int getTagId() {
		return tagId;
	}

	public void setTagId(int tagId) {
		this.tagId = tagId;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}
}
