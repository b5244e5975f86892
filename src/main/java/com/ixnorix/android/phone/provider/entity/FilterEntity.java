/*
 * Describes one filter group: a name, an int filterType, the tags it offers and nested groups of
 * its own type, so filters form a tree of any depth.
 */
package com.ixnorix.android.phone.provider.entity;

import java.util.List;

public class FilterEntity extends BaseEntity {

	private String groupName;
	private int filterType;
	/**
	 * Fields start null, so code walking subGroups must stop on null as well as on an empty list.
	 */
	private List<FilterEntity> subGroups;
	private List<TagEntity> tags;

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public int getFilterType() {
		return filterType;
	}

	public void setFilterType(int filterType) {
		this.filterType = filterType;
	}

	public List<FilterEntity> getSubGroups() {
		return subGroups;
	}

	public void setSubGroups(List<FilterEntity> subGroups) {
		this.subGroups = subGroups;
	}

	public List<TagEntity> getTags() {
		return tags;
	}

	public void setTags(List<TagEntity> tags) {
		this.tags = tags;
	}
}
