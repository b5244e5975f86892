/*
 * Shows ad entries as a centered grid, with up to four columns, an optional image and a title in
 * each cell. Tapping a cell reads the AdpEntity stored on its view. It then either hands the entry
 * to AppUtils.startAdpIntent or opens WanleActivity with the entry's url. Every constructor sets
 * the list before init, because init sizes the columns from it. onMeasure makes the grid as tall
 * as all its rows.
 */
package com.ixnorix.android.activities.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnorix.android.activities.WanleActivity;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.AdpEntity;
import com.ixnorix.android.utils.AppUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class ProductTypeNaviView extends GridView {
	private List<AdpEntity> dataList;
	private Context mContext;
	private final String wanle = "https://m.travel-site.example/site/wanle";
	/**
	 * The two constructors without a color leave this at 0, and then the layout's text color is kept.
	 */
	private int color;

	/**
	 * dataList must not be null, because init calls size() on it.
	 */
	public ProductTypeNaviView(Context context, AttributeSet attrs, int defStyle, List<AdpEntity> dataList) {
		super(context, attrs, defStyle);
		this.dataList = dataList;
		this.mContext = context;
		init();
	}

	public ProductTypeNaviView(Context context, AttributeSet attrs, List<AdpEntity> dataList) {
		super(context, attrs);
		this.dataList = dataList;
		this.mContext = context;
		init();
	}

	/**
	 * @param color
	 *            设置字体颜色
	 */
	public ProductTypeNaviView(Context context, List<AdpEntity> dataList, int color) {
		super(context);
		this.dataList = dataList;
		this.mContext = context;
		this.color = color;
		init();
	}

	private void init() {
		kjdhAdapter adapter = new kjdhAdapter();
		// The column count follows the item count up to four. For example, 2 items give 2 columns,
		// and 6 items give 4 columns in two rows.
		if (dataList.size() > 3)
			setNumColumns(4);
		else
			setNumColumns(dataList.size());
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setLayoutParams(params);
		setAdapter(adapter);
		setPadding(45, 15, 45, 15);
		setGravity(Gravity.CENTER);
		setVerticalSpacing(10);
		setSelector(R.color.transparent);
		setBackgroundResource(R.drawable.product_navi_type_background);
	}

	/**
	 * Only refreshes the adapter; the column count chosen in init from the first list is kept. The
	 * cast relies on the adapter that init attached.
	 */
	public void setListData(List<AdpEntity> dataList) {
		this.dataList = dataList;
		kjdhAdapter adapter = (kjdhAdapter) this.getAdapter();
		adapter.notifyDataSetChanged();
	}

	public class kjdhAdapter extends BaseAdapter {

		@Override
		public int getCount() {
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
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.product_type_navi, null);
				holder.image = (ImageView) convertView.findViewById(R.id.kjdh_image);
				holder.title = (TextView) convertView.findViewById(R.id.kddh_text);
				holder.parentLayout = convertView.findViewById(R.id.type_navi_parent_view);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			AdpEntity item = dataList.get(position);
			holder.title.setText(item.getTitle());
			if (color != 0)
				holder.title.setTextColor(color);
			// INVISIBLE rather than GONE keeps the image's space, so titles line up across cells.
			// Visibility is set in both branches because a recycled cell may carry the state of
			// its last item.
			if (TextUtils.isEmpty(item.getImg())) {
				holder.image.setVisibility(View.INVISIBLE);
			} else {
				holder.image.setVisibility(View.VISIBLE);
				// The check is case-sensitive, so only urls ending in lowercase "gif" are loaded
				// as animated GIFs with the source image cached on disk. All others use Glide's
				// default load.
				if (item.getImg().endsWith("gif")) {
					Glide.with(mContext).load(item.getImg()).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.image);
				} else {
					Glide.with(mContext).load(item.getImg()).into(holder.image);
				}
			}
			// The item travels on the view's tag, so the shared listener logic always acts on the
			// entry last bound to this recycled cell.
			holder.parentLayout.setTag(R.id.activityTagId, item);
			holder.parentLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					Object temp = v.getTag(R.id.activityTagId);
					// instanceof is already false for null, so a view without a tag does nothing.
					if (temp != null && temp instanceof AdpEntity) {
						AdpEntity ad = (AdpEntity) temp;
						// Flag 0 goes through AppUtils.startAdpIntent. Any other value opens
						// WanleActivity with the item's url as the "url" extra.
						if (ad.getOriginProductListPage()==0) {
							AppUtils.startAdpIntent(mContext, ad);
						}else{
							Intent intent = new Intent(mContext, WanleActivity.class);
							intent.putExtra("url", ad.getUrl());
							mContext.startActivity(intent);
						}
						
					}
				}
			});
			return convertView;
		}
	}

	public class ViewHolder {
		public View parentLayout;
		public ImageView image;
		public TextView title;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expand = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expand);
	}
}
