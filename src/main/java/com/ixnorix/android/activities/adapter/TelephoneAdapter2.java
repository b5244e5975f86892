/*
 * Lists customer-service phone entries by country, showing the first number of each entry, and
 * starts a call dialog when a row is tapped. TelephoneClickListener calls dial, which checks the
 * CALL_PHONE permission. With the permission, dial shows CallTelephoneDialog and sends an
 * analytics event; without it, dial asks for the permission through the main activity and shows a
 * toast. The listener then dismisses the dialog given to the constructor, if there is one. The
 * constructor runs loadUserInfo to fill userId and phone, with fallbacks.
 */
package com.ixnorix.android.activities.adapter;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnorix.android.activities.dialogs.CallTelephoneDialog;
import com.ixnorix.android.application.SampleApplicationLike;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.KefuEntity;
import com.ixnorix.android.phone.provider.entity.UserInfoEntity;
import com.ixnorix.android.utils.AnalyticsEvents;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.AppUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tp.common.StringUtils;

import java.util.HashMap;
import java.util.List;

public class TelephoneAdapter2 extends BaseAdapter {

	private Context context;
	private String dialogTitle;
	private List<KefuEntity.TelPhoneEntity> items;
	private String userId;
	private String phone;
	/**
	 * Dismissed by TelephoneClickListener after each dial attempt; it may be null.
	 */
	Dialog dialog;
	/**
	 * For a logged-in user, userId is the user's id and phone is the phone number, or the email
	 * when the number is empty. Empty values then fall back to the device uuid and the device
	 * manufacturer. For example, a logged-out user gets the uuid as userId and Build.MANUFACTURER
	 * as phone.
	 */
	private void loadUserInfo() {
		UserInfoEntity user = AppPrefs.getUserInfo();
		if(AppPrefs.isLogin()){
			if (user != null) {
				userId = user.getUserId() + "";
				phone = user.getPhoneNum();
				if (StringUtils.isEmpty(phone)) {
					phone = user.getEmail();
				}
			}
		}
		if (StringUtils.isEmpty(userId)) {
			userId = AppUtils.getDiviceUuid(context);
		}
		if (StringUtils.isEmpty(phone)) {
			phone = android.os.Build.MANUFACTURER;
		}
	}
	public TelephoneAdapter2(List<KefuEntity.TelPhoneEntity> items, Context context,
							 String dialogTitle, Dialog dialog) {
		this.items = items;
		this.context = context;
		// Runs after context is assigned because the uuid fallback reads it.
		loadUserInfo();
		this.dialogTitle = dialogTitle;
		this.dialog = dialog;
	}

	@Override
	public boolean isEmpty() {
		return getRealCount() == 0;
	}

	public int getRealCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public int getCount() {
		if (items == null)
			return 0;
		return getRealCount();
	}

	@Override
	public Object getItem(int arg0) {
		if (getRealCount() == 0) {
			return null;
		}
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View converView, ViewGroup arg2) {

		final KefuEntity.TelPhoneEntity entity = items.get(position);

		final TelephoneViewHolder holder;
		if (converView == null) {
			holder = new TelephoneViewHolder();
			converView = LayoutInflater.from(context).inflate(
					R.layout.telephone_item, null);
			holder.countryName = (TextView) converView
					.findViewById(R.id.country_name_view);
			holder.telephoneNumber = (TextView) converView
					.findViewById(R.id.telephone_number_view);
			holder.divider = converView.findViewById(R.id.line);
			holder.recommendIcon = (ImageView) converView
					.findViewById(R.id.recomend);
			holder.phoneIcon = (ImageView) converView.findViewById(R.id.icom);
			converView.setTag(holder);
		} else {
			holder = (TelephoneViewHolder) converView.getTag();
		}

		// The first row hides its divider so the list does not open with a line.
		if (position == 0) {
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}

		holder.countryName.setText(entity.getCountry());
		// Each entity must carry at least one number, since element 0 is read here and again in
		// dial.
		holder.telephoneNumber.setText(entity.getTelephones().get(0));
		holder.phoneIcon.setImageResource(R.drawable.telephone);
		// Rebuilt on every bind so a recycled row dials the entry it shows now.
		converView.setOnClickListener(new TelephoneClickListener(this,entity));
		return converView;
	}

	final void dial(final KefuEntity.TelPhoneEntity entity) {
		// The first check asks the package manager about the app's fixed package name. On API 23
		// and later, the result of checkSelfPermission for this context is used instead.
		boolean checkPermission = context.getPackageManager().checkPermission("android.permission.CALL_PHONE", "com.ixnorix.android.phone") == PackageManager.PERMISSION_GRANTED;
		if(Build.VERSION.SDK_INT >= 23){
			//Android版本6.0及以上;
			int i = ContextCompat.checkSelfPermission(this.context, Manifest.permission.CALL_PHONE);
			checkPermission = i == PackageManager.PERMISSION_GRANTED;
		}
		// The dialog is shown before initData fills it with the entry, and the country and first
		// number are sent as analytics parameters.
		if (checkPermission) {
			CallTelephoneDialog d = new CallTelephoneDialog(context,
					R.style.Telephone_Dialog);
			d.show();
			VdsAgent.showDialog((Dialog) d);
			d.initData(entity);

			HashMap<String, String> param = new HashMap<String, String>();
			param.put("telCoutry", entity.getCountry());
			param.put("telNumber", entity.getTelephones().get(0));
			AnalyticsEvents.openTelNumberDialog(param);

		} else {
			// The request goes through the main activity with request code 8, and the toast asks
			// the user to enable call permission. No call is made on this tap.
			ActivityCompat.requestPermissions(SampleApplicationLike.getMainActivity(),
					new String[]{Manifest.permission.CALL_PHONE}, 8);
			ActivityCompat.shouldShowRequestPermissionRationale(SampleApplicationLike.getMainActivity(), Manifest.permission.CALL_PHONE);
			Toast toast = Toast.makeText(SampleApplicationLike.getAppContext(), "请开启电话拨打权限", Toast.LENGTH_SHORT);
			toast.show();
			VdsAgent.showToast(toast);
		}
	}

	public static class TelephoneViewHolder {
		TextView countryName;
		TextView telephoneNumber;
		View divider;
		ImageView recommendIcon;

		ImageView phoneIcon;
	}

}
