/*
 * Describes one group with string groupId, groupName and groupNameEn, a prefix string, an int
 * showOrder and a nested list of SubGroups, each field behind a plain setter and getter.
 */
package com.ixnorix.android.phone.provider.entity.OriginalListEntitiy;

import com.ixnorix.android.phone.provider.entity.BaseEntity;

import java.util.List;

public class Groups extends BaseEntity {
    /**
     * groupId is a string while Result.selectedGroupId is an int, so matching a selection against
     * a group needs a conversion on one side.
     */
    private String groupId;
    private String groupName;
    private String groupNameEn;
    private String prefix;
    private int showOrder;
    private List<SubGroups> subGroups;

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
    public String getGroupId() {
        return groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
    public String getGroupName() {
        return groupName;
    }

    public void setGroupNameEn(String groupNameEn) {
        this.groupNameEn = groupNameEn;
    }
    public String getGroupNameEn() {
        return groupNameEn;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }
    public String getPrefix() {
        return  prefix;
    }

    public void setShowOrder(int showOrder) {
        this.showOrder = showOrder;
    }
    public int getShowOrder() {
        return showOrder;
    }

    /**
     * The list is stored by reference and is null until set, and getSubGroups returns that same
     * list.
     */
    public void setSubGroups(List<SubGroups> subGroups) {
        this.subGroups = subGroups;
    }
    public List<SubGroups> getSubGroups() {
        return subGroups;
    }
}
