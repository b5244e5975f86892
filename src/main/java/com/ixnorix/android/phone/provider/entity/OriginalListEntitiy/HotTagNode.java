/*
 * Wraps a list of ChildNode trees, readable through its getter only.
 */
package com.ixnorix.android.phone.provider.entity.OriginalListEntitiy;

import com.ixnorix.android.phone.provider.entity.BaseEntity;

import java.util.List;

public class HotTagNode extends BaseEntity {

	private List<ChildNode> childNode;

	public List<ChildNode> getChildNode() {
		return childNode;
	}
}
