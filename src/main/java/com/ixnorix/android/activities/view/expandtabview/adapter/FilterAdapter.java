/*
 * Binds a list of strings to rows that each show a check image and a label, and tracks the chosen
 * positions in a map keyed by position. A row click goes through setSelectedPosition, which
 * updates the map for single- or multi-select mode and refreshes the list; the registered listener
 * is called only when that method returns true. In multi-select mode one position, tagIdOnlyPos,
 * is exclusive: choosing it clears every other choice, and it is put back when the last other
 * choice is removed.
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
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<String> mListData;
	/**
	 * Selection logic checks only the keys, while getView also reads the Boolean value;
	 * setSelectedMap makes this field refer to the caller's own map.
	 */
	private Map<Integer, Boolean> selectedMap;
	private OnItemClickListener mOnItemClickListener;
	private Drawable selectedDrawble;
	private float textSize;
	private int normalDrawbleId;
	/** 是否多选*/
	private boolean isMultiSelect;
	/** 多选只有一个唯一的tagId*/
	private int tagIdOnlyPos;
	
	/**
	 * sId is loaded into a Drawable once here, while nId is kept as an id and resolved on every
	 * bind.
	 */
	public FilterAdapter(Context context, List<String> listData,int sId,int nId) {
		mContext = context;
		mListData = listData;
		this.selectedMap = new HashMap<Integer, Boolean>();
		selectedDrawble = mContext.getResources().getDrawable(sId);
		normalDrawbleId=nId;
	}
	
	/**
	 * Replaces the selection with a single position whatever the mode and skips
	 * notifyDataSetChanged, so the caller must refresh the list itself; it always returns true.
	 */
	public boolean setSelectedPositionNoNotify(int position) {
		selectedMap.clear();
		selectedMap.put(position,true);
		return true;
	}
	
	public boolean setSelectedPosition(int position) {
		// The map can be null after setSelectedMap(null).
		if(selectedMap==null) selectedMap=new HashMap<Integer, Boolean>();
		if(!isMultiSelect){
			// Single-select: tapping the row that is already chosen returns false, so there is no
			// refresh and no listener call.
			if(selectedMap.containsKey(position)){
				return false;
			}
			selectedMap.clear();
			selectedMap.put(position,true);
			notifyDataSetChanged();
		}else{
			// Exclusive position: if it is already chosen this returns false; otherwise every
			// other choice is cleared.
			if(tagIdOnlyPos == position){ // 如果已经选中，点击不再响应点击事件
				if(selectedMap.containsKey(tagIdOnlyPos)){
					return false;
				}
					selectedMap.clear();
					selectedMap.put(position,true);
			}else {
				// Picking any other row first drops the exclusive position, then toggles that row.
				if(selectedMap.containsKey(tagIdOnlyPos)){
					selectedMap.remove(tagIdOnlyPos);
				}
				
				if(selectedMap.containsKey(position)){
					selectedMap.remove(position);
					// Example with tagIdOnlyPos 0 and map {2}: tapping 2 empties the map, so 0 is
					// put back. With -1, neither the exclusive branch nor this restore applies.
					// The field is 0 until setTagIdOnlyPos is called.
					if(selectedMap.size()<=0 && tagIdOnlyPos != -1){
						selectedMap.put(tagIdOnlyPos,true);
					}
				}else{
					selectedMap.put(position,true);
				}
				
			}
			notifyDataSetChanged();
		}
		return true;
	}
	
	public Map<Integer, Boolean> getSelectedMap() {
		return selectedMap;
	}

	public void setSelectedMap(Map<Integer, Boolean> selectedMap) {
		this.selectedMap = selectedMap;
		notifyDataSetChanged();
	}
	
	public boolean isMultiSelect() {
		return isMultiSelect;
	}
	public void setMultiSelect(boolean isMultiSelect) {
		this.isMultiSelect = isMultiSelect;
	}
	

	public int getTagIdOnlyPos() {
		return tagIdOnlyPos;
	}
	public void setTagIdOnlyPos(int tagIdOnlyPos) {
		this.tagIdOnlyPos = tagIdOnlyPos;
	}
	public void setTextSize(float tSize) {
		this.textSize=tSize;
	}
	
	@Override
	public int getCount() {
		return (mListData == null) ? 0 : mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.filter_item_choose, null);
			holder = new ViewHolder();
			holder.image=(ImageView)convertView.findViewById(R.id.check_image);
			holder.text = (TextView) convertView.findViewById(R.id.tag_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		String data = mListData.get(position);
		holder.text.setText(data);
		// The text size is applied in sp on each bind, using the value given to setTextSize.
		holder.text.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize);
		// A row counts as chosen only if its key is present with the value true.
		if(selectedMap!=null && selectedMap.containsKey(position) && selectedMap.get(position)){
			holder.image.setBackgroundDrawable(selectedDrawble);
			holder.text.setTextColor(mContext.getResources().getColor(R.color.expand_view_selected_text_color));
		}else{
			holder.image.setBackgroundDrawable(mContext.getResources().getDrawable(normalDrawbleId));
			holder.text.setTextColor(mContext.getResources().getColor(R.color.expand_view_normal_text_color));
		}
		
		final int pos=position;
		final View view=convertView;
		// The listener is set again on each bind, so a recycled row reports its current position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View arg0) {
				VdsAgent.onClick(this, arg0);
				// The callback fires only when setSelectedPosition returned true, meaning the
				// selection changed.
				if (setSelectedPosition(pos) && mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(view, pos);
				}
			}
		});

		return convertView;
	}
	
	public void setOnItemClickListener(OnItemClickListener l) {
		mOnItemClickListener = l;
	}

	public interface OnItemClickListener{
		void onItemClick(View view, int position);
	}

	public class ViewHolder{
		public ImageView image;
		public TextView text;
	}
}
