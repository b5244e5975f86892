/*
 * A popup that lists order categories three to a row in a ListView, with each row holding three
 * text cells. OrderAdapter builds the rows from orderCategories. A tap on a cell goes through one
 * of the Order*ClickListener classes to selectItem, which stores the flat index, dismisses the
 * popup and reports the choice to the PopupController. The flat index stays readable through
 * getZoneID.
 */
package com.ixnorix.android.activities.view.popwindow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnorix.android.activities.view.callback.PopupController;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.OrderCategpriesEntity;
import com.ixnorix.android.utils.LogUtils;

import razerdp.basepopup.BasePopupWindow;

public class OrderPopWindow extends BasePopupWindow {
	private ListView listView;
	/**
	 * Flat index (row * 3 + column) of the last tapped cell, returned by getZoneID; it is 0 until
	 * a tap.
	 */
	private int selectedPosition;
	/**
	 * Number of categories, set by countItems during construction; it stays 0 when the result list
	 * is null, and then getCount reports no rows.
	 */
	private int itemCount = 0;
	private OrderAdapter adapter;
	private OrderCategpriesEntity orderCategories;
	private Context context;
	private PopupController listener;

	public int getZoneID() {
		return this.selectedPosition;
	}

	public OrderPopWindow(Context context,
			OrderCategpriesEntity orderCategories, PopupController listener) {
		super(context);
		this.orderCategories = orderCategories;
		this.context = context;
		this.listener = listener;
		initView();
	}

	private void initView() {
		this.listView = (ListView) findViewById(R.id.my_list);
		this.adapter = new OrderAdapter();
		listView.setAdapter(adapter);
		countItems();
	}

	/**
	 * Copies the result size into itemCount; the row count and the last-row checks in getView read
	 * itemCount, not the list.
	 */
	private void countItems() {
		if (orderCategories.getResult() != null)
			itemCount = orderCategories.getResult().size();
	}

	@Override
	protected Animation initShowAnimation() {
		return null;
	}

	/**
	 * Forwards to the adapter, which clamps the index to the last category.
	 */
	public void setPostion(int position) {
		adapter.setSelectPostion(position);

	}

	/**
	 * Sets the label that the adapter compares against each cell's text to choose which cell to
	 * highlight.
	 */
	public void setPostionValue(String positionValue) {
		adapter.setSelectPostionValue(positionValue);

	}

	@Override
	public void showPopupWindow() {
		super.showPopupWindow();
	}

	@Override
	public View getClickToDismissView() {
		return this.getPopupWindowView();
	}

	@Override
	public View onCreatePopupView() {
		return this.createPopupById(R.layout.discover_poplayout);
	}

	@Override
	public View initAnimaView() {
		return this.findViewById(R.id.popup_anima);
	}

	/**
	 * Adapter whose positions are rows, not categories: row r shows categories 3r, 3r+1 and 3r+2
	 * in its three cells.
	 */
	class OrderAdapter extends BaseAdapter {

		/**
		 * Flat index of the chosen cell, written by setSelectPostion and by selectItem.
		 */
		private int selectedIndex = 0;
		// 默认是"玩乐订单"
		private String selectedValue = "玩乐订单";

		/**
		 * Rounds itemCount up to whole rows: 7 categories give 7 / 3 + 1 = 3 rows, 6 give exactly
		 * 2, and 0 gives none.
		 */
		@Override
		public int getCount() {
			if (itemCount == 0)
				return 0;
			if (itemCount % 3 == 0)
				return itemCount / 3;
			return itemCount / 3 + 1;
		}

