/*
 * Holds a text, a selectText and two boolean flags, all read-only; with no setters, nothing in
 * this class assigns them.
 */
package com.ixnorix.android.phone.provider.entity;

public class WanleSecendTitleEntity extends BaseEntity {

	private String text;
	private String selectText;
	private boolean select;
	private boolean more;

	public String getText() {
		return text;
	}

	public String getSelectText() {
		return selectText;
	}

	public boolean isSelect() {
		return select;
	}

	public boolean isMore() {
		return more;
	}
}
