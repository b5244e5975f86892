/*
 * Binds message entities to rows that show an unread mark, text, sender icon, an optional scaled
 * image, date and sender, and turns taps on messages with a nonzero open type into navigation.
 * Tapping an unread clickable message sets its status to 1 in memory. The new status is then
 * written on a background thread through DBHelperMethod.updateMsg with the uid given to the
 * constructor. Unread messages that cannot be clicked are collected as getView binds them, and
 * changeUnableClickAndWaitReadMsg later marks every collected one read the same way. The list
 * belongs to the caller, and addAll appends to it directly.
 */
package com.ixnorix.android.activities.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnorix.android.activities.WanleActivity;
import com.ixnorix.android.image.ImageUtil;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.db.DBHelperMethod;
import com.ixnorix.android.phone.provider.entity.MessageEntity;
import com.ixnorix.android.phone.provider.entity.MessageStatusEntity;
import com.ixnorix.android.utils.BitmapUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter {
	private Context mContext;
	private List<MessageEntity> mMessageList;
	/**
	 * Filled only in getView, for messages with open type 0 and status 0; a message bound again
	 * while still status 0 is added again.
	 */
	private List<MessageEntity> mUnableClickAndWaitReadMsgList = new ArrayList<MessageEntity>();
	private String uid;

	public MessageAdapter(Context context, List<MessageEntity> messages,
			String uid) {
		mMessageList = messages;
		mContext = context;
		this.uid = uid;
	}

	public List<MessageEntity> getmMessageList() {
		return mMessageList;
	}

	@Override
	public boolean isEmpty() {
		return getRealCount() == 0;
	}

	public int getRealCount() {
		return mMessageList != null ? mMessageList.size() : 0;
	}

	@Override
	public int getCount() {
		return getRealCount();
	}

	@Override
	public Object getItem(int position) {
		return getRealCount() > 0 ? mMessageList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.message_item, null);
			ViewHolder holder = new ViewHolder();
			holder.contentView = (TextView) convertView
					.findViewById(R.id.messageContentView);
			holder.headerIcon = (ImageView) convertView
					.findViewById(R.id.messageHeaderIcon);
			holder.contentIamgeView = (ImageView) convertView
					.findViewById(R.id.messageContentImageIcon);
			// Keeps the layout's original image height from inflation time, so a recycled row that
			// was shrunk for a wide image can be restored.
			holder.defaultImageHeight = holder.contentIamgeView
					.getLayoutParams().height;
			holder.goIcon = (ImageView) convertView.findViewById(R.id.go_image);
			holder.dateView = (TextView) convertView
					.findViewById(R.id.messageDateView);
			holder.fromNameView = (TextView) convertView
					.findViewById(R.id.messageFromNameView);
			holder.msgSign = convertView.findViewById(R.id.msg_sign);
			convertView.setTag(holder);
		}
		final ViewHolder holder = (ViewHolder) convertView.getTag();

		final MessageEntity message = mMessageList.get(position);
		// Status 0 shows the mark; any other status hides it.
		if (message.getStatus() == 0) {
			holder.msgSign.setVisibility(View.VISIBLE);
		} else {
			holder.msgSign.setVisibility(View.GONE);
		}

		holder.contentView.setText(message.getContentText());
		holder.headerIcon.setTag(message.getFromHeadIcon());
		// The widest image that fits is the screen width minus the message_blank_width dimension.
		int maxWidth = BitmapUtil.getScreenWidth(mContext)
				- mContext
						.getResources()
						.getDimensionPixelOffset(R.dimen.message_blank_width);
		int width = message.getContentImgWidth();
		// Only the height is scaled. Example: with maxWidth 900 and a 1800x1200 image, scale is
		// 0.5 and height becomes 600. Images no wider than maxWidth get the default height back,
		// not their own height.
		if (width > maxWidth) {
			float scale = (float) maxWidth / width;
			int height = (int) (scale * message.getContentImgHeiht());
			ViewGroup.LayoutParams layoutParams = holder.contentIamgeView
					.getLayoutParams();
			layoutParams.height = height;
			holder.contentIamgeView.setLayoutParams(layoutParams);
		} else {
			ViewGroup.LayoutParams layoutParams = holder.contentIamgeView
					.getLayoutParams();
			// setLayoutParams is called only when the height actually differs from the default.
			if (layoutParams.height != holder.defaultImageHeight) {
				layoutParams.height = holder.defaultImageHeight;
				holder.contentIamgeView.setLayoutParams(layoutParams);
			}
		}
		ImageUtil.setDrawable(holder.headerIcon, message.getFromHeadIcon());
		if (!TextUtils.isEmpty(message.getContentImg())) {
			holder.contentIamgeView.setTag(message.getContentImg());
			ImageUtil.setDrawable(holder.contentIamgeView,
					message.getContentImg());
			holder.contentIamgeView.setVisibility(View.VISIBLE);
		} else {
			holder.contentIamgeView.setVisibility(View.GONE);
		}

		if (message.getOpenType() == 0) {
			holder.goIcon.setVisibility(View.INVISIBLE);
		} else {
			holder.goIcon.setVisibility(View.VISIBLE);
		}
		holder.dateView.setText(message.getSendDate());
		holder.fromNameView.setText(message.getFromName());

		// The bound message is stored under the messageId key so the click handler reads the
		// entity on the row at tap time.
		convertView.setTag(R.id.messageId, message);
		if (message.getOpenType() != 0) {
			convertView.setClickable(true);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this,v);
					// Marks the message read in memory, persists the change off the main thread
					// and hides the mark at once.
					if (message.getStatus() == 0) {
						message.setStatus(1);
						// 改变数据库状态
						changeMsgSign(message);
						holder.msgSign.setVisibility(View.GONE);
					}
					MessageEntity m = (MessageEntity) v
							.getTag(R.id.messageId);
					int openType = m.getOpenType();
					if (openType != 0) {
						String uri = "";
						// Codes 2001 and 2005 append the open address as an id, and 2000 uses the
						// address itself as the URI. Code 2010 starts WanleActivity directly and
						// leaves uri empty, so the later ACTION_VIEW start is skipped. Unknown
						// codes also leave uri empty and open nothing.
						switch (openType) {
						// The open address is Base64 encoded with Base64.DEFAULT, then
						// URL-encoded into the url parameter. If encoding fails, uri stays empty
						// and nothing opens.
						case 1000:
							try {
								uri = "itrip://webinfo?url="
										+ URLEncoder.encode(Base64.encodeToString(m.getOpenAddr().getBytes(),
														Base64.DEFAULT));
							} catch (Exception e) {
							}
							break;

						case 2010:

							Intent intent = new Intent(mContext,
									WanleActivity.class);
							intent.putExtra("url", m.getOpenAddr());
							mContext.startActivity(intent);
							break;
						case 2000:
							uri = m.getOpenAddr();
							break;
						case 2001:
							uri = "itrip://productdetail?id=" + m.getOpenAddr();
							break;
						case 2002:
							uri = "itrip://couponlist";
							break;
						case 2003:
							uri = "itrip://orderlist";
							break;
						case 2004:
							uri = "itrip://ticketlist";
							break;
						case 2005:
							uri = "itrip://orderdetail?id=" + m.getOpenAddr();
							break;
						case 2006:
							uri = "itrip://commentlist";
							break;
						case 2007:
							uri = "itrip://win";
							break;
						}

						// Every URI-based route is launched as an ACTION_VIEW intent with the
						// isFromList extra set to true.
						if (!TextUtils.isEmpty(uri)) {
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(uri));
							intent.putExtra("isFromList", true);
							mContext.startActivity(intent);
						}
					}
				}
			});
		} else {

			convertView.setClickable(false);

			// 存入不可点击、未被阅读的消息
			if (message.getStatus() == 0) {
				mUnableClickAndWaitReadMsgList.add(message);
			}
		}
		return convertView;
	}

	/**
	 * Sets status 1 on every collected message and starts one background write per message. The
	 * list is not cleared, so a later call writes the same messages again.
	 */
	public void changeUnableClickAndWaitReadMsg() {

		if (mUnableClickAndWaitReadMsgList != null
				&& mUnableClickAndWaitReadMsgList.size() > 0) {
			for (MessageEntity msg : mUnableClickAndWaitReadMsgList) {
				msg.setStatus(1);
				changeMsgSign(msg);
			}
		}
	}

	/**
	 * Starts a new thread for each call, and the status is read from msg when the thread runs
	 * rather than when it is started.
	 */
	private void changeMsgSign(final MessageEntity msg) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				MessageStatusEntity sts = new MessageStatusEntity();
				sts.setId(msg.getId());
				sts.setStatus(msg.getStatus());
				DBHelperMethod.updateMsg(sts, uid);

			}
		}).start();
	}

	/**
	 * Appends to the caller's list and does not call notifyDataSetChanged.
	 */
	public void addAll(List<MessageEntity> loadMessages) {
		mMessageList.addAll(loadMessages);
	}

	public static class ViewHolder {
		TextView contentView;
		ImageView headerIcon;
		ImageView contentIamgeView;
		ImageView goIcon;
		TextView dateView;
		TextView fromNameView;
		View msgSign;
		int defaultImageHeight;
	}
}
