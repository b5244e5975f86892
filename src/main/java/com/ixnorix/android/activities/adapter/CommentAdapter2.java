/*
 * Binds a list of CommentEntity records to list-view rows and reuses row views through a
 * CommentViewHolder stored as each view's tag. getView fills each row's name, order id, check-in
 * date, HTML status text, detail row and image. It then calls setCommentBtn, which sets the action
 * button and the status color from getAttributeV2. Each bind tags the button with its entity and
 * attaches a CommentButtonClickListener, which reads that tag back on tap. The entity list is the
 * caller's own; addAll appends to it, and the caller must call notifyDataSetChanged afterward.
 */
package com.ixnorix.android.activities.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnorix.android.activities.view.RoundImageView;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.CommentEntity;
import com.bumptech.glide.Glide;
import datetime.util.StringUtils;

import java.util.List;

/*
评论列表的adapter
*/
public class CommentAdapter2 extends BaseAdapter{

	Context context;
	
	/**
	 * The caller-supplied list, held by reference; a null list counts as zero rows.
	 */
	private List<CommentEntity> comments;
	
	/*
	 * 构造函数
	 */
	public CommentAdapter2(Context context, final List<CommentEntity> orders){
		this.comments = orders;
		this.context = context;
	}
	
	@Override
	public boolean isEmpty() {
		return getRealCount() == 0;
	}

	public int getRealCount() {
		return comments != null ? comments.size() : 0;
	}

	@Override
	public int getCount() {
		final int realCount = getRealCount();
		return realCount;
	}

	@Override
	public Object getItem(int position) {
		// Returns null when there are no rows; otherwise an out-of-range position throws from
		// List.get.
		return getRealCount() > 0 ? comments.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder holder;
		// Only a freshly inflated row looks up its views and sets the 12-unit corner radius; a
		// recycled row keeps both, and its holder comes back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.comment_item, null);
			holder = new CommentViewHolder();
			holder.productNameView = (TextView) convertView.findViewById(R.id.commentProductNameTextView);
			holder.orderIdView = (TextView) convertView.findViewById(R.id.commentOrderIdTextView);
			holder.dateView = (TextView) convertView.findViewById(R.id.commentDateView);
			holder.productImage = (RoundImageView)convertView.findViewById(R.id.commentProductImageView);
			holder.productImage.setRectAdius(12.0f);

			holder.statusView = (TextView) convertView.findViewById(R.id.commentStatusTextView);
			holder.commentButton = (TextView)convertView.findViewById(R.id.comment_btn_view);
			holder.delayDetailView = convertView.findViewById(R.id.delay_detail);
			holder.delayDetailTextView = ((TextView) convertView.findViewById(R.id.delay_detail_tv));
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}

		CommentEntity comment = comments.get(position);

		holder.productNameView.setText(comment.getProductName());
		holder.orderIdView.setText(context.getString(R.string.comment_order_id_title,comment.getOrderId()));
		holder.dateView.setText(context.getResources().getString(R.string.comment_check_in_time, comment.getCheckInTime()));
		String status = comment.getStatus();
		// For attribute 300, String.replace wraps every occurrence of the times value's text in
		// red font markup, so times 2 turns each "2" into <font color='red'>2</font>, which
		// Html.fromHtml then renders.
		if(comment.getAttribute() == 300){
			status = status.replace(""+comment.getTimes(), "<font color='red'>"+comment.getTimes()+"</font>");
		}
		holder.statusView.setText(Html.fromHtml(status));

		if(StringUtils.isEmpty(comment.getRejectReason())){
			holder.delayDetailView.setVisibility(View.GONE);
		}else{
			holder.delayDetailView.setVisibility(View.VISIBLE);
		}

		// This check sets the detail row's final visibility: attributes 400, 0 and 200 hide it,
		// and any other value shows it with the reject reason text.
		if(comment.getAttribute() == 400 || comment.getAttribute() == 0 || comment.getAttribute() == 200){
			holder.delayDetailView.setVisibility(View.GONE);
		}else{
			holder.delayDetailTextView.setText(comment.getRejectReason());
			holder.delayDetailView.setVisibility(View.VISIBLE);
			
		}

		// With no image URL a null load clears the view and any pending request for it.
		if(!StringUtils.isEmpty(comment.getImage())) {
			Glide.with(context).load(comment.getImage()).into(holder.productImage);
		} else {
			Glide.with(context).load((String) null).into(holder.productImage);
		}
		// Runs after the status text is set, because it recolors the status view.
		setCommentBtn(comment,holder.commentButton,holder.statusView);

		// The tag carries the entity to the listener, so a recycled button always refers to the
		// row it was last bound to.
		holder.commentButton.setTag(comment);
		holder.commentButton.setOnClickListener(new CommentButtonClickListener(this));
		return convertView;
	}
	
	/**
	 * Appends to the list passed to the constructor, so that list must be non-null and mutable; no
	 * change notification is sent.
	 */
	public void addAll(List<CommentEntity> comments){
		this.comments.addAll(comments);
	}

	@SuppressWarnings("ResourceType")
	public static class CommentViewHolder {
		TextView productNameView;
		TextView orderIdView;
		TextView statusView;
		TextView dateView;
		RoundImageView productImage;
		View delayDetailView;
		TextView delayDetailTextView;
		TextView commentButton;
	}

	/**
	 * Maps getAttributeV2 to button state: 0, 300 and 400 show the button with go-comment,
	 * recomment or see-comment text, while 100, 200 and 500 hide it. Status text gets the normal
	 * color except for 400 and 500, which have their own colors. Any other value changes nothing,
	 * so a recycled row keeps the previous item's button state and color.
	 */
	public  void setCommentBtn(CommentEntity comment ,TextView commentBtn, TextView statusView){
		switch (comment.getAttributeV2()) {
			case 0:
				commentBtn.setVisibility(View.VISIBLE);
				commentBtn.setText(R.string.go_comment);
				statusView.setTextColor(context.getResources().getColor(R.color.comment_status_text_color_normal));

				break;
			case 100:
				commentBtn.setVisibility(View.GONE);
				statusView.setTextColor(context.getResources().getColor(R.color.comment_status_text_color_normal));

				break;
			case 200:
				commentBtn.setVisibility(View.GONE);
				statusView.setTextColor(context.getResources().getColor(R.color.comment_status_text_color_normal));

				break;
			case 300:
				commentBtn.setVisibility(View.VISIBLE);
				commentBtn.setText(R.string.recomment);
				statusView.setTextColor(context.getResources().getColor(R.color.comment_status_text_color_normal));

				break;
			case 400:
				commentBtn.setVisibility(View.VISIBLE);
				commentBtn.setText(R.string.see_comment);
				statusView.setTextColor(context.getResources().getColor(R.color.fc9e25));

				break;
			case 500:
				commentBtn.setVisibility(View.GONE);
				statusView.setTextColor(context.getResources().getColor(R.color.red5c06));
				break;

			default:
				break;
		}
		statusView.invalidate();
	}
}
