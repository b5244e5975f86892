/*
 * Shows ticket rows in a list view, one TicketEntity per row, and reuses rows through a
 * TicketViewHolder stored as the view's tag. Each bind fills the order number, travel date,
 * product name and status, and loads the thumbnail through RoundedBitmapTransformation. It also
 * stores the ticket image URL on the row under a keyed tag. The row's button gets a
 * TicketItemClickListener that reads that tag back to open the ticket detail screen.
 */
package com.ixnorix.android.activities.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnorix.android.activities.view.RoundImageView;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.TicketEntity;
import com.ixnorix.android.utils.RoundedBitmapTransformation;

import java.util.List;

/*
票券列表的适配器
*/
public class TicketListAdapter extends BaseAdapter{
	Context context;
	/**
	 * The caller's list, held by reference; a null list counts as zero rows.
	 */
	private List<TicketEntity> tickets;
	
	/**
	 * 构造函数
	 * @param context
	 * @param tickets
	 */
	public TicketListAdapter(Context context, final List<TicketEntity> tickets){
		this.tickets = tickets;
		this.context = context;
	}
	
	@Override
	public boolean isEmpty() {
		return getRealCount() == 0;
	}

	public int getRealCount() {
		return tickets != null ? tickets.size() : 0;
	}

	@Override
	public int getCount() {
		final int realCount = getRealCount();
		return realCount;
	}

	@Override
	public Object getItem(int position) {
		return getRealCount() > 0 ? tickets.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final TicketViewHolder holder;
		// The corner radius is set only at inflation; a recycled row keeps it.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.ticket_item, null);
			holder = new TicketViewHolder();
			holder.orderIdView = (TextView) convertView.findViewById(R.id.ticketOrderIdTextView);
			holder.productNameView = (TextView) convertView.findViewById(R.id.productNameTextView);
			holder.dateView = (TextView) convertView.findViewById(R.id.ticketDateView);
			holder.statusView = (TextView) convertView.findViewById(R.id.ticketStatusTextView);
			holder.dividerView = convertView.findViewById(R.id.divideLine);
			holder.productImage = (RoundImageView)convertView.findViewById(R.id.productImageView);
			holder.productImage.setRectAdius(12.0f);
			holder.commentButton = (TextView)convertView.findViewById(R.id.comment_btn_view);
			convertView.setTag(holder);
		} else {
			holder = (TicketViewHolder) convertView.getTag();
		}
		TicketEntity order = null;
		order = tickets.get(position);
		holder.orderIdView.setText(context.getResources().getString(R.string.order_number_title, order.getOrderId()));
		holder.dateView.setText(context.getResources().getString(R.string.order_product_travel_date, order.getCheckInTime()));
		holder.productNameView.setText(order.getProductName());
		holder.statusView.setText(order.getStatus());

		 // Loads the thumbnail into the rounded image view, passing discover_iv_background as the
		 // drawable resource.
		 RoundedBitmapTransformation.loadGifOrJpg(context, holder.productImage, order.getThumbnail(), R.drawable.discover_iv_background);
		 // The keyed tag sits beside the holder tag without replacing it and is rewritten on each
		 // bind, so it always matches the current ticket.
		 convertView.setTag(R.id.ticketImgUrl, order.getTicketImageUrl());
		 holder.commentButton.setOnClickListener(new TicketItemClickListener(this, convertView));
		return convertView;
	}
	
	/**
	 * Appends to the constructor's list, which must be non-null; no change notification is sent.
	 */
	public void addAll(List<TicketEntity> tickets){
		this.tickets.addAll(tickets);
	}

	@SuppressWarnings("ResourceType")
	public static class TicketViewHolder {
		TextView orderIdView;
		TextView productNameView;
		RoundImageView productImage;
		TextView dateView;
		TextView statusView;
		TextView commentButton;
		View dividerView;

	}
}
