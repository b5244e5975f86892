/*
 * Product introduction: an atomic flag, a map URL, a free-text introduction and a list of item
 * entries, one entry per day.
 */
package com.ixnorix.android.phone.provider.entity;

import java.util.List;

public class IntroduceEntity extends BaseEntity {

	/**
	 * Explicit id, so the serialized form stays readable as long as the fields are kept
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private boolean atomic; // 是否为单品
	/**
	 * mapUrl and introduce are plain strings, null until set.
	 */
	private String mapUrl;

	private String introduce;
	/**
	 * The setter stores the caller's list and the getter returns that same list, so edits through
	 * either reference show up in both.
	 */
	private List<IntroduceItemEntity> items;

	public boolean isAtomic() {
		return atomic;
	}

	public void setAtomic(boolean atomic) {
		this.atomic = atomic;
	}

	public String getMapUrl() {
		return mapUrl;
	}

	public void setMapUrl(String mapUrl) {
		this.mapUrl = mapUrl;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public List<IntroduceItemEntity> getItems() {
		return items;
	}

	public void setItems(List<IntroduceItemEntity> items) {
		this.items = items;
	}

}
