/*
 * List adapter for a tag picker whose rows show a check image and a title, with the selection kept
 * in a position-to-Boolean map. Each getView binds a new ItemClickListener for the row's position,
 * which calls setSelectedPosition; that method updates the map under single- or multi-select rules
 * and refreshes the list, and getView then paints the selected rows. In multi-select mode the row
 * at tagIdOnlyPos is exclusive: picking it clears the others, and picking any other row drops it.
 */
package com.ixnorix.android.activities.view.expandtabview.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnorix.android.phone.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectableAdapter extends BaseAdapter {
	@SuppressLint("UseSparseArrays")
    public SelectableAdapter(Context context, List<String> items, int selectedDrawableId, int normalDrawableId) {
		this.context = context;
		this.items = items;
		selectedMap = new HashMap<Integer, Boolean>();
		selectedDrawable = this.context.getResources().getDrawable(selectedDrawableId);
		this.normalDrawableId = normalDrawableId;
	}
	
	/**
	 * Replaces the selection with just this position without refreshing the list, so the caller
	 * must trigger a redraw; multiSelect and tagIdOnlyPos are not consulted.
	 */
	public boolean setSelectedPositionNoNotify(int position) {
		if (selectedMap == null) selectedMap = new HashMap<Integer, Boolean>();
		selectedMap.clear();
		selectedMap.put(position, true);
		return true;
	}
	
	/**
	 * Returns true when the map changed and the list was refreshed. Example in multi-select with
	 * tagIdOnlyPos 0 and map {0}: tapping 2 gives {2}, tapping 3 gives {2,3}, and tapping 2 and 3
	 * again empties the map, which restores {0}.
	 */
	public boolean setSelectedPosition(int position) {
		if (selectedMap == null) selectedMap = new HashMap<Integer, Boolean>();
		
		if (!multiSelect) {
			if  (!Boolean.TRUE.equals(selectedMap.get(position))) {				
	    		selectedMap.clear();
	    		selectedMap.put(position, true);
	    		notifyDataSetChanged();
	    	} else {	    	    
	    		return false;
	    	}
		} else {
	        // The exclusive row replaces any other picks; tapping it while it is already chosen
	        // changes nothing.
	        if (tagIdOnlyPos == position) {
	            if (selectedMap.containsKey(tagIdOnlyPos)) {
	                return false;
	            } else {
                    selectedMap.clear();
                    selectedMap.put(position, true);
	            }
	        } else {
    	        if (selectedMap.containsKey(tagIdOnlyPos)) //如果选中了不限，则不可选其他的
    	            selectedMap.remove(tagIdOnlyPos);
    	        
                if (selectedMap.containsKey(position)) {
                    selectedMap.remove(position);
                    // The multi-select map is not left empty while an exclusive row exists; -1
                    // means there is none.
                    if (selectedMap.size() <= 0 && tagIdOnlyPos != -1) 
                        selectedMap.put(tagIdOnlyPos  , true);
                } else {                   
                    selectedMap.put(position, true);
                }
	        }
			
			notifyDataSetChanged();
		}
		return true;
	}
	
	public Map<Integer, Boolean> getSelectedMap() {
		return selectedMap;
	}
	
	/**
	 * The map is used as given and may be null; getView then shows every row unselected, and the
	 * next setSelectedPosition call creates a fresh map.
	 */
	public void setSelectedMap(Map<Integer, Boolean> selectedMap) {
		this.selectedMap = selectedMap;
		notifyDataSetChanged();
	}
	
    public boolean isMultiSelect() {
        return multiSelect;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }
    
    public int getTagIdOnlyPos() {
		return tagIdOnlyPos;
	}

	/**
	 * Pass -1 when the list has no exclusive row; the field starts at 0, so row 0 acts as
	 * exclusive in multi-select mode until this is called.
	 */
	public void setTagIdOnlyPos(int tagIdOnlyPos) {
		this.tagIdOnlyPos = tagIdOnlyPos;
	}
	
	public void setTextSize(float value) {
		this.textSize = value;
	}

    private Map<Integer, Boolean> selectedMap;
    private Context context;
	private List<String> items;
	private boolean multiSelect;
	private int tagIdOnlyPos;
	private Drawable selectedDrawable;
	private int normalDrawableId;
	private float textSize;
	
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final int index = position;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.filter_item_choose, null);
			holder = new ViewHolder();
			holder.checkImage = (ImageView) convertView.findViewById(R.id.check_image);
			holder.titleText = (TextView) convertView.findViewById(R.id.tag_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		String text = items.get(position);
		holder.titleText.setText(text);
		holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		// A row counts as selected only when the map holds true for its position; absent keys
		// render unselected.
		if (selectedMap != null && selectedMap.containsKey(position) && 
				selectedMap.get(position)) {
		    holder.checkImage.setBackgroundDrawable(selectedDrawable); 
			holder.titleText.setTextColor(context.getResources()
					.getColor(R.color.expand_view_selected_text_color));
		} else {
		    holder.checkImage.setBackgroundDrawable(this.context.getResources().getDrawable(normalDrawableId));
		    holder.titleText.setTextColor(context.getResources()
                    .getColor(R.color.expand_view_normal_text_color));
			
		}
		
	    // A fresh listener on each bind keeps the click tied to the row's current position even
	    // when the view is recycled.
	    convertView.setOnClickListener(new ItemClickListener(this, index, convertView));
		
		return convertView;
	}
	
	OnItemClickListener itemClickListener;
	
	public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
	
	public class ViewHolder {
		public ImageView checkImage;
		public TextView titleText;
	}
}
