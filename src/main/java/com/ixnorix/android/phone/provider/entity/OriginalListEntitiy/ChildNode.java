/*
 * A tree node with a string id, a name and a list of child nodes of the same type, so nesting has
 * no fixed depth.
 */
package com.ixnorix.android.phone.provider.entity.OriginalListEntitiy;

import com.ixnorix.android.phone.provider.entity.BaseEntity;

import java.util.List;

public class ChildNode extends BaseEntity {

	private String id;
	private String name;
	/**
	 * This list is null when never set, so a walk over children must treat null like an empty
	 * list.
	 */
	private List<ChildNode> childNode;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<ChildNode> getChildNode() {
		return childNode;
	}

	public void setChildNode(List<ChildNode> childNode) {
		this.childNode = childNode;
	}
}
