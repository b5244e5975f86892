/*
 * Shows ad images in a two-column grid. Each image is sized from the screen width when the view is
 * built, half the screen wide and 0.4 of that tall. Tapping a cell runs an alpha animation and
 * passes the cell's AdpEntity to AppUtils.startAdpIntent. setSYCXData replaces the shared list and
 * refreshes the adapter, which reads the list on every call.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixnorix.android.image.ImageUtil;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.AdpEntity;
import com.ixnorix.android.utils.ClickAnimationUtils;
import com.ixnorix.android.utils.AppUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class SYCXView extends GridView {
	private List<AdpEntity> sycxList;
	private Context mContext;
	/**
	 * Both spacings are in pixels.
	 */
	private final int horizontalSpacing = 5;
	private final int verticalSpacing = 5;
	/**
	 * Height-to-width ratio for each image, applied once in init.
	 */
	private final float bl = 0.4f;
	private int imageWidth;
	private int imageHeight;

	public SYCXView(Context context, List<AdpEntity> sycxList) {
		super(context);
		this.sycxList = sycxList;
		this.mContext = context;
		init(context);
	}

	private void init(Context context) {
		setNumColumns(2);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setLayoutParams(params);
		setBackgroundResource(R.color.gray_background_color);
		setGravity(Gravity.CENTER);
		setSelector(R.color.transparent);
		setHorizontalSpacing(horizontalSpacing);
		setVerticalSpacing(verticalSpacing);
		DisplayMetrics dm = AppUtils.getDisplayMetrics(context);
		int screenWidth = dm.widthPixels;
		// Worked example: a 1080 px wide screen gives images 540 px wide and 216 px tall. The
		// spacing is not subtracted from these sizes.
		imageWidth = screenWidth / 2;
		imageHeight = (int) (imageWidth * bl);
		sycxAdapter adapter = new sycxAdapter();
		setAdapter(adapter);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expand = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expand);
	}

	public class sycxAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return sycxList == null ? 0 : sycxList.size();
		}

		@Override
		public Object getItem(int position) {
			return sycxList == null ? null : sycxList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.sjcx_layout, null);
				holder.image = (ImageView) convertView.findViewById(R.id.sjcx_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Applied on each bind, so recycled cells get the size too.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
			holder.image.setLayoutParams(params);
			AdpEntity item = sycxList.get(position);
			// An empty url hides the image but keeps its space. Visibility is reset in both
			// branches for recycled cells.
			if (TextUtils.isEmpty(item.getImg())) {
				holder.image.setVisibility(View.INVISIBLE);
			} else {
				holder.image.setVisibility(View.VISIBLE);
				holder.image.setTag(item.getImg());
				ImageUtil.setDrawable(holder.image, item.getImg());
			}
			// Stored under a key, so it sits beside the holder kept in the view's plain tag and
			// does not replace it.
			convertView.setTag(R.id.activityTagId,item);
			convertView.setOnClickListener(new OnClickListener() {
				
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					ClickAnimationUtils.clickAlphaAnimator(v);
					Object temp = v.getTag(R.id.activityTagId);
					// instanceof is already false for null, so untagged views are ignored.
					if (temp != null && temp instanceof AdpEntity) {
						AdpEntity ad = (AdpEntity) temp;
						AppUtils.startAdpIntent(getContext(), ad);
					}
				}
			});
			return convertView;
		}
	}

	public class ViewHolder {
		public ImageView image;
	}

	/**
	 * A null list is allowed and shows an empty grid, because the adapter checks for null. The
	 * cast relies on the adapter that init attached.
	 */
	public void setSYCXData(List<AdpEntity> sycxList) {
		this.sycxList = sycxList;
		sycxAdapter sycxAdapter = (sycxAdapter) this.getAdapter();
		sycxAdapter.notifyDataSetChanged();
	}
}
