/*
 * Binds a list of ticket entities to list rows and reuses inflated rows through a holder kept as
 * the row view's plain tag. Each bind fills in the order number, travel date, product name and
 * status, and loads the thumbnail through ImageUtil. It also gives the row a click handler that
 * opens TicketDetailActivity with the row's ticket image URL as the "pic" extra. The adapter keeps
 * the caller's list object, so addAll and outside edits change what it shows.
 */
package com.ixnorix.android.activities.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnorix.android.activities.TicketDetailActivity;
import com.ixnorix.android.image.ImageUtil;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.TicketEntity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class TicketAdapter extends BaseAdapter {

	private List<TicketEntity> mTicketList;
	private Context mContext;

	public TicketAdapter(Context context, List<TicketEntity> tickets) {
		mTicketList = tickets;
		mContext = context;
	}

	@Override
	public boolean isEmpty() {
		// Emptiness comes from the real count, so a null list counts as empty as well as a list
		// with no items.
		return getRealCount() == 0;
	}

	public int getRealCount() {
		return (mTicketList != null) ? mTicketList.size() : 0;
	}

	@Override
	public int getCount() {
		return getRealCount();
	}

	@Override
	public Object getItem(int position) {
		// With a null or empty list this returns null instead of throwing. When items exist, an
		// out-of-range position still throws from List.get.
		return getRealCount() > 0 ? mTicketList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so an id belongs to a slot and not to a ticket, and it
		// changes when items are inserted earlier in the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Child views are looked up only when a row is inflated. A recycled row gets back the
		// holder stored in its tag, so no findViewById runs on rebinding.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.ticket_item, null);

			holder = new ViewHolder();
			holder.orderIdView = (TextView) convertView
					.findViewById(R.id.ticketOrderIdTextView);
			holder.productNameView = (TextView) convertView
					.findViewById(R.id.productNameTextView);
			holder.dateView = (TextView) convertView
					.findViewById(R.id.ticketDateView);
			holder.statusView = (TextView) convertView
					.findViewById(R.id.ticketStatusTextView);
			holder.divideLine = convertView.findViewById(R.id.divideLine);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.productImageView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The list is read directly here because getCount only reports rows when the list is
		// non-null.
		TicketEntity ticket = mTicketList.get(position);
		holder.orderIdView.setText(mContext.getResources().getString(
				R.string.order_number_title, ticket.getOrderId()));
		holder.dateView.setText(mContext.getResources().getString(
				R.string.order_product_travel_date, ticket.getCheckInTime()));
		holder.productNameView.setText(ticket.getProductName());
		holder.statusView.setText(ticket.getStatus());

		ImageUtil.setDrawable(holder.imageView, ticket.getThumbnail());

		// The URL goes in a keyed tag so it does not overwrite the holder in the plain tag.
		// Because it is rewritten on every bind, a recycled row always carries the URL of the
		// ticket it currently shows.
		convertView.setTag(R.id.ticketImgUrl, ticket.getTicketImageUrl());
		convertView.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				// The URL is read from the clicked view at tap time instead of being captured at
				// bind time, so it matches the row's latest binding.
				String ticketImgUrl = (String) view
						.getTag(R.id.ticketImgUrl);
				Intent intent = new Intent(mContext,
						TicketDetailActivity.class);
				intent.putExtra("pic",
						ticketImgUrl);
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

	public static class ViewHolder {
		TextView orderIdView;
		TextView productNameView;
		TextView dateView;
		ImageView imageView;
		TextView statusView;
		View divideLine;
	}

	/**
	 * Appends to the list object given to the constructor, so the caller's list grows too. Nothing
	 * here calls notifyDataSetChanged, so the visible rows update only after the caller does.
	 */
	public void addAll(List<TicketEntity> tickets) {
		mTicketList.addAll(tickets);
	}
}
