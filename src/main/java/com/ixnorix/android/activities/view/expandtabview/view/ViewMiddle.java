/*
 * Two-column filter panel: the left list shows filter groups and the right list shows the tags of
 * one group, chosen singly or together depending on that group's filter type. init builds both
 * lists from a NewSelectionsEntity and a list of preselected tag ids, filling selectedTagMap
 * (group index to selected tag rows) and, when asked, a snapshot in savedTagMap. Item, confirm,
 * cancel and reset clicks are handled by separate listener classes that receive this view and work
 * on its package-private fields. hide rolls selectedTagMap back to the snapshot unless skipRestore
 * is set, and updateSelectState pushes the map into both adapters and refreshes the dot markers on
 * groups.
 */
package com.ixnorix.android.activities.view.expandtabview.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnorix.android.activities.view.expandtabview.adapter.SelectableAdapter;
import com.ixnorix.android.activities.view.expandtabview.adapter.TextChooseAdapter;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.FilterEntity;
import com.ixnorix.android.phone.provider.entity.NewSelectionsEntity;
import com.ixnorix.android.phone.provider.entity.TagEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 左中右tab中间显示的布局筛选
 *
 */
public class ViewMiddle extends RelativeLayout implements ExpandPanel {
    private final int reservedA = 0;
    private final int reservedB = 0;
    ListView groupList, tagList;
    TextChooseAdapter groupAdapter;
    SelectableAdapter tagAdapter;
    ArrayList<String> groupNames = new ArrayList<String>();
    /**
     * Tags of the group shown on the right; init hands this list to the tag adapter, and later
     * code refills it in place rather than assigning a new list.
     */
    LinkedList<String> tagNames = new LinkedList<String>();
    /**
     * Tag names per group, keyed by the group's index in groupNames; init puts keys 0..n-1 in
     * order, so comparing an index with size() tells whether the key exists.
     */
    SparseArray<LinkedList<String>> tagNamesByGroup = new SparseArray<LinkedList<String>>();
    /**
     * Group shown on the right; init may move it away from the requested group to the first group
     * that holds a preselected tag.
     */
    int groupPosition = 0;
    /**
     * Tag row that setDefaultSelect scrolls to and that init uses for showText; init never resets
     * it, so it keeps whatever updateShowText last set.
     */
    private int tagPosition = 0;
    String showText = "不限";

    // 不限
    int unlimitedPosition = -1;
    private Context context;
  /** true: 多选，false: 单选 */
  boolean multiSelect = false;
  /**
   * Group index to (tag row to true). After init every group has an entry; a group with no
   * preselected tag holds only the row of its id-0 tag, or row 0 if it has none.
   */
  Map<Integer, Map<Integer, Boolean>> selectedTagMap = new HashMap<>();
  /**
   * Snapshot written by init when restore is true; hide copies it back so edits made since then
   * are dropped.
   */
  Map<Integer, Map<Integer, Boolean>> savedTagMap = new HashMap<>();
  // 为true时hide不恢复保存的选择
  boolean skipRestore = false;
  /**是否修改过*/
  private boolean modified = false;

    public Map<Integer, Map<Integer, Boolean>> getSelectedTagMap() {
        return selectedTagMap;
    }

    public void setSelectedTagMap(HashMap<Integer, Map<Integer, Boolean>> selectedTagMap) {
        this.selectedTagMap = selectedTagMap;
    }

    String extraText;

