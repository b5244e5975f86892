/*
 * Shows hot travel positions in a fixed three-column grid that stretches its columns and measures
 * itself tall enough for every row. init binds a new inner adapter to the given list; the adapter
 * builds each cell from the hottravel_city_view layout, caches its child views in an ItemHolder,
 * and attaches the item and a click listener to the cell.
 */
package com.ixnorix.android.activities.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnorix.android.image.ImageUtil;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.HotTravelEntity.PositionItemEntity;
import com.ixnorix.android.utils.ImageUtils;

import java.util.List;

public class HotTravelGridView extends GridView{
	Context context;
		public HotTravelGridView(Context context) {
			super(context);
			this.context=context;
		}
		public HotTravelGridView(Context context, AttributeSet attrs) {
			super(context, attrs);
			this.context = context;
		}
		public HotTravelGridView(Context context, AttributeSet attrs,int defStyle) {
			super(context, attrs,defStyle);
			this.context = context;
		}
		
		
		/**
		 * Creates a new adapter on each call, so the grid shows only the latest list; the
		 * transparent selector removes the press highlight.
		 */
		public void init(List<PositionItemEntity> cityList) {
			setFocusable(false);
			 PositionAdapter adapter=new PositionAdapter();
			 adapter.setDataList(cityList);
			setNumColumns(3);
			setAdapter(adapter);
			setGravity(Gravity.CENTER);
			setSelector(R.color.transparent);
			setStretchMode(STRETCH_COLUMN_WIDTH);
			
		}
		  // Measure with an unbounded height so the grid shows all rows inside a scrolling parent
		  @Override 
		    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 
		        // A MeasureSpec keeps its mode in the top two bits, so MAX_VALUE >> 2 is the
		        // largest size it can hold; with AT_MOST the grid grows as tall as its rows need.
		        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST); 
		        super.onMeasure(widthMeasureSpec, expandSpec); 

		    }
		public class PositionAdapter extends BaseAdapter {
			/**
			 * Points to the enclosing grid.
			 */
			final HotTravelGridView gridView = HotTravelGridView.this;
	       private List<PositionItemEntity> dataList;
			public void setDataList(List<PositionItemEntity> dataList) {
				this.dataList = dataList;
			}

			@Override
			public int getCount() {
				// A null list gives zero cells, so the grid can be set up before data arrives.
				return dataList == null ? 0 : dataList.size();
				
			}

			@Override
			public Object getItem(int position) {
				return dataList == null ? null : dataList.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@SuppressLint("InflateParams")
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				ItemHolder holder;
				// Only a new cell is inflated and given the fixed image size from ImageUtils; a
				// recycled cell reuses the holder stored in its tag.
				if (convertView == null) {
					   convertView=LayoutInflater.from(context).inflate(R.layout.hottravel_city_view,null);
					
					holder = new ItemHolder();
					holder.nameText=(TextView) convertView.findViewById(R.id.name_txt_view);
					holder.descText=(TextView) convertView.findViewById(R.id.desc_txt_view);
					holder.imageView=(ImageView) convertView.findViewById(R.id.image_view);
					int w = ImageUtils.getHotTravelCityWidth(context);
					int h = ImageUtils.getHotTravelCityHeight(context);
					ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(w, h);
					
					holder.imageView.setLayoutParams(params);
					convertView.setTag(holder);

				}else{
					holder = (ItemHolder) convertView.getTag();	
				}
				PositionItemEntity item=dataList.get(position);
				// The image view is tagged with the URL of the item it is showing before the image
				// load starts.
				holder.imageView.setTag(item.getImgUrl());
				ImageUtil.setDrawable(holder.imageView, item.getImgUrl());
				holder.nameText.setText(item.getName());
				holder.descText.setText(item.getDesc());
				// The item goes under the activityTagId key, separate from the holder kept in the
				// plain tag, so both live on the same cell.
				convertView.setTag(R.id.activityTagId,item);
				// A new listener, holding this adapter, is set on every bind, recycled cells
				// included.
				convertView.setOnClickListener(new HotTravelItemClickListener(this));
				
				return convertView;
			}

	}
	/**
	 * Caches the three child views of a cell so a recycled cell needs no further findViewById
	 * calls.
	 */
	class ItemHolder {
		    ImageView imageView;
	        TextView nameText,descText;
			
		}
}
