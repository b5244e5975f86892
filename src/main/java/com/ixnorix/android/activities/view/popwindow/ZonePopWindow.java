/*
 * A popup that lists zones three to a row in a ListView and makes its title view visible.
 * ZoneAdapter builds each row from the zones list. A tap goes through a Zone*ClickListener to
 * selectItem, which stores the flat index, dismisses the popup and refreshes the rows so that the
 * chosen cell is highlighted. No callback is made; the choice is available only through getZoneID.
 */
package com.ixnorix.android.activities.view.popwindow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.DiscoverCataLog.Zones;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class ZonePopWindow extends BasePopupWindow {
	private ListView listView;
	/**
	 * Flat index (row * 3 + column) of the last tapped zone; it is 0 before any tap.
	 */
	private int zoneId;
	private TextView titleView;
	private List<Zones> zones;
	private Context context;

	public int getZoneID() {
		return this.zoneId;
	}

	public ZonePopWindow(Context context, List<Zones> zones) {
		super(context);
		this.zones = zones;
		this.context = context;
		initViews();
	}

	private void initViews() {
		this.listView = (ListView) findViewById(R.id.my_list);
		this.titleView = (TextView) findViewById(com.ixnorix.android.phone.R.id.title);
		this.titleView.setVisibility(View.VISIBLE);
		this.listView.setAdapter(new ZoneAdapter());
	}

	@Override
	protected Animation initShowAnimation() {
		return null;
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
	 * Each adapter position is a row of up to three zones: row r shows zones 3r to 3r+2.
	 */
	class ZoneAdapter extends BaseAdapter {

		/**
		 * Starts at 0, so the first zone is highlighted before any tap.
		 */
		private int selectedIndex = 0;


		/**
		 * Rounds the zone count up to whole rows: 7 zones give 3 rows, 6 give 2, and none give 0.
		 */
		@Override
		public int getCount() {
			if (zones.size() == 0)
				return 0;
			if (zones.size() % 3 == 0)
				return zones.size() / 3;
			return zones.size() / 3 + 1;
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

			ZoneViewHolder holder;
			if (convertView == null) {
				holder = new ZoneViewHolder();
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

				holder = (ZoneViewHolder) convertView.getTag();
			}

			// Clears what a recycled row showed before, since getView then sets only what this row
			// needs.
			resetViews(holder);

			// each row shows three zones, starting at position * 3
			switch (position == getCount() - 1 ? zones.size() % 3 : 0) {
			// Every row except the last takes case 0, and so does a last row when the count
			// divides by 3. With 7 zones, row 2 is last, and 7 % 3 = 1 shows only zone 6.
			case 0:
				holder.firstText.setVisibility(View.VISIBLE);
				holder.firstText.setText(zones.get(position * 3).getZoneName());
				holder.secondText.setVisibility(View.VISIBLE);
				holder.secondText.setText(zones.get(position * 3 + 1)
						.getZoneName());
				holder.thirdText.setVisibility(View.VISIBLE);
				holder.thirdText.setText(zones.get(position * 3 + 2)
						.getZoneName());

				break;
			case 1:
				holder.firstText.setVisibility(View.VISIBLE);
				holder.firstText.setText(zones.get(position * 3).getZoneName());

				break;
			case 2:
				holder.firstText.setVisibility(View.VISIBLE);
				holder.firstText.setText(zones.get(position * 3).getZoneName());
				holder.secondText.setVisibility(View.VISIBLE);
				holder.secondText.setText(zones.get(position * 3 + 1)
						.getZoneName());

				break;

			}

			// The highlighted cell comes from selectedIndex: the row is selectedIndex / 3 and the
			// column is selectedIndex % 3. With selectedIndex 4, row 1 gets its second cell
			// marked.
			if (selectedIndex % 3 == 0 && selectedIndex / 3 == position) {
				holder.firstText.setTextColor(context.getResources().getColor(
						com.ixnorix.android.phone.R.color.itrip_blue_color));
				holder.firstText.setSelected(true);

			} else if (selectedIndex % 3 == 1 && selectedIndex / 3 == position) {
				holder.secondText.setTextColor(context.getResources().getColor(
						com.ixnorix.android.phone.R.color.itrip_blue_color));
				holder.secondText.setSelected(true);
			} else if (selectedIndex % 3 == 2 && selectedIndex / 3 == position) {
				holder.thirdText.setTextColor(context.getResources().getColor(
						com.ixnorix.android.phone.R.color.itrip_blue_color));
				holder.thirdText.setSelected(true);
			}

			// Listeners are rebuilt on each call because a recycled row may now stand for another
			// position.
			holder.firstText.setOnClickListener(new ZoneFirstClickListener(this,
					position));
			holder.secondText.setOnClickListener(new ZoneSecondClickListener(
					this, position));
			holder.thirdText.setOnClickListener(new ZoneThirdClickListener(
					this, position));

			return convertView;
		}

		/**
		 * Turns row and column into a flat index (row 2, column 1 gives 7) and stores it both for
		 * highlighting and for getZoneID.
		 */
		final void selectItem(int i, int j) {
			selectedIndex = i * 3 + j;
			zoneId = i * 3 + j;
			dismiss();
			// Rebuilds the rows so the old highlight is cleared and the new one is drawn.
			notifyDataSetChanged();
		}

		/**
		 * Resets the visibility, color and selected state of all three cells; otherwise these
		 * would carry over from the row the view last showed.
		 */
		private void resetViews(ZoneViewHolder holder) {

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

		}

		class ZoneViewHolder {
			TextView firstText;
			TextView secondText;
			TextView thirdText;

		}
	}

}
