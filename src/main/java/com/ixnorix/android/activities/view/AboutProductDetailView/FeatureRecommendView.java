/*
 * Builds a transparent view that shows a feature recommendation: it inflates a layout, lists the
 * recommendation's constants in a three-column grid through FeatureRecommendAdapter, and puts the
 * description text under it. All of this happens once, inside the constructor that takes the
 * entity, so the entity must be non-null when the view is created.
 */
package com.ixnorix.android.activities.view.AboutProductDetailView;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnorix.android.activities.adapter.FeatureRecommendAdapter;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.NewProductDetailEntity.FeatureRecommend;

public class FeatureRecommendView extends RelativeLayout {
	private FeatureRecommend feature;// 特色推荐
	private Context context;
	private TextView titleView;
	private TextView contentView;
	private RecyclerView recommendList;

	/**
	 * Only this constructor stores feature and builds the children; the AttributeSet constructors
	 * leave feature, context and every child view null.
	 */
	public FeatureRecommendView(Context context, FeatureRecommend feature) {
		super(context);
		this.feature = feature;
		this.context = context;
		initView();
	}

	private void initView() {
		setLayoutParams(new AbsListView.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		setBackgroundColor(Color.TRANSPARENT);
		// Inflating with this as the root attaches the layout's children directly to this view, so
		// the findViewById calls below search within it.
		LayoutInflater.from(context).inflate(
				R.layout.feature_recommend_view_layout, this);
		titleView = (TextView) this.findViewById(R.id.feature_recommend_title);
		contentView = (TextView) this
				.findViewById(R.id.feature_recommend_content);
		recommendList = (RecyclerView) this
				.findViewById(R.id.feature_recommend_list);
		// Three columns: seven constants, for example, fill rows of 3, 3 and 1 cells.
		GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
		recommendList.setLayoutManager(layoutManager);
		// The adapter is filled once from the entity; changing feature later does not refresh the
		// grid.
		FeatureRecommendAdapter adapter = new FeatureRecommendAdapter(context,
				feature.getConstants());
		recommendList.setAdapter(adapter);
		bindDescription();
	}

	private void bindDescription() {
		// Only contentView gets data here.
		contentView.setText(feature.getDescription());
	}

	public FeatureRecommendView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FeatureRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

}
