/*
 * Describes one node of a filter tree: an id, a type and a set type, a display name, pinyin and
 * highlight text, a display order, flags for multi-select and selection, and a list of child nodes
 * of the same type. Nodes nest through children to any depth. Data uses this one type for filter
 * headers, zones and the hot city.
 */
package com.ixnorix.android.phone.provider.entity.ProductListEntity;

import com.ixnorix.android.phone.provider.entity.BaseEntity;

import java.util.List;

public class FilterNode extends BaseEntity {
    private int nodeId;// 节点ID
    private int type; // 节点类型
    private int setType; // 节点集合类型
    private String name; // 节点名称
    private String pinYin;// 拼音

    private String highLight;// 频道单选时高亮显示信息
    private int showOrder; // 显示的顺序
    /**
     * This and selected are int flags, not booleans, so both read 0 until set.
     */
    private int multiSelect;// 是否多选
    private int selected; // 在筛选列表头中，代表此节点是否被选中

    public String getPinYin() {
        return pinYin;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    /**
     * Null until setChildren is called, so a leaf may hold either null or an empty list, and code
     * walking the tree must handle both.
     */
    private List<FilterNode> children;

    public void setNodeId(int nodeId) {
        this.nodeId = nodeId;
    }

    public int getNodeId() {
        return nodeId;
    }

    public int getSetType() {
        return setType;
    }

    public void setSetType(int setType) {
        this.setType = setType;
    }

    /**
     * Despite its name, this writes the type field; only setSetType writes the setType field.
     */
    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setShowOrder(int showOrder) {
        this.showOrder = showOrder;
    }

    public int getShowOrder() {
        return showOrder;
    }

    public void setHighLight(String highLight) {
        this.highLight = highLight;
    }

    public String getHighLight() {
        return highLight;
    }

    public void setMultiSelect(int multiSelect) {
        this.multiSelect = multiSelect;
    }

    public int getMultiSelect() {
        return multiSelect;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public int getSelected() {
        return selected;
    }

    public void setChildren(List<FilterNode> children) {
        this.children = children;
    }

    public List<FilterNode> getChildren() {
        return children;
    }

}
