/*
 * Lists transfer vehicles. Each row shows an image, name, remark, price with a smaller unit
 * suffix, count and a row of tags, and a tap on a row or a tag starts an order. A tap stores the
 * vehicle in selectedVehicle and calls checkLoginForOrder. That method either runs LoginCheckTask
 * to validate the current session or opens login. When login succeeds, goCarOrder builds a JSON
 * post body from the trip fields set by setData and opens the order web page. Images not found in
 * the memory cache are kept in imageIndexes so that pageImageLoad or loadAllImage can fetch them
 * later.
 */
package com.ixnorix.android.activities.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnorix.android.account.LoginLauncher;
import com.ixnorix.android.activities.SubmitOrderWebActivity;
import com.ixnorix.android.application.AppDataCache;
import com.ixnorix.android.image.ImageUtil;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.UserProvider;
import com.ixnorix.android.phone.provider.entity.SelectCarPostDataEntity;
import com.ixnorix.android.phone.provider.entity.SelectCarPostDataEntity.CostDetailEntity;
import com.ixnorix.android.phone.provider.entity.VehicleEntity;
import com.ixnorix.android.phone.provider.result.UserValidateLoginDataResult;
import com.ixnorix.android.request.ItripClient;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.DialogUtils;
import com.ixnorix.android.utils.JsonUtils;
import com.ixnorix.android.utils.LogUtils;
import com.custom.vg.list.CustomListView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarAdapter extends BaseAdapter {
	private List<VehicleEntity> vehicles;
	Context context;

	/**
	 * Holds only the image views whose picture was not in the memory cache, mapped to the position
	 * they currently show. A recycled view is one key, so its entry is overwritten when it moves
	 * to another row.
	 */
	private volatile Map<ImageView, Integer> imageIndexes = new HashMap<ImageView, Integer>();
	private String departureCode;
	private String arrivalDate;;
	private String resortId;
	private String arrivalPointCode;
	private String airportLag;
	/**
	 * Set by VehicleClickListener and TagItemClickListener just before checkLoginForOrder.
	 * goCarOrder orders this vehicle and does nothing while it is null.
	 */
	VehicleEntity selectedVehicle;
	private String departurePointName;
	private String arrivalPointName;

	private int adults;
	private int children;
	private int infants;
	private int transferType;
	/**
	 * Set in LoginCheckTask.onPreExecute and cleared in its onPostExecute, so a second tap during
	 * a running check cancels the new task.
	 */
	private boolean orderRunning;

	/**
	 * Written by doLogin on the background thread and read in onPostExecute to pick the error
	 * path.
	 */
	private UserValidateLoginDataResult loginResult;

	public CarAdapter(Context context, List<VehicleEntity> vehicles) {
		this.vehicles = vehicles;
		this.context = context;
	}

	/**
	 * Stores the trip details that goCarOrder copies into the order body; it must be called before
	 * any order is started.
	 */
	public void setData(String departureCode, String arrivalDate,
			String resortId, String arrivalPointCode, String airportLag,
			String departurePointName, String arrivalPointName, int adults,
			int children, int infants, int transferType) {
		this.departureCode = departureCode;
		this.arrivalDate = arrivalDate;
		this.resortId = resortId;
		this.arrivalPointCode = arrivalPointCode;
		this.airportLag = airportLag;
		this.departurePointName = departurePointName;
		this.arrivalPointName = arrivalPointName;

		this.adults = adults;
		this.children = children;
		this.infants = infants;
		this.transferType = transferType;
	}

	@Override
	public boolean isEmpty() {
		return getRealCount() == 0;
	}

	public int getRealCount() {
		return vehicles != null ? vehicles.size() : 0;
	}

	@Override
	public int getCount() {
		if (vehicles == null)
			return 0;
		return getRealCount();
	}

	@Override
	public Object getItem(int position) {
		if (getRealCount() == 0) {
			return null;
		}
		return vehicles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final VehicleEntity vehicle = vehicles.get(position);
		CarViewHolder holder = null;
		// One SexangleAdapter is made per inflated row, from the labels of the first vehicle that
		// row shows. It is parked in the tag list's tag so later binds can reuse it through
		// setData.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.select_car_listview_item_layout, null);

			holder = new CarViewHolder();
			holder.productImage = (ImageView) convertView
					.findViewById(R.id.productImageView);
			holder.productName = (TextView) convertView
					.findViewById(R.id.productNameTextView);
			holder.content = (TextView) convertView
					.findViewById(org.angmarch.views.R.id.content);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.people = (TextView) convertView.findViewById(R.id.people);
			holder.tagList = (CustomListView) convertView
					.findViewById(R.id.sexangleView);
			SexangleAdapter sexangleAdapter = new SexangleAdapter(context,
					vehicle.getLabel());
			holder.tagList.setDividerHeight(10);
			holder.tagList.setDividerWidth(10);
			holder.tagList.setTag(sexangleAdapter);
			convertView.setTag(holder);
		} else {
			holder = (CarViewHolder) convertView.getTag();
		}
		holder.productName.setText(vehicle.getName());
		// The image URL is kept in the view's tag; pageImageLoad and loadAllImage read it back to
		// load deferred images.
		holder.productImage.setTag(vehicle.getImg());
		// A hit in the memory cache removes the view from the pending map. A miss records the view
		// with this position so the image can be loaded later by range.
		if (ImageUtil.setRamCachedDrawable(holder.productImage,
				vehicle.getImg())) {
			imageIndexes.remove(holder.productImage);
		} else {
			imageIndexes.put(holder.productImage, position);
		}
		// Example: symbol "¥", price "300" and unit "car" give "¥300/car". "/car" is found at
		// index 4, and characters 4 to 8 are shrunk. With an empty unit only "¥300" is shown, and
		// an empty price clears the text.
		if (!TextUtils.isEmpty(vehicle.getPrice())) {
			String priceStr = vehicle.getSymbol() + vehicle.getPrice() + "/"
					+ vehicle.getUnit();
			String unitStr = "/" + vehicle.getUnit();
			int unitEndIndex = priceStr.length();
			if (!TextUtils.isEmpty(vehicle.getUnit())) {
				int unitStartIndex = priceStr.indexOf(unitStr);
				SpannableString spanText = buildRelativeSpan(priceStr,
						unitStartIndex, unitEndIndex);
				holder.price.setText(spanText);
			} else {
				holder.price.setText(vehicle.getSymbol() + vehicle.getPrice());
			}
		} else {
			holder.price.setText("");
		}
		holder.content.setText(vehicle.getRemark());
		holder.people.setText("x " + vehicle.getNum());

		// The row may now show a different vehicle, so the reused tag adapter is given the new
		// labels and fresh listeners bound to this vehicle. Without labels the tag list is made
		// INVISIBLE, which still keeps its space in the layout.
		if (vehicle.getLabel() != null && vehicle.getLabel().size() > 0) {
			SexangleAdapter sexangleAdapter = (SexangleAdapter) holder.tagList
					.getTag();
			sexangleAdapter.setData(vehicle.getLabel());
			holder.tagList.setVisibility(View.VISIBLE);
			holder.tagList.setAdapter(sexangleAdapter);
			sexangleAdapter.setOnItemClickListener(new TagItemClickListener(this,vehicle));
			sexangleAdapter.setOnItemLongClickListener(new TagItemLongClickListener(this));
		} else {
			holder.tagList.setVisibility(View.INVISIBLE);
		}
		// A new listener is made on every bind, so a tap orders the vehicle the recycled row shows
		// now.
		convertView.setOnClickListener(new VehicleClickListener(this,vehicle));
		return convertView;
	}

	public void addAll(List<VehicleEntity> vehicles) {
		this.vehicles.addAll(vehicles);

	}

	/**
	 * Loads deferred images for views whose recorded position is within start to end, both ends
	 * included. For example, start 3 and end 7 loads positions 3 through 7. Entries are not
	 * removed here.
	 */
	public void pageImageLoad(int start, int end) {
		if (imageIndexes != null) {
			for (ImageView iv : imageIndexes.keySet()) {
				if (iv != null) {
					Integer position = imageIndexes.get(iv);
					if (position >= start && position <= end) {
						ImageUtil.setDrawable(iv, (String) iv.getTag());
					}
				}
			}
		}

	}

	/**
	 * Loads every deferred image, whatever its position.
	 */
	public void loadAllImage() {
		if (imageIndexes != null) {
			for (ImageView iv : imageIndexes.keySet()) {
				if (iv != null) {
					ImageUtil.setDrawable(iv, (String) iv.getTag());
				}
			}
		}
	}

	/**
	 * Shrinks the characters from start (included) to end (excluded) to 60% of the normal text
	 * size.
	 */
	private SpannableString buildRelativeSpan(String text, int start, int end) {
		SpannableString step_1 = new SpannableString(text);
		step_1.setSpan(new RelativeSizeSpan(0.6f), start, end,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		return step_1;
	}

	public static class CarViewHolder {
		ImageView productImage;
		TextView productName;
		TextView content;
		TextView price;
		TextView people;
		CustomListView tagList;
	}

	/**
	 * Asks the server whether the saved session is still valid. The result goes into loginResult,
	 * and onPostExecute then opens the order, re-logins, or shows the error.
	 */
	protected class LoginCheckTask extends IxnorixAsyncTask {

		@Override
		protected Object doInBackground(Object[] params) {
			// checkLoginForOrder passes an empty String array; doLogin ignores its arguments.
			return doLogin((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			// Hands the result to the Boolean overload below, which does the real work.
			onPostExecute((Boolean) result);
		}

		/**
		 * A task started while another order flow is running cancels itself, so repeated taps do
		 * not run parallel checks.
		 */
		@Override
		protected void onPreExecute() {
			if (orderRunning) {
				cancel(true);
			} else {
				orderRunning = true;
				super.onPreExecute();
			}
		}

		protected Boolean doLogin(String... params) {
			final UserProvider userProvider = new UserProvider();
			loginResult = userProvider.userValidateLogin(context);
			return loginResult.isSuccess();

		}

		/**
		 * Error code 4003 starts a logout, then a new login through LogoutCallback and
		 * ReloginCallback, and that chain ends in goCarOrder. Other failures show the server's
		 * message in a dialog. Success opens the order only when loginResult reports that the user
		 * is logged in.
		 */
		protected void onPostExecute(Boolean isSuccess) {
			try {
				if (isSuccess == null || !isSuccess) {
					if (loginResult.getErrorCode() == 4003) {
						LoginLauncher.logout(context, new LogoutCallback(this));
					} else {
						DialogUtils.showTipDialog(context,
								loginResult.getErrorMsg());
					}
				} else {
					if (loginResult.isLogin()) {
						goCarOrder();
					}
				}
				orderRunning = false;
			} catch (Exception e) {
				LogUtils.debug(getClass().getName(), e.getMessage(), e);
			}
			super.onPostExecute(isSuccess);
		}

		// Gives the login callbacks access to the enclosing adapter
		CarAdapter getAdapter() {
			return CarAdapter.this;
		}

	}

	/**
	 * When preferences say a user is logged in, the session is checked on the server. Otherwise
	 * the login screen is opened, and CarLoginCallback continues to goCarOrder after a successful
	 * login.
	 */
	public void checkLoginForOrder() {
		if (AppPrefs.isLogin()) {
			new LoginCheckTask().execute(new String[0]);
		} else {
			LoginLauncher.login(context, new CarLoginCallback(this));
		}

	}

	/**
	 * Posts "channel=<defaultDelay>&params=<json>" to the fill-in-order page. Text fields are
	 * URL-encoded as UTF-8 before serialization. A non-numeric resortId or any other exception
	 * while building the body is logged, and no page is opened.
	 */
	public void goCarOrder() {

		String postData = "channel=" + AppDataCache.defaultDelay + "&params=";
		String orderUrl = ItripClient.getsItripWapHost() + "a2b/fillInOrderInfo";
		if (selectedVehicle != null) {
			try {
				SelectCarPostDataEntity entity = new SelectCarPostDataEntity();
				entity.setAdults(adults);
				entity.setArrDate(arrivalDate);
				entity.setChildren(children);
				entity.setInfants(infants);
				entity.setTransferCode(URLEncoder.encode(
						selectedVehicle.getTransferCode(), "UTF-8"));
				entity.setTransferType(transferType);
				entity.setResortId(Integer.parseInt(resortId));
				entity.setAirportLag(airportLag);

				List<CostDetailEntity> costDetailEntityList = new ArrayList<SelectCarPostDataEntity.CostDetailEntity>();
				CostDetailEntity costDetailEntity = new CostDetailEntity();
				costDetailEntity.setTransferCount(selectedVehicle.getNum());
				costDetailEntity.setTransferName(URLEncoder.encode(
						selectedVehicle.getName(), "UTF-8"));
				costDetailEntity.setTransferPirce(selectedVehicle.getPrice());
				costDetailEntity.setTransferId(selectedVehicle.getId());
				costDetailEntity.setTransferUnit(URLEncoder.encode(
						selectedVehicle.getUnit(), "UTF-8"));
				costDetailEntityList.add(costDetailEntity);
				entity.setCostDetailList(costDetailEntityList);

				// With transferType 1 the departure and arrival points go in as given to setData,
				// type 2 swaps them, and any other value leaves the point fields unset.
				if (transferType == 1) {
					entity.setArrivalPointCode(arrivalPointCode);
					entity.setArrivalPointName(URLEncoder.encode(
							arrivalPointName, "UTF-8"));
					entity.setDeparturePointCode(departureCode);
					entity.setDeparturePointName(URLEncoder.encode(
							departurePointName, "UTF-8"));
				} else if (transferType == 2) {
					entity.setArrivalPointCode(departureCode);
					entity.setArrivalPointName(URLEncoder.encode(
							departurePointName, "UTF-8"));
					entity.setDeparturePointCode(arrivalPointCode);
					entity.setDeparturePointName(URLEncoder.encode(
							arrivalPointName, "UTF-8"));
				}
				String message = JsonUtils.serialize(entity);
				LogUtils.info(getClass().getName(), "message===" + message);
				postData += message;
			} catch (Exception e) {
				LogUtils.debug(getClass().getName(), e.getMessage());
				return;
			}
			// The web activity receives the target URL, a fixed page title, the post body and the
			// isAtoB flag.
			Intent intent = new Intent(context, SubmitOrderWebActivity.class);
			intent.putExtra("url", orderUrl);
			intent.putExtra("title", "订单填写");
			intent.putExtra("post", postData);
			intent.putExtra("isAtoB", "isAtoB");
			context.startActivity(intent);
		}
	}
}
