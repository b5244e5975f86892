/*
 * Handles a tap on a filter group in ViewMiddle: it loads that group's tag names into the tag
 * list, picks single or multi-select from the group's filter type, finds the group's exclusive
 * tag, and restores any tags already chosen for the group into the tag adapter.
 */
package com.ixnorix.android.activities.view.expandtabview.view;

import android.view.View;

import com.ixnorix.android.activities.view.expandtabview.adapter.TextChooseAdapter;
import com.ixnorix.android.phone.provider.entity.FilterEntity;
import com.ixnorix.android.phone.provider.entity.NewSelectionsEntity;
import com.ixnorix.android.phone.provider.entity.TagEntity;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

class FilterClickListener implements TextChooseAdapter.OnItemClickListener {
    final ViewMiddle middle;
    final NewSelectionsEntity selections;
    
    FilterClickListener(ViewMiddle middle, NewSelectionsEntity selections) {
        this.middle = middle;
        this.selections = selections;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Taps past the known groups are ignored.
        if (position < middle.tagNamesByGroup.size()) {
            middle.groupPosition = position;
            middle.tagNames.clear();
            LinkedList<String> list = middle.tagNamesByGroup.get(position);
            // With no tags to pick, the group name itself is reported and the tag list is hidden.
            if (list.size() == 0) {
                if (middle.selectListener != null) {
                    middle.selectListener
                            .getValue(middle.groupNames.get(position));
                }
                middle.tagList.setVisibility(View.GONE);
            } else {
                middle.tagList.setVisibility(View.VISIBLE);
            }
            
            middle.tagNames.addAll(list);
            FilterEntity entity = selections.getFilterTab().getSubGroups().get(position);
            if (entity.getFilterType() == 0) { //number = 1;
                middle.multiSelect = false;
            } else { // number > 1;
                middle.multiSelect = true;
            }
            
            // Reset so that a group without a tag of id 0 gets -1, meaning no exclusive row;
            // otherwise the first tag with id 0 becomes the row that clears the others in
            // multi-select.
            middle.unlimitedPosition = -1; // 清零

            List<TagEntity> tagEntities = entity.getTags();
            for (int k = 0; k < tagEntities.size(); k++) {
                if (tagEntities.get(k).getTagId() == 0) {
                    middle.unlimitedPosition = k;
                    break;
                }
            }
            
            // 根据大类子类寻找已选择的map
            Map<Integer, Boolean> map = null;
            // Selections are stored per group index; a group never chosen before gets a null map,
            // which shows all its tags unselected.
            if (middle.selectedTagMap.containsKey(position)) {
                map = middle.selectedTagMap.get(position);
            }
            middle.tagAdapter.setMultiSelect(middle.multiSelect);
            middle.tagAdapter.setTagIdOnlyPos(middle.unlimitedPosition);
            
            middle.tagAdapter.setSelectedMap(map);
            middle.tagAdapter.notifyDataSetChanged();
        }
    }
}