    /**
     * Reselects a group by name and a tag by label in both adapters. Labels are compared after
     * removing 不限 from them, so a tag labelled 不限 matches a select of "" or "  " once trimmed. If
     * the group name is not found, the tag search runs over the tags already shown. selectedTagMap
     * is not changed here.
     */
    public void updateShowText(String group, String select) {
        if (group == null || select == null) {
            return;
        }
        int i = 0;
        for (; i < groupNames.size(); i++) {
            if (groupNames.get(i).equals(group)) {
                groupAdapter.setSelectedPosition(i);
                tagNames.clear();
                if (i < tagNamesByGroup.size()) {
                    tagNames.addAll(tagNamesByGroup.get(i));
                }
                // 成功找到
                groupPosition = i;
                break;
            }
        }

        for (i = 0; i < tagNames.size(); i++) {
            if (tagNames.get(i).replace("不限", "").equals(select.trim())) {
                // 成功找到
                tagAdapter.setSelectedPosition(i);
                tagPosition = i;
                break;
            }
        }
        setDefaultSelect();
    }

    List<Integer> selectedTagIds;

    /**
     * Inflates the two lists and the confirm button into this layout; each constructor calls it,
     * so the views exist before init attaches adapters.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_distance, this, true);
        groupList = (ListView) findViewById(R.id.listView);
        tagList = (ListView) findViewById(R.id.listView2);
        selectOverView = (TextView) findViewById(R.id.select_over);

    }

    public ViewMiddle(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ViewMiddle(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * Removes the first occurrence of tagId from the caller's list and reports whether it was
     * there. Because the id is consumed, an id listed once marks only the first tag carrying it
     * across all groups. Id 0 is never matched, so an id-0 tag is never preselected.
     */
    private boolean removeSelectedTag(int tagId, List<Integer> selectedTagIds) {
        if (selectedTagIds == null || selectedTagIds.size() == 0 || tagId == 0) {
            return false;
        }

        for (int i = 0; i < selectedTagIds.size(); i++) {
            if (selectedTagIds.get(i) == tagId) {
                selectedTagIds.remove(i);
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds all state from entity. A filter type of 0 means single select, any other value
     * multi select. unlimitedPosition ends as the shown group's id-0 row, or -1. In single-select
     * groups only the first preselected tag is kept. With restore the result is also copied to
     * savedTagMap.
     */
    public void init(NewSelectionsEntity entity, int gp, List<Integer> selectedTagIds, boolean restore) {
        groupNames.clear();
        tagNames.clear();
        tagNamesByGroup.clear();
        this.groupPosition = gp;
        unlimitedPosition = -1;
        multiSelect = false;
        selectedTagMap.clear();
        // Groups holding at least one preselected tag, shown with a dot; the first one found
        // becomes the shown group. selectedTagMapTmp holds only the shown group's rows, for the
        // tag adapter.
        Map<Integer, Boolean> isChildHaveSelectMap = new HashMap<Integer, Boolean>();
        Map<Integer, Boolean> selectedTagMapTmp = new HashMap<Integer, Boolean>();
        // Keeps the caller's list itself, which removeSelectedTag shrinks in the loop below, so
        // afterwards it holds only ids that matched no tag.
        this.selectedTagIds = selectedTagIds;
        List<FilterEntity> filterList = entity.getFilterTab().getSubGroups();
        for (int i = 0; i < filterList.size(); i++) {
            FilterEntity item = filterList.get(i);
            groupNames.add(item.getGroupName());

			LinkedList<String> tagNamesOne = new LinkedList<String>();
			List<TagEntity> tagList = item.getTags();
			if (this.groupPosition == i) {
				if (item.getFilterType() == 0) {
					multiSelect = false;
				} else {
					multiSelect = true;
				}
			}
			// Row of the last id-0 tag seen so far in this group, 0 if none yet; it becomes the
			// group's default selection.
			int unlimitedId = 0;
			for (int j = 0; j < tagList.size(); j++) {
				TagEntity tag = tagList.get(j);
				if (tag.getTagId() == 0 && this.groupPosition == i) {
					unlimitedPosition = j;
				}
	            if (removeSelectedTag(tag.getTagId(), selectedTagIds)) {
	                boolean multi;
	                if (item.getFilterType() == 0) {
	                    multi = false;
	                } else {
	                    multi = true;
	                }
	                // The first preselected tag found anywhere switches the shown group to this
	                // one. Its id-0 row is known only if that tag came earlier: for tags [id 0, id
	                // 7] with 7 preselected, unlimitedId is 0 and unlimitedPosition becomes 0; if
	                // row 0 has a nonzero id it becomes -1.
	                if (isChildHaveSelectMap.size() == 0) {
	                    multiSelect = multi;
	                    this.groupPosition = i;
	                    unlimitedPosition = tagList.get(unlimitedId).getTagId() == 0 ? unlimitedId : -1;
	                }
	                isChildHaveSelectMap.put(i, true);
					if (this.groupPosition == i) {
						// In a single-select shown group only the first preselected tag is
						// recorded, both for the adapter and in selectedTagMap.
						if (multi || selectedTagMapTmp.size() == 0) {
							selectedTagMapTmp.put(j, true);
							Map<Integer, Boolean> titleSelectedMap = selectedTagMap.get(i);
							if (titleSelectedMap == null) {
								titleSelectedMap = new HashMap<Integer, Boolean>();
							}
							titleSelectedMap.put(j, true);
							selectedTagMap.put(i, titleSelectedMap);
						}
					} else if (multi || !selectedTagMap.containsKey(i)) {
						Map<Integer, Boolean> titleSelectedMap = selectedTagMap.get(i);
						if (titleSelectedMap == null) {
							titleSelectedMap = new HashMap<Integer, Boolean>();
						}
						titleSelectedMap.put(j, true);
						selectedTagMap.put(i, titleSelectedMap);
					}
				} else if (tag.getTagId() == 0) {
					unlimitedId = j;
				}
	            tagNamesOne.add(tag.getTagName());
			}
			// A group without preselected tags defaults to its id-0 row, or row 0 if it has none.
			if (!selectedTagMap.containsKey(i)) {
				Map<Integer, Boolean> titleSelectedMap = new HashMap<Integer, Boolean>();
				titleSelectedMap.put(unlimitedId, true);
				selectedTagMap.put(i, titleSelectedMap);
			}
			tagNamesByGroup.put(i, tagNamesOne);
		}

        // 分组列表的Adapter
        groupAdapter = new TextChooseAdapter(context, groupNames, R.drawable.choose_item_selected, R.drawable.choose_eara_item_selector);
        groupAdapter.setTextSize(17);
        Drawable d = context.getResources().getDrawable(R.drawable.dot);
        groupAdapter.setChildHaveSelectIcon(d);
        groupAdapter.setIsChildHaveSelectMap(isChildHaveSelectMap);
        groupAdapter.setSelectedPosition(groupPosition);
        groupList.setAdapter(groupAdapter);
        groupAdapter.setOnItemClickListener(new FilterClickListener(this, entity));

        // The tag adapter is rebuilt only when the shown group has an entry; otherwise tagAdapter
        // keeps its earlier value.
        if (groupPosition < tagNamesByGroup.size()) {
            LinkedList<String> tmp = tagNamesByGroup.get(groupPosition);
            tagNames.addAll(tmp);
            // 每一项的Adapter
			tagAdapter = new SelectableAdapter(context, tagNames, R.drawable.chosed, R.drawable.chose);
            tagAdapter.setTextSize(15);
            // 设置是否多选
            tagAdapter.setMultiSelect(multiSelect);
            // 设置不限位置
            tagAdapter.setTagIdOnlyPos(unlimitedPosition);
            if (selectedTagMapTmp.size() > 0) {
                tagAdapter.setSelectedMap(selectedTagMapTmp);
            } else {
                // 如果当前没有选中的，则默认选中"不限"
				tagAdapter.setSelectedPosition(unlimitedPosition);
            }
            tagList.setAdapter(tagAdapter);
            tagAdapter.setOnItemClickListener(new MiddleItemClickListener(this));
            // A group with no tags hides the tag column.
            if (tmp.size() == 0) {
                tagList.setVisibility(View.GONE);
            } else {
                tagList.setVisibility(View.VISIBLE);
            }
        }
        // showText takes the label at the retained tagPosition; an index past the end keeps the
        // earlier text.
        if (tagPosition < tagNames.size()) {
            showText = tagNames.get(tagPosition);
        }
        setDefaultSelect();

        // 确定
        selectOverView.setOnClickListener(new MiddleConfirmClickListener(this));
        // 取消
        View cancleView = findViewById(R.id.select_cancle);
        cancleView.setOnClickListener(new MiddleCancelClickListener(this));

        // 重置
        View resetView = findViewById(R.id.select_reset);
        resetView.setOnClickListener(new MiddleSelectionClickListener(this, entity));
        // Without restore, savedTagMap keeps its earlier contents, and hide would roll back to
        // those.
        if (restore) {
        	copySelectedMap(selectedTagMap, savedTagMap);
        }
    }



    /**
     * 对比两个map决定是{@code from}是{@code to}的子集
     * @return 如果{@code from}中所有的{@code to}中都包含的那么返回{@code from} 是 {@code to}的子集;
     * <br>其它情况返回为 {@code false}
     */
    boolean isSelectionSubset(Map<Integer, Map<Integer, Boolean>> from, Map<Integer, Map<Integer, Boolean>> to) {
    	Integer key;
    	Map<Integer, Boolean> fromSubset;
    	Map<Integer, Boolean> toSubset;
    	Integer subKey;
    	for (Entry<Integer, Map<Integer, Boolean>> mapEntry : from.entrySet()) {
    		key = mapEntry.getKey();
    		if (!to.containsKey(key)) {
    			return false;
    		} else {
    			fromSubset = mapEntry.getValue();
    			toSubset = to.get(key);
    			for (Entry<Integer, Boolean> subEntry : fromSubset.entrySet()) {
    				subKey = subEntry.getKey();
    				if (toSubset.containsKey(subKey)) {
    					if (subEntry.getValue() != toSubset.get(subKey)) {
    						return false;
    					}
    				} else {
    					return false;
    				}
    			}
    		}
    	}
    	return true;
    }
    /**
     * 把筛选选项map ，从from，复制到to中
     * @param from
     * @param to
     */
	final void copySelectedMap(Map<Integer, Map<Integer, Boolean>> from, Map<Integer, Map<Integer, Boolean>> to) {
		Integer key;
		Map<Integer, Boolean> fromSubset;
		Map<Integer, Boolean> toSubset;
		Integer subKey;
		if (to != null) {
			to.clear();
		} else {
			to = new HashMap<Integer, Map<Integer, Boolean>>();
		}
		for (Entry<Integer, Map<Integer, Boolean>> mapEntry : from.entrySet()) {
			key = mapEntry.getKey();
			fromSubset = mapEntry.getValue();
			toSubset = new HashMap<Integer, Boolean>();
			for (Entry<Integer, Boolean> subEntry : fromSubset.entrySet()) {
				subKey = subEntry.getKey();
				toSubset.put(subKey, subEntry.getValue());
			}
			to.put(key, toSubset);
		}
    }

    private TextView selectOverView;

    /**
     * Pushes selectedTagMap into both adapters. The tag adapter receives the shown group's map, or
     * null. For each group the dot is set when it has more than one selected row or one row other
     * than unlimitedPosition, and cleared when its only row is unlimitedPosition or its map is
     * null; an empty map leaves the dot as is. With unlimitedPosition 0, {3:true} sets the dot and
     * {0:true} clears it. The shown group's unlimitedPosition is the test for every group. The
     * group list redraws only if a dot changed.
     */
    private void updateSelectState() {
		Map<Integer, Boolean> curMap = null;
		if (selectedTagMap.containsKey(groupPosition)) {
			curMap = selectedTagMap.get(groupPosition);
		}
		if (tagAdapter != null) {
			tagAdapter.setSelectedMap(curMap);
			tagAdapter.notifyDataSetChanged();
		}
		Map<Integer, Boolean> isChildHaveSelectMap;
		boolean notify = false;
		for (Entry<Integer, Map<Integer, Boolean>> mapEntry : selectedTagMap.entrySet()) {
			Integer key = mapEntry.getKey();
			curMap = selectedTagMap.get(key);
			if (curMap != null) {
				if (curMap.size() > 1) {
					isChildHaveSelectMap = groupAdapter.getIsChildHaveSelectMap();
					if (isChildHaveSelectMap == null) {
						isChildHaveSelectMap = new HashMap<Integer, Boolean>();
						isChildHaveSelectMap.put(key, true);
						groupAdapter.setIsChildHaveSelectMap(isChildHaveSelectMap);
						notify = true;
					} else {
						if (!isChildHaveSelectMap.containsKey(key)) {
							isChildHaveSelectMap.put(key, true);
							groupAdapter.setIsChildHaveSelectMap(isChildHaveSelectMap);
							notify = true;
						}
					}
				} else if (curMap.size() == 1) {
					if (!curMap.containsKey(unlimitedPosition)) {
						isChildHaveSelectMap = groupAdapter.getIsChildHaveSelectMap();
						if (isChildHaveSelectMap == null) {
							isChildHaveSelectMap = new HashMap<Integer, Boolean>();
							isChildHaveSelectMap.put(key, true);
							groupAdapter.setIsChildHaveSelectMap(isChildHaveSelectMap);
							notify = true;
						} else {
							if (!isChildHaveSelectMap.containsKey(key)) {
								isChildHaveSelectMap.put(key, true);
								groupAdapter.setIsChildHaveSelectMap(isChildHaveSelectMap);
								notify = true;
							}
						}
					} else {
						isChildHaveSelectMap = groupAdapter.getIsChildHaveSelectMap();
						if (isChildHaveSelectMap != null) {
							if (isChildHaveSelectMap.containsKey(key)) {
								isChildHaveSelectMap.remove(key);
								groupAdapter.setIsChildHaveSelectMap(isChildHaveSelectMap);
								notify = true;
							}
						}
					}
				}
			} else {
				isChildHaveSelectMap = groupAdapter.getIsChildHaveSelectMap();
				if (isChildHaveSelectMap != null) {
					if (isChildHaveSelectMap.containsKey(key)) {
						isChildHaveSelectMap.remove(key);
						groupAdapter.setIsChildHaveSelectMap(isChildHaveSelectMap);
						notify = true;
					}
				}
			}
		}
		if (notify) {
			groupAdapter.notifyDataSetChanged();
		}
    }

    /**
     * Only scrolls both lists to groupPosition and tagPosition; no selection changes.
     */
    public void setDefaultSelect() {
        groupList.setSelection(groupPosition);
        tagList.setSelection(tagPosition);
    }

    public String getShowText() {
        return showText;
    }

    public void setOnSelectListener(MiddleSelectListener onSelectListener) {
        selectListener = onSelectListener;
    }

    public interface MiddleSelectListener {
        public void getValue(String showText);

        public void clickCancle();
    }

    /**
     * Unless skipRestore was set, discards edits by copying savedTagMap back and refreshing; the
     * flag is cleared either way, so it affects a single hide.
     */
    @Override
    public void hide() {
    	if (!skipRestore) {
    		copySelectedMap(savedTagMap, selectedTagMap);
    		updateSelectState();
    	}
    	skipRestore = false;
    }

    /**
     * Clears skipRestore so a flag left from before does not carry into this showing.
     */
    @Override
    public void show() {
        skipRestore = false;
    }

    MiddleSelectListener selectListener;

	public boolean isModify() {
		return modified;
	}

	public void setModify(boolean modify) {
		this.modified = modify;
	}

}
