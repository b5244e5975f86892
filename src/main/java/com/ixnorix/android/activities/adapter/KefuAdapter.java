/*
 * Builds one clickable row per customer-service entry and, on a tap, routes to the contact path
 * that matches the entry's type (2, 1 or 3). The constructor stores the caller's list, context,
 * content text, origin and product info. It then works out a user id and display name once, and
 * the chat start for type-1 entries without groups uses them. Type 2 opens a TelPhoneListDialog
 * with the entry's phones. Type 1 hands its groups to DialogUtils or starts a chat. Type 3 starts
 * ChannelActivity. The group dialog and ChannelActivity wait for a successful login when the user
 * is not logged in, and the optional host dialog is dismissed after every tap.
 */
package com.ixnorix.android.activities.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnorix.android.activities.dialog.TelPhoneListDialog;
import com.ixnorix.android.agora.ChannelActivity;
import com.ixnorix.android.authen.AuthenService;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.KefuEntity;
import com.ixnorix.android.phone.provider.entity.UserInfoEntity;
import com.ixnorix.android.phone.provider.entity.XNGroupEntity;
import com.ixnorix.android.utils.DialogUtils;
import com.ixnorix.android.utils.Setting;
import com.ixnorix.android.utils.AppUtils;
import com.ixnorix.android.utils.XNChatUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tp.util.TextUtil;

import java.util.List;

public class KefuAdapter extends BaseAdapter {
	private List<KefuEntity> mTelPhoneEnties;
	private Context mContext;
	private String userId, userName, content, from;
	private Dialog dialog;
	private String[] productInfo;

	/**
	 * Picks fallbacks for userId and userName. A logged-in user gives their id and phone number,
	 * or their email when the phone is empty. Otherwise the id comes from AppUtils.getDiviceUuid
	 * and the name from Build.MANUFACTURER. Example: a logged-in user with id 42 and neither phone
	 * nor email gets userId "42" and the manufacturer as userName.
	 */
	private void initData() {
		UserInfoEntity userinfo = Setting.getUserInfo();
		if (Setting.isLogin() && userinfo != null) {
			userId = userinfo.getUserId() + "";
			userName = userinfo.getPhoneNum();
			if (TextUtil.isEmpty(userName)) {
				userName = userinfo.getEmail();
			}
		}
		// This check runs after the login branch, so a user who is not logged in, or whose id
		// string comes out empty, gets the device id instead.
		if (TextUtil.isEmpty(userId)) {
			userId = AppUtils.getDiviceUuid(mContext);
		}

		if (TextUtil.isEmpty(userName)) {
			userName = Build.MANUFACTURER;
		}
	}

	public KefuAdapter(String[] productInfo, String from,
			List<KefuEntity> telPhoneEnties, Context context, String content,
			Dialog dialog) {
		mTelPhoneEnties = telPhoneEnties;
		mContext = context;
		this.content = content;
		this.dialog = dialog;
		this.from = from;
		this.productInfo = productInfo;
		// Called last because initData reads mContext, which has to be assigned first.
		initData();
	}

	@Override
	public boolean isEmpty() {
		return getRealCount() == 0;
	}

	public int getRealCount() {
		return mTelPhoneEnties != null ? mTelPhoneEnties.size() : 0;
	}

	@Override
	public int getCount() {
		return getRealCount();
	}

