/*
 * Reacts to a tag tap inside ViewMiddle's current group. It stores the tapped tag name as both
 * extraText and showText, then writes the tag adapter's selected map into selectedTagMap under
 * groupPosition. It then keeps the group adapter's isChildHaveSelectMap in step with that map. The
 * group is marked when it holds two or more selections, or one selection other than
 * unlimitedPosition, and is unmarked otherwise. notifyDataSetChanged is called only when the
 * marker map actually gains or loses the group.
 */
package com.ixnorix.android.activities.view.expandtabview.view;

import android.view.View;

import com.ixnorix.android.activities.view.expandtabview.adapter.SelectableAdapter;

import java.util.HashMap;
import java.util.Map;

class MiddleItemClickListener implements SelectableAdapter.OnItemClickListener {
    final ViewMiddle middle;

    MiddleItemClickListener(ViewMiddle middle) {
        this.middle = middle;
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes tagNames directly, so it must be a valid index into that list.
        middle.extraText = middle.tagNames.get(position);
        middle.showText = middle.extraText;
        // Each tap overwrites this group's entry with whatever getSelectedMap returns at that
        // moment, so selectedTagMap holds one current map per group key.
        middle.selectedTagMap.put(middle.groupPosition,middle.tagAdapter.getSelectedMap());
        if(!middle.selectedTagMap.containsKey(middle.groupPosition)){
            return;
        }
        Map<?, ?> selectedMap = middle.selectedTagMap.get(middle.groupPosition);
        if(selectedMap != null){
            // Two or more selected tags always mark the group, even if unlimitedPosition is among
            // them; for example, entries for positions 2 and 5 mark it.
            if(selectedMap.size() > 1){
                Map<Integer,Boolean> isChildHaveSelectMap = middle.groupAdapter.getIsChildHaveSelectMap();
                // With no marker map yet, a new HashMap holding only this group is handed to the
                // adapter. An existing map is changed in place and set again only if the group was
                // not already marked, so repeated taps do not trigger a redundant refresh.
                if(isChildHaveSelectMap == null){
                    isChildHaveSelectMap = new HashMap<Integer, Boolean>();
                    isChildHaveSelectMap.put(middle.groupPosition,true);
                    middle.groupAdapter.setIsChildHaveSelectMap(isChildHaveSelectMap);
                    middle.groupAdapter.notifyDataSetChanged();
                }else if(!isChildHaveSelectMap.containsKey(middle.groupPosition)){
                    isChildHaveSelectMap.put(middle.groupPosition, true);
                    middle.groupAdapter.setIsChildHaveSelectMap(isChildHaveSelectMap);
                    middle.groupAdapter.notifyDataSetChanged();
                }
            }else if(selectedMap.size() == 1 ){
                // a single selection only marks the group when it is not the "unlimited" entry
                if(!selectedMap.containsKey(middle.unlimitedPosition)) {
                    Map<Integer, Boolean> isChildHaveSelectMap = middle.groupAdapter.getIsChildHaveSelectMap();
                    if (isChildHaveSelectMap == null) {
                        isChildHaveSelectMap = new HashMap<Integer, Boolean>();
                        isChildHaveSelectMap.put(middle.groupPosition, true);
                        middle.groupAdapter.setIsChildHaveSelectMap(isChildHaveSelectMap);
                        middle.groupAdapter.notifyDataSetChanged();
                    } else if (!isChildHaveSelectMap.containsKey(middle.groupPosition)) {
                        isChildHaveSelectMap.put(middle.groupPosition, true);
                        middle.groupAdapter.setIsChildHaveSelectMap(isChildHaveSelectMap);
                        middle.groupAdapter.notifyDataSetChanged();
                    }
                }else{
                    // The single selection is the unlimitedPosition entry (for example, the map is
                    // {0=...} with unlimitedPosition 0), so the group's mark is removed if it is
                    // present.
                    Map<Integer,Boolean> isChildHaveSelectMap = middle.groupAdapter.getIsChildHaveSelectMap();
                    if(isChildHaveSelectMap != null && isChildHaveSelectMap.containsKey(middle.groupPosition)){
                        isChildHaveSelectMap.remove(middle.groupPosition);
                        middle.groupAdapter.setIsChildHaveSelectMap(isChildHaveSelectMap);
                        middle.groupAdapter.notifyDataSetChanged();
                    }
                }
            }
        }else{
            // A null map for the group removes the mark as if nothing were chosen. An empty map
            // matches neither size branch above, so it leaves the mark unchanged.
            Map<Integer,Boolean> isChildHaveSelectMap = middle.groupAdapter.getIsChildHaveSelectMap();
            if(isChildHaveSelectMap != null && isChildHaveSelectMap.containsKey(middle.groupPosition)){
                isChildHaveSelectMap.remove(middle.groupPosition);
                middle.groupAdapter.setIsChildHaveSelectMap(isChildHaveSelectMap);
                middle.groupAdapter.notifyDataSetChanged();
            }
        }
    }
}
