/*
 * Shows an area's destinations as a grid whose cell style follows the area type: type 1 gives
 * three columns of text-only cells, type 2 gives two columns of image cells, and any other type
 * gives two columns with neither section toggled. init stores the area, configures the grid and
 * installs a GridAdapter that reads the area's destination list. getView recycles cells through
 * GridItemHolder. onMeasure reports the full content height instead of letting the grid scroll
 * internally.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnorix.android.image.ImageUtil;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.AreaEntity;
import com.ixnorix.android.phone.provider.entity.DestEntity;
import com.ixnorix.android.phone.provider.result.DestLocateResult;
import com.ixnorix.android.utils.ImageUtils;

import java.util.List;

public class DestDetailGridView extends GridView {

	/**
	 * Kept from the constructor for the adapter's LayoutInflater and ImageUtils sizing calls.
	 */
	Context context;

	public DestDetailGridView(Context context) {
		super(context);
		this.context = context;
	}

	public DestDetailGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public DestDetailGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	private AreaEntity area;

	private DestLocateResult locateResult;

	/**
	 * Must run before the grid is shown, because the adapter is created and attached only here;
	 * each call replaces the adapter with one built from the new area.
	 */
	public void init(AreaEntity area) {
		this.area = area;
		setFocusable(false);

		if (this.area.getType() == 1) {
			this.setNumColumns(3);
		} else {
			this.setNumColumns(2);
		}
		this.setGravity(Gravity.CENTER);
		// A transparent selector removes the press highlight from cells.
		this.setSelector(R.color.transparent);
		this.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);

		GridAdapter adapter = new GridAdapter();

		adapter.setData(this.area);

		this.setAdapter(adapter);
	}

	/**
	 * Integer.MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec's size bits without
	 * touching the two mode bits, and with AT_MOST the GridView measures every row and takes their
	 * total as its height.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 让网格展开全部内容高度，便于嵌套在滚动容器中
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
		invalidate();
	}

	/**
	 * Adapter over the area's destination list; setData must be called before the grid asks for
	 * getCount, since destList stays null until then.
	 */
	public class GridAdapter extends BaseAdapter {
		final DestDetailGridView gridView = DestDetailGridView.this;

		public void setData(AreaEntity area) {
			this.area = area;
			this.destList = area.getDestDetails();
		}

		AreaEntity area;

		private List<DestEntity> destList;

		public GridAdapter() {
		}

		@Override
		public int getCount() {
			return destList.size();
		}

		@Override
		public Object getItem(int arg0) {
			if (destList == null)
				return null;

			return destList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			GridItemHolder holder = null;

			// Child views are inflated and looked up only for new cells; recycled cells bring
			// their holder back from the default tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.dest_detail_grid_item_view, null);

				holder = new GridItemHolder();
				holder.imageNameText = (TextView) convertView.findViewById(R.id.image_name_txt_view);

				holder.textNameText = (TextView) convertView.findViewById(R.id.text_name_txt_view);

				holder.imageView = (ImageView) convertView.findViewById(R.id.image_view);
				holder.imageLayout = convertView.findViewById(R.id.layout_for_image_view);
				holder.textLayout = convertView.findViewById(R.id.layout_for_text_view);
				holder.imageDetailText = (TextView) convertView.findViewById(R.id.image_detail_txt_view);

				// The image size comes from ImageUtils for this context and is applied once at
				// inflation, so recycled cells keep it.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ImageUtils.getHotTravelCityForDestWidth(context),
						ImageUtils.getHotTravelCityForDestHeight(context));

				holder.imageView.setLayoutParams(params);
				convertView.setTag(holder);
			} else {
				holder = (GridItemHolder) convertView.getTag();
			}
			DestEntity destEntity = destList.get(position);

			// The area type is fixed for the adapter, so every cell shows the same section; types
			// other than 1 and 2 leave both sections as they were inflated or recycled.
			if (area.getType() == 1) {
				holder.imageLayout.setVisibility(View.GONE);
				holder.textLayout.setVisibility(View.VISIBLE);
			} else if (area.getType() == 2) {
				holder.imageLayout.setVisibility(View.VISIBLE);
				holder.textLayout.setVisibility(View.GONE);

				// Tags the image view with the URL being loaded, so the URL the view currently
				// stands for can be read back from it.
				holder.imageView.setTag(destEntity.getImgUrl());

				ImageUtil.setDrawable(holder.imageView, destEntity.getImgUrl());
			}

			// Both name views get the text and content description whatever the type, so whichever
			// section is visible shows the name.
			holder.imageNameText.setText(destEntity.getName());

			holder.textNameText.setText(destEntity.getName());

			holder.textNameText.setContentDescription(destEntity.getName());
			holder.imageNameText.setContentDescription(destEntity.getName());

			holder.imageDetailText.setText(destEntity.getDesc());

			// Stores the entity under a keyed tag, separate from the holder in the default tag, so
			// code holding the cell view can read the entity back.
			convertView.setTag(R.id.activityTagId, destEntity);

			// Entries whose name carries a status message (network not connected, location failed,
			// not enabled) are hidden and get no click handler; other named entries get a
			// DestItemClickListener; entries with a null name get neither.
			if (destEntity.getName() != null) {
				if (destEntity.getName().contains("网络未连接") || destEntity.getName().contains("获取定位失败")
						|| destEntity.getName().contains("未开启")) {

					convertView.setVisibility(View.GONE);

				} else {
					convertView.setOnClickListener(new DestItemClickListener(this));
				}
			}

			return convertView;
		}

	}

	/**
	 * Caches a cell's child views so findViewById runs once per inflated cell.
	 */
	class GridItemHolder {

		TextView imageNameText, textNameText, imageDetailText;

		ImageView imageView;

		View imageLayout, textLayout;
	}

}