	@Override
	public Object getItem(int position) {
		// Returns null only for a null or empty list; otherwise position must be a valid index.
		return getRealCount() > 0 ? mTelPhoneEnties.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The position is within the list because getCount returns exactly the list size.
		final KefuEntity telPhone = mTelPhoneEnties.get(position);
		if (convertView == null) {
			// A layout is inflated only when there is no recycled view; the holder is kept as the
			// view's tag so reused rows skip the findViewById calls.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.telephone_item, null);
			ViewHolder holder = new ViewHolder();
			holder.countryNameView = (TextView) convertView
					.findViewById(R.id.country_name_view);
			holder.telephoneNumberView = (TextView) convertView
					.findViewById(R.id.telephone_number_view);
			holder.line = convertView.findViewById(R.id.line);
			holder.recomend = (ImageView) convertView
					.findViewById(R.id.recomend);
			holder.icon = (ImageView) convertView.findViewById(R.id.icom);
			holder.telephone_ll = (LinearLayout) convertView
					.findViewById(R.id.telephone_ll);
			convertView.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();
		// The divider is hidden on the first row only and set both ways, because a recycled view
		// keeps the visibility from its previous row.
		if (position == 0) {
			holder.line.setVisibility(View.GONE);
		} else {
			holder.line.setVisibility(View.VISIBLE);
		}
		// Types other than 2, 1 and 3 set no text or icon, so the views keep whatever they last
		// showed.
		if (telPhone.getType() == 2) {
			holder.countryNameView.setText(telPhone.getTitle());
			holder.telephoneNumberView.setText(telPhone.getDetail());
			holder.icon.setImageResource(R.drawable.telephone);
		} else if (telPhone.getType() == 1) {
			holder.countryNameView.setText(telPhone.getTitle());
			holder.telephoneNumberView.setText(telPhone.getDetail());
			holder.icon.setImageResource(R.drawable.xiaoneng);
		} else if (telPhone.getType() == 3) {
			holder.countryNameView.setText(telPhone.getTitle());
			holder.telephoneNumberView.setText(telPhone.getDetail());
			holder.icon.setImageResource(R.drawable.arago_net_call);
		}

		if (telPhone.isRecommend()) {
			holder.recomend.setVisibility(View.VISIBLE);
		} else {
			holder.recomend.setVisibility(View.GONE);
		}
		
		// A new listener is attached on every bind, so each listener captures this row's final
		// telPhone rather than a stale one.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this,v);
				if (telPhone.getType() == 2) {
					TelPhoneListDialog telPhoneListDialog = new TelPhoneListDialog(
							mContext, R.style.KeFu_Dialog, content,
							telPhone.getPhones());
					telPhoneListDialog.show();
				} else if (telPhone.getType() == 1) {
					final List<XNGroupEntity> groups = telPhone.getGroup();
					// Non-empty groups go to the selection dialog; null or empty groups start a
					// chat directly with the userId and userName from initData.
					if (groups != null && groups.size() > 0) {
						if (Setting.isLogin()) {
							DialogUtils.showKeFuSelectedAirDialog(mContext,
									groups, content, from, productInfo);
						} else {
							// The callback acts only when result is true; data is not used.
							AuthenService.login(mContext,
									new AuthenService.OnAuthenListener() {
										@Override
										public void onFinished(boolean result,
												String data) {
											if (result) {
												DialogUtils
														.showKeFuSelectedAirDialog(
																mContext,
																groups,
																content, from,
																productInfo);
											}
										}
									});
						}
					} else {
						XNChatUtils.startXNChat(mContext, userId, userName, content,
								null, from, productInfo);
						XNChatUtils.traceUser(mContext, userName, content, from);
					}
				} else if (telPhone.getType() == 3) {
					if (Setting.isLogin()) {
						mContext.startActivity(new Intent(mContext,
								ChannelActivity.class));
					} else {
						AuthenService.login(mContext, new AuthenService.OnAuthenListener() {
							@Override
							public void onFinished(boolean result, String data) {
								if (result) {
									mContext.startActivity(new Intent(mContext,
											ChannelActivity.class));
								}
							}
						});
					}
				}
				// Runs after whichever branch was taken, as soon as login() returns, whether or
				// not onFinished has been called yet.
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		return convertView;
	}

	public static class ViewHolder {
		TextView countryNameView;
		TextView telephoneNumberView;
		View line;
		ImageView recomend;
		ImageView icon;
		LinearLayout telephone_ll;
	}
}
