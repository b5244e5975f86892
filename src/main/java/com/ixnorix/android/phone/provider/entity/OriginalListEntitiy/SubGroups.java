/*
 * A named group with a string id whose children are ChildNode trees, all exposed through getters
 * only.
 */
package com.ixnorix.android.phone.provider.entity.OriginalListEntitiy;

import com.ixnorix.android.phone.provider.entity.BaseEntity;

import java.util.List;

public class SubGroups extends BaseEntity {

	private String id;
	private String name;
	private List<ChildNode> childNode;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<ChildNode> getChildNode() {
		return childNode;
	}
}