		public void setSelectPostion(int selectedPosition2) {
			this.selectedIndex = selectedPosition2;
			// Clamps an index past the end to the last category: with 4 categories, 9 becomes 3. A
			// negative index is kept as it is.
			if (this.selectedIndex > (orderCategories.getResult().size() - 1))
				selectedIndex = orderCategories.getResult().size() - 1;

		}
		public void setSelectPostionValue(String selectedValue) {
			this.selectedValue  = selectedValue;

		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			OrderViewHolder holder;
			// Inflates the item layout and caches its three cells only for a new row; a recycled
			// row reuses the holder stored in its tag.
			if (convertView == null) {
				holder = new OrderViewHolder();
				convertView = View.inflate(context,
						com.ixnorix.android.phone.R.layout.discover_pop_item,
						null);
				holder.firstText = (TextView) convertView
						.findViewById(com.ixnorix.android.phone.R.id.textView1);
				holder.secondText = (TextView) convertView
						.findViewById(com.ixnorix.android.phone.R.id.textView2);
				holder.thirdText = (TextView) convertView
						.findViewById(com.ixnorix.android.phone.R.id.textView3);
				convertView.setTag(holder);
			} else {

				holder = (OrderViewHolder) convertView.getTag();
			}

			// A recycled row keeps the visibility, color, background and selected state of the row
			// it last showed, so all of these are reset before the row is filled.
			resetViews(holder);

			// each row shows three categories, starting at position * 3
			if ((position + 1) * 3 < itemCount) {

				// Reached when categories remain after this row: with 7 categories, rows 0 and 1
				// pass (3 < 7 and 6 < 7) and show three cells each.
				holder.firstText.setVisibility(View.VISIBLE);
				holder.firstText.setText(orderCategories.getResult()
						.get(position * 3).getName());
				holder.secondText.setVisibility(View.VISIBLE);
				holder.secondText.setText(orderCategories.getResult()
						.get(position * 3 + 1).getName());
				holder.thirdText.setVisibility(View.VISIBLE);
				holder.thirdText.setText(orderCategories.getResult()
						.get(position * 3 + 2).getName());

			} else {

				// Last row: itemCount % 3 gives how many cells it fills, with 0 meaning all three.
				// With 7 categories, row 2 fails 9 < 7, and 7 % 3 = 1 shows only category 6. With
				// 6 categories, row 1 fails 6 < 6 and case 0 shows categories 3 to 5.
				switch (itemCount % 3) {
				case 0:
					holder.firstText.setVisibility(View.VISIBLE);
					holder.firstText.setText(orderCategories.getResult()
							.get(position * 3).getName());
					holder.secondText.setVisibility(View.VISIBLE);
					holder.secondText.setText(orderCategories.getResult()
							.get(position * 3 + 1).getName());
					holder.thirdText.setVisibility(View.VISIBLE);
					holder.thirdText.setText(orderCategories.getResult()
							.get(position * 3 + 2).getName());

					break;
				case 1:
					holder.firstText.setVisibility(View.VISIBLE);
					holder.firstText.setText(orderCategories.getResult()
							.get(position * 3).getName());

					break;
				case 2:
					holder.firstText.setVisibility(View.VISIBLE);
					holder.firstText.setText(orderCategories.getResult()
							.get(position * 3).getName());
					holder.secondText.setVisibility(View.VISIBLE);
					holder.secondText.setText(orderCategories.getResult()
							.get(position * 3 + 1).getName());

					break;

				}
			}

			// Checks the cells left to right and highlights only the first whose text equals
			// selectedValue, so at most one cell per row is marked.
			if (holder.firstText.getText().equals(selectedValue)) {
				holder.firstText.setTextColor(context.getResources().getColor(
						com.ixnorix.android.phone.R.color.itrip_blue_color));
				holder.firstText.setBackgroundResource(R.drawable.order_menu_shape);
				holder.firstText.setSelected(true);

			} else if (holder.secondText.getText().equals(selectedValue)) {
				holder.secondText.setTextColor(context.getResources().getColor(
						com.ixnorix.android.phone.R.color.itrip_blue_color));
				holder.secondText.setBackgroundResource(R.drawable.order_menu_shape);
				holder.secondText.setSelected(true);
			} else if (holder.thirdText.getText().equals(selectedValue)) {
				holder.thirdText.setTextColor(context.getResources().getColor(
						com.ixnorix.android.phone.R.color.itrip_blue_color));
				holder.thirdText.setBackgroundResource(R.drawable.order_menu_shape);
				holder.thirdText.setSelected(true);
			}

			// New listeners are attached on every call because a recycled row may now stand for a
			// different position.
			holder.firstText.setOnClickListener(new OrderFirstClickListener(
					this, position));
			holder.secondText.setOnClickListener(new OrderSecondClickListener(
					this, position));
			holder.thirdText.setOnClickListener(new OrderThirdClickListener(
					this, position));

			return convertView;
		}

		/**
		 * i is the row and j the column. This dismisses, then tells the listener: a category
		 * after the first that is not an origin page passes its index and url, and anything else
		 * passes 0 and "". selectedValue is not changed here, so the highlight follows only
		 * setPostionValue.
		 */
		final void selectItem(int i, int j) {
			// Turns row and column into a flat index: row 1, column 2 gives 5. The outer
			// selectedPosition gets the same value for getZoneID.
			selectedIndex = i * 3 + j;
			LogUtils.debug("orderPop", selectedIndex+"");
			selectedPosition = i * 3 + j;
			dismiss();
			if (selectedIndex > 0 && !orderCategories.getResult()
					.get(selectedIndex).isOriginPage()) {
				listener.setHideView(selectedIndex, orderCategories.getResult()
						.get(selectedIndex).getUrl());
			} else
				listener.setHideView(0, "");
			notifyDataSetChanged();
		}

		/**
		 * Returns all three cells to hidden, gray, unselected and the discover_zones_selector
		 * background; getView then shows only the cells this row fills.
		 */
		private void resetViews(OrderViewHolder holder) {

			holder.firstText.setVisibility(View.GONE);
			holder.secondText.setVisibility(View.GONE);
			holder.thirdText.setVisibility(View.GONE);

			holder.firstText.setTextColor(context.getResources().getColor(
					com.ixnorix.android.phone.R.color.gray));
			holder.secondText.setTextColor(context.getResources().getColor(
					com.ixnorix.android.phone.R.color.gray));
			holder.thirdText.setTextColor(context.getResources().getColor(
					com.ixnorix.android.phone.R.color.gray));

			holder.firstText.setSelected(false);
			holder.secondText.setSelected(false);
			holder.thirdText.setSelected(false);
			holder.firstText.setBackgroundResource(R.drawable.discover_zones_selector);
			holder.secondText.setBackgroundResource(R.drawable.discover_zones_selector);
			holder.thirdText.setBackgroundResource(R.drawable.discover_zones_selector);

		}

		/**
		 * Holds the three cell views, cached in a row's tag.
		 */
		class OrderViewHolder {
			TextView firstText;
			TextView secondText;
			TextView thirdText;

		}
	}

}
