/*
 * Lets the user pick a currency from a list fetched in the background and saves the choice to
 * AppPrefs. The fetched list is cached in AppDataCache.searchMoneyType. Once the fetch succeeds,
 * the adapter reads the saved choice into the activity's fields and draws the list. Tapping a row
 * changes only those fields. The header's OK button writes them back to AppPrefs, and the plain
 * back button discards them. Leaving the screen in either way asks the order list to reload.
 */
package com.ixnorix.android.activities;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnorix.android.activities.base.BaseFragmentActivity;
import com.ixnorix.android.activities.fragment.OrderListFragment;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.application.AppDataCache;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.ApiDataProvider;
import com.ixnorix.android.phone.provider.entity.SearchMoneyTpyeListEntity;
import com.ixnorix.android.phone.provider.result.SearchMoneyTypeResult;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.LogUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class SearchMoneyTpyeActivity extends BaseFragmentActivity {
	private HeaderView headerView;
	private ListView TypeList;
	private SearchMoneyTypeResult searchMoneyTypeResult;

	/**
	 * These fields hold the highlighted choice. They are seeded from AppPrefs in the
	 * TypeListAdapter constructor, replaced by row taps, and persisted only by SaveMoneyType.
	 */
	String mCountryNameZh;
	String mCountryNameName;
	String mMonetype;
	int mCurrencyId;

	@Override
	protected void destroyActivityImpl() {
	}

	@Override
	protected void createActivityImpl() {
		setContentView(R.layout.activity_serch_money_type);
		initeUI();
		ConfirmOrderPayInfoTask confirmOrderPayInfoTask = new ConfirmOrderPayInfoTask();
		confirmOrderPayInfoTask.execute();
	}

	private void initeUI() {
		headerView = (HeaderView) findViewById(R.id.header_view);
		headerView.initForSearchMoney(R.string.search_money);
		headerView.initHeadOk();
		TypeList = (ListView) findViewById(R.id.type_list);

		headerView.setHeaderGoBackClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				finish();
			}

		});
		headerView.setHeaderOkAndGoBackClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// The choice is saved before finishing. The back listener above finishes without
				// saving, so taps made on the screen are lost.
				SaveMoneyType();
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// The flag is set on every exit, whether or not anything was saved.
		OrderListFragment.pendingReload = true;
		super.onDestroy();
	}

	final void SaveMoneyType() {
		// These keys must match the ones read in the TypeListAdapter constructor, or the saved
		// choice will not be highlighted next time.
		AppPrefs.putInt("CURRENCY", mCurrencyId);
		AppPrefs.putString("SAVE_MONEY_TYPE_COUNTRY", mCountryNameZh);
		AppPrefs.putString("CURRENCY_NAME", mCountryNameName);
		AppPrefs.putString("CURRENCY_TYPE", mMonetype);
	}

	class TypeListAdapter extends BaseAdapter {
		SearchMoneyTpyeListEntity Entity;

		public TypeListAdapter(SearchMoneyTpyeListEntity entity) {
			try {
				// The defaults apply when nothing has been saved yet.
				mCurrencyId = AppPrefs.getInt("CURRENCY", 12);
				mCountryNameZh = AppPrefs.getString(
						"SAVE_MONEY_TYPE_COUNTRY", "中国");
				mCountryNameName = AppPrefs.getString("CURRENCY_NAME",
						"人民币");
				mMonetype = AppPrefs.getString("CURRENCY_TYPE", "¥");
			} catch (Exception e) {
				e.printStackTrace();
			}
			this.Entity = entity;
		}

		@Override
		public int getCount() {
			// A null entity gives an empty list rather than an error.
			return Entity != null ? Entity.getMoneyList().size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return Entity.getMoneyList().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int i, View convertView, ViewGroup parent) {
			SearchHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(SearchMoneyTpyeActivity.this,
						R.layout.searchlist_item, null);
				holder = new SearchHolder();
				holder.relativeLayout = (RelativeLayout) convertView
						.findViewById(R.id.search_money_item_rl);
				holder.tv_country = (TextView) convertView
						.findViewById(R.id.search_money_item_tv);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.search_money_item_iv);
				convertView.setTag(holder);
			} else {
				holder = (SearchHolder) convertView.getTag();
			}
			// Each row is reset first because row views are recycled. Without this, a reused view
			// could keep the checkmark from a row it showed before.
			holder.imageView.setVisibility(View.GONE);
			holder.tv_country.setTextColor(Color.GRAY);
			// For example, with mCurrencyId 12, only the row whose currency id is 12 shows the
			// image and black text.
			if (mCurrencyId == Entity.getMoneyList().get(i).getCurrencyId()) {
				holder.imageView.setVisibility(View.VISIBLE);
				holder.tv_country.setTextColor(Color.BLACK);
			}
			holder.tv_country.setText(Entity.getMoneyList().get(i)
					.getCurrencyName()
					+ "  "
					+ Entity.getMoneyList().get(i).getSymbol());
			holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					// The tap only updates the in-memory choice and redraws the list so the
					// checkmark moves to this row.
					mCurrencyId = Entity.getMoneyList().get(i).getCurrencyId();
					mCountryNameZh = Entity.getMoneyList().get(i)
							.getCountryNameZh();
					mCountryNameName = Entity.getMoneyList().get(i)
							.getCurrencyName();
					mMonetype = Entity.getMoneyList().get(i).getSymbol();
					notifyDataSetChanged();
				}
			});
			return convertView;
		}

		class SearchHolder {
			TextView tv_country;
			RelativeLayout relativeLayout;
			ImageView imageView;
		}
	}

	protected class ConfirmOrderPayInfoTask extends
			IxnorixAsyncTask<String, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			ApiDataProvider apiDataProvider = new ApiDataProvider();
			// Only a successful cached result is reused. A missing or failed one is fetched again
			// each time this task runs.
			if (AppDataCache.searchMoneyType == null
					|| !AppDataCache.searchMoneyType.isSuccess()) {
				AppDataCache.searchMoneyType = apiDataProvider
						.MoneySearchList(SearchMoneyTpyeActivity.this);
			}
			searchMoneyTypeResult = AppDataCache.searchMoneyType;
			return searchMoneyTypeResult.isSuccess();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			try {
				// On failure no adapter is set, so the list stays empty, and exceptions are logged
				// rather than thrown.
				if (result) {
					TypeListAdapter typeListAdapter = new TypeListAdapter(
							searchMoneyTypeResult.getMoneyTpyeListEntity());
					TypeList.setAdapter(typeListAdapter);
					typeListAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				LogUtils.debug(this.getClass().getName(), e.getMessage(), e);
			}

		}
	}
}
