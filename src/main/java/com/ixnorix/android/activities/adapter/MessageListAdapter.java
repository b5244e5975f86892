/*
 * Binds message entities to rows with sender, icon, optional content image, date, an unread badge,
 * and an arrow shown for openable messages. Rows with a non-zero open type get a
 * MessageItemClickListener, which reads context and userToken from this adapter and calls
 * syncReadStatus. Unread rows that cannot be clicked are collected while binding.
 * changeUnableClickAndWaitReadMsg later marks them read and syncs each one on its own thread.
 */
package com.ixnorix.android.activities.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnorix.android.image.ImageUtil;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.MessageEntity;
import com.ixnorix.android.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表适配器
 */
public class MessageListAdapter extends BaseAdapter {

	private List<MessageEntity> messageList;
	/**
	 * Package-private so MessageItemClickListener can start activities with it.
	 */
	Context context;

	/**
	 * Filled in getView with one entry per bind, so a row bound more than once is added again.
	 */
	private List<MessageEntity> unreadMessages = new ArrayList<MessageEntity>();
	/**
	 * Read by MarkReadTask when syncing read status.
	 */
	String userToken;

	public MessageListAdapter(Context context,
                              List<MessageEntity> messageList, String userToken) {
		super();
		this.messageList = messageList;
		this.context = context;
		this.userToken = userToken;
	}

	public List<MessageEntity> getmMessageList() {
		return messageList;
	}

	@Override
	public boolean isEmpty() {
		return getRealCount() == 0;
	}

	public int getRealCount() {
		return messageList != null ? messageList.size() : 0;
	}

	@Override
	public int getCount() {
		return getRealCount();
	}

	@Override
	public Object getItem(int position) {
		// Returns null only when the list is empty or null.
		return getRealCount() > 0 ? messageList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public static class MessageViewHolder {
		TextView contentView;
		ImageView headerIcon;
		ImageView contentImageIcon;
		ImageView goImage;
		TextView dateView;
		TextView fromNameView;
		View signView;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		MessageViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.message_item, null);

			holder = new MessageViewHolder();
			holder.contentView = (TextView) convertView
					.findViewById(R.id.messageContentView);
			holder.headerIcon = (ImageView) convertView
					.findViewById(R.id.messageHeaderIcon);
			holder.contentImageIcon = (ImageView) convertView
					.findViewById(R.id.messageContentImageIcon);
			holder.goImage = (ImageView) convertView
					.findViewById(R.id.go_image);
			holder.dateView = (TextView) convertView
					.findViewById(R.id.messageDateView);
			holder.fromNameView = (TextView) convertView
					.findViewById(R.id.messageFromNameView);
			holder.signView = convertView.findViewById(R.id.msg_sign);

			convertView.setTag(holder);

		} else {
			holder = (MessageViewHolder) convertView.getTag();
		}

		final MessageEntity entity = messageList.get(position);

		/**
		 * 设置状态<br>
		 * 若有没读消息，显示标志
		 * */
		if (entity.getStatus() == 0) {
			holder.signView.setVisibility(View.VISIBLE);
		} else {
			holder.signView.setVisibility(View.GONE);
		}

		/** 设置消息 */
		holder.contentView.setText(entity.getContentText());

		/** 设置头像 */
		holder.headerIcon.setTag(entity.getFromHeadIcon());

		// The width available for the content image is the screen width minus the
		// message_blank_width dimension.
		int maxWidth = ImageUtils.getScreenWidth(context)
				- context.getResources().getDimensionPixelOffset(
						R.dimen.message_blank_width);
		int Width = entity.getContentImgWidth();
		// Wider images are scaled to maxWidth while keeping their aspect ratio, e.g. maxWidth 900
		// and an 1800x1000 image give height 500; otherwise the current layout height is left as
		// it is.
		if (Width > maxWidth) {
			int imageHeight = (int) ((float) maxWidth / Width
					* entity.getContentImgHeiht());
			ViewGroup.LayoutParams params = holder.contentImageIcon.getLayoutParams();
			params.height = imageHeight;
			holder.contentImageIcon.setLayoutParams(params);

		}


		ImageUtil.setDrawable(holder.headerIcon, entity.getFromHeadIcon());

		/** 设置内容图片 */
		if (!TextUtils.isEmpty(entity.getContentImg())) {
			holder.contentImageIcon.setTag(entity.getContentImg());
			ImageUtil.setDrawable(holder.contentImageIcon, entity.getContentImg());
			holder.contentImageIcon.setVisibility(View.VISIBLE);
		} else {
			holder.contentImageIcon.setVisibility(View.GONE);
		}

		/* 如果是单纯的一条消息，没有open type 时候,不显示右侧图箭头 */
		if (entity.getOpenType() == 0) {
			holder.goImage.setVisibility(View.INVISIBLE);
		} else {
			holder.goImage.setVisibility(View.VISIBLE);
		}

		/** 设置时间 */

		holder.dateView.setText(entity.getSendDate());

		/** 设置发送人 */
		holder.fromNameView.setText(entity.getFromName());

		// MessageItemClickListener reads the entity back from this tag.
		convertView.setTag(R.id.messageId, entity);

		/** OpenType 为0 表示不能点击 否则根据openaddr跳转 */
		if (entity.getOpenType() != 0) {
			convertView.setClickable(true);
			convertView.setOnClickListener(new MessageItemClickListener(this,
					entity, holder));
		} else {
			convertView.setClickable(false);

			// is unread
			if (entity.getStatus() == 0) {
				unreadMessages.add(entity);
			}

		}

		return convertView;
	}

	/**
	 * 把不能点击的未读消息改为已读
	 */
	public void changeUnableClickAndWaitReadMsg() {
		if (unreadMessages != null && unreadMessages.size() > 0) {

			// The list is not cleared afterwards, so another call syncs the same messages again.
			for (MessageEntity msg : unreadMessages) {
				// The status is set before syncing so MarkReadTask sends the read value.
				msg.setStatus(1);
				syncReadStatus(msg);
			}

		}

	}

	final void syncReadStatus(MessageEntity msg) {

		// Every call starts a new thread running MarkReadTask for one message.
		new Thread(new MarkReadTask(this, msg)).start();
	}

	public void addAll(List<MessageEntity> data) {
		// Appends to the list given to the constructor, so a null list throws NullPointerException
		// here.
		this.messageList.addAll(data);
	}
}
