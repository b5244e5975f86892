/*
 * Handles a tap on a hot-travel grid item, reading the item entity from the view's
 * R.id.activityTagId tag. Items flagged for the native product list open ProductListActivityV3
 * with their open URL. All other items save the entry's pinyin and name to AppPrefs and post a
 * HomeItem("city_main") event.
 */
package com.ixnorix.android.activities.view;

import android.content.Intent;
import android.view.View;

import com.ixnorix.android.activities.ProductListActivityV3;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.HotTravelEntity;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.HomeItem;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.greenrobot.eventbus.EventBus;

class HotTravelItemClickListener implements View.OnClickListener{
	final HotTravelGridView.PositionAdapter adapter;
	HotTravelItemClickListener(HotTravelGridView.PositionAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		Object object = v.getTag(R.id.activityTagId);
		// A view without the tag does nothing, and a tag of another type would throw
		// ClassCastException at the cast below.
		if (object != null) {
			HotTravelEntity.PositionItemEntity positionItemEntity = (HotTravelEntity.PositionItemEntity) object;
			if (positionItemEntity.getOriginProductListPage() == 1) {
				Intent intent = new Intent(adapter.gridView.context, ProductListActivityV3.class);
				intent.putExtra("url", positionItemEntity.getOpenUrl());
				adapter.gridView.context.startActivity(intent);

			} else {
				// The preferences are written before the event is posted, so they are already
				// stored when subscribers receive it.
				AppPrefs.putString("LOCAL_destSpelling_NAME", positionItemEntity.getPinyin());
				AppPrefs.putInt("LOCAL_EXISTDESTPAGE_NAME", 1);
				AppPrefs.putString("LOCAL_CITYORCOUNTRY_NAME", positionItemEntity.getName());//选择点击城市名称
				EventBus.getDefault().post(new HomeItem("city_main"));
			}
		}
	}
}
