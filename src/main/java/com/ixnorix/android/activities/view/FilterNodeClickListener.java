/*
 * Click handler for one tag in a MyTreeView filter group that toggles the node at index and keeps
 * the nodes' selected flags and the TreeGroupText styles in step. An entry whose name contains
 * "全部" resets the group to that entry alone. Any other entry flips its selected flag between 1 and
 * 0. When such an entry becomes selected and has children, their rows are laid out in the
 * container. When it becomes selected and has no children, the product list is flagged as filtered
 * and the tag is tracked instead. Every click ends by redrawing the tree's adapter.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.ixnorix.android.activities.view.ProductListViews.TreeGroupText;
import com.ixnorix.android.phone.provider.entity.ProductListEntity.FilterNode;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tp.common.ScreenUtils;

import java.util.List;

class FilterNodeClickListener implements View.OnClickListener {

    final MyTreeView.FilterGroupLayout outerHolder;
    /**
     * filterNodes and groupTexts are parallel lists: the TreeGroupText at a position styles the
     * FilterNode at the same position, and the code treats position 0 as the group's all entry.
     */
    final List filterNodes;
    final int index;
    final List groupTexts;
    final boolean singleSelect;
    final TreeGroupText group;
    final MyTreeView.FilterGroupLayout container;
    final String trackTag;

    FilterNodeClickListener(MyTreeView.FilterGroupLayout outer, List nodes, int position, List texts, boolean single, TreeGroupText groupText, MyTreeView.FilterGroupLayout containerLayout, String track) {
        outerHolder = outer;
        filterNodes = nodes;
        index = position;
        groupTexts = texts;
        singleSelect = single;
        group = groupText;
        container = containerLayout;
        trackTag = track;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Any tag click in a group cancels the tree-wide top "all" selection.
        outerHolder.treeView. adapter.setSelectTopAll(false);
        // picking the "all" entry clears every other tag in this group
        if (((FilterNode) filterNodes.get(index)).getName().contains("全部")) {
            outerHolder.clearChildTags(filterNodes);
            ((FilterNode) filterNodes.get(index)).setSelected(1);
            ((TreeGroupText) groupTexts.get(index)).setTypeStyle(singleSelect, 1);
            // Styles every entry except position 0 as unselected, relying on the all entry sitting
            // at position 0.
            for (int i = 0; i < groupTexts.size(); i++) {
                if (i != 0) {
                    ((TreeGroupText) groupTexts.get(i)).setTypeStyle(singleSelect, 0);
                }
            }

        } else {
            // An already selected node is deselected by this click.
            if (((FilterNode) filterNodes.get(index)).getSelected() == 1) {

                // If a child of this node is still selected, a single-select group gets style 2
                // rather than 0, so the group keeps a distinct look while its own flag is cleared.
                if (outerHolder.treeView. ChildIsSelect((FilterNode) filterNodes.get(index))) {
                    if (singleSelect) {
                        group.setTypeStyle(singleSelect, 2);
                    } else {
                        group.setTypeStyle(singleSelect, 0);
                    }
                } else {
                    group.setTypeStyle(singleSelect, 0);
                }
                ((FilterNode) filterNodes.get(index)).setSelected(0);
                // Deselecting a node that has children removes the child rows from the container's
                // relative layout.
                if (((FilterNode) filterNodes.get(index)).getChildren() != null && ((FilterNode) filterNodes.get(index)).getChildren().size() > 0) {
                    container.getRelativeLayout().removeAllViews();

                }
            } else {
                group.setTypeStyle(singleSelect, 1);
                ((FilterNode) filterNodes.get(index)).setSelected(1);
                if (((FilterNode) filterNodes.get(index)).getChildren() != null && ((FilterNode) filterNodes.get(index)).getChildren().size() > 0) {
                    // Both the container and its relative layout are cleared before adding, so
                    // rows from a previously opened node are not stacked with the new ones.
                    container.removeAllViews();
                    container.getRelativeLayout().removeAllViews();
                    // Child rows are placed at the outer holder's offset, moved down by 55dp
                    // converted to pixels, and are labelled with this node's name.
                    container.addChildenView(outerHolder.container,
                            ((FilterNode) filterNodes.get(index)).getChildren(),
                            outerHolder.offsetX,
                            outerHolder.offsetY + ScreenUtils
                                    .dip2px(55.0F),
                            ((FilterNode) filterNodes.get(index)).getName());
                } else {

                    // A leaf tag applies at once: the list is flagged as filtered, the tag is
                    // tracked under trackTag, and the header is refreshed.
                    outerHolder.treeView. productListener.setNoFilter(true);

                    outerHolder.treeView. productListener.GrowingIoTrackTag(trackTag, ((FilterNode) filterNodes.get(index)).getName());

                    outerHolder.treeView. productListener.refreshHeader(false);
                }

            }
            ((FilterNode) filterNodes.get(0)).setSelected(0);
            ((TreeGroupText) groupTexts.get(0)).setTypeStyle(false, 0);
        }

        // Runs after both branches, so the adapter always redraws with the new selection flags.
        outerHolder.treeView. adapter.notifyDataSetChanged();

    }
}
