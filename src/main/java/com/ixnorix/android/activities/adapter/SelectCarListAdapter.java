/*
 * Renders a list of vehicle offers, each row showing name, image, price with its unit drawn
 * smaller, remark, count and a grid of labels, and turns a tap on a row or a label into an order
 * request. A tap stores that row's vehicle in currentVehicle and calls checkLoginForOrder. That
 * method either checks the session through LoadValidateLoginTask or opens login, and each
 * successful path ends in goCarOrder. goCarOrder serializes the vehicle with the trip details from
 * setData and opens SubmitOrderWebActivity. Rows whose image was not in the RAM cache are kept in
 * imageMap, so pageImageLoad or loadAllImage can fetch those images later.
 */
package com.ixnorix.android.activities.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnorix.android.activities.SubmitOrderWebActivity;
import com.ixnorix.android.application.AppDataCache;
import com.ixnorix.android.authen.AuthenService;
import com.ixnorix.android.image.ImageUtil;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.UserManageProvider;
import com.ixnorix.android.phone.provider.entity.SelectCarPostDataEntity;
import com.ixnorix.android.phone.provider.entity.VehicleEntity;
import com.ixnorix.android.phone.provider.result.UserValidateLoginDataResult;
import com.ixnorix.android.request.IxnorixSession;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.DialogUtils;
import com.ixnorix.android.utils.JsonUtils;
import com.ixnorix.android.utils.LogUtils;
import com.ixnorix.android.utils.Setting;
import com.custom.vg.list.CustomListView;
import com.custom.vg.list.OnItemClickListener;
import com.custom.vg.list.OnItemLongClickListener;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectCarListAdapter extends BaseAdapter {

	/**
	 * Backing list as passed in; addAll appends to this same list, and a null list counts as
	 * empty.
	 */
	private List<VehicleEntity> mProductsEnties;

	private Context mContext;

	/**
	 * Maps each row ImageView whose picture missed the RAM cache to the position it last showed.
	 * Rows are recycled, so each view keeps only its latest position.
	 */
	private volatile Map<ImageView, Integer> imageMap = new HashMap<ImageView, Integer>();

	/**
	 * Vehicle of the last tapped row or label, read by goCarOrder; both click handlers set it
	 * before calling checkLoginForOrder.
	 */
	private VehicleEntity currentVehicle;

	/**
	 * Trip details stored by setData and copied into the order body by goCarOrder; resortId must
	 * parse as an int there.
	 */
	private String airportCode;
	private String arriveTime;
	private String resortId;
	private String resortCode;
	private String airportLag;
	private String airportName;
	private String resortName;
	private int adult;
	private int child;
	private int baby;
	/**
	 * 1 sends the resort as arrival and the airport as departure, 2 the reverse; any other value
	 * sets neither point.
	 */
	private int transferType;

	/**
	 * True while a validation task runs, so a task started by a second tap cancels itself in
	 * onPreExecute.
	 */
	private boolean isLoading;

	/**
	 * Written on the background thread by doInBackground and read afterwards in onPostExecute.
	 */
	private UserValidateLoginDataResult userValidateDataResult;

	public SelectCarListAdapter(Context context,
			List<VehicleEntity> productEnties) {
		this.mProductsEnties = productEnties;
		this.mContext = context;
	}

	/**
	 * Call before any row can be tapped, since goCarOrder reads these fields at order time;
	 * resportCode is stored as resortCode.
	 */
	public void setData(String airportCode, String arriveTime, String resortId,String resportCode,
			String airportLag, String airportName, String resortName,
			int adult, int child, int baby,int transferType) {
		this.airportCode = airportCode;
		this.arriveTime = arriveTime;
		this.resortId = resortId;
		this.resortCode = resportCode;
		this.airportLag = airportLag;
		this.airportName = airportName;
		this.resortName = resortName;
		this.adult = adult;
		this.child = child;
		this.baby = baby;
		this.transferType = transferType;
	}

	@Override
	public boolean isEmpty() {
		return getRealCount() == 0;
	}

	public int getRealCount() {
		return mProductsEnties != null ? mProductsEnties.size() : 0;

	}

	@Override
	public int getCount() {
		return getRealCount();
	}

	@Override
	public Object getItem(int position) {
		// An empty list gives null instead of indexing; in a non-empty list the position goes
		// straight to List.get.
		return getRealCount() > 0 ? mProductsEnties.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView,
			ViewGroup paremtView) {
		View mConvertView = convertView;
		final VehicleEntity vehicle = mProductsEnties.get(position);
		ViewHolder holder;
		// A new row also creates a SexangleAdapter seeded with this position's labels and stores
		// it as the label grid's tag; recycled rows reuse that adapter and get fresh labels below.
		if (mConvertView == null) {
			mConvertView = LayoutInflater.from(mContext).inflate(
					R.layout.select_car_listview_item_layout, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) mConvertView
					.findViewById(R.id.productImageView);
			holder.nameTextView = (TextView) mConvertView
					.findViewById(R.id.productNameTextView);
			holder.content = (TextView) mConvertView
					.findViewById(R.id.content);
			holder.price = (TextView) mConvertView.findViewById(R.id.price);
			holder.peopleNum = (TextView) mConvertView
					.findViewById(R.id.people);
			holder.lv = (CustomListView) mConvertView
					.findViewById(R.id.sexangleView);
			SexangleAdapter adapter1 = new SexangleAdapter(mContext,
					vehicle.getLabel());
			holder.lv.setDividerHeight(10);
			holder.lv.setDividerWidth(10);
			holder.lv.setTag(adapter1);
			mConvertView.setTag(holder);
		} else {
			holder = (ViewHolder) mConvertView.getTag();
		}

		holder.nameTextView.setText(vehicle.getName());
		// The image URL is kept as the view's tag so the deferred loaders know what to fetch.
		holder.imageView.setTag(vehicle.getImg());
		boolean isLoadImg = ImageUtil.setRamCachedDrawable(holder.imageView,
				vehicle.getImg());
		// A cache hit drops the view from imageMap; a miss records the position so a later range
		// load can fill it.
		if (isLoadImg) {
			imageMap.remove(holder.imageView);
		} else {
			imageMap.put(holder.imageView, position);
		}
		// With no price the price view is left as it is.
		if (!TextUtils.isEmpty(vehicle.getPrice())) {
			String priceShow = vehicle.getSymbol() + vehicle.getPrice() + "/"
					+ vehicle.getUnit();
			// Example: symbol "$", price "30", unit "car" gives "$30/car"; "/car" is found at
			// index 3, so characters 3 to 7 are drawn at 0.6 size. With an empty unit, only symbol
			// and price are shown.
			String subStr = "/" + vehicle.getUnit();
			if (!TextUtils.isEmpty(vehicle.getUnit())) {
				int start = priceShow.indexOf(subStr);
				int end = priceShow.length();

				Spannable str = getSpannableString(priceShow, start, end);
				holder.price.setText(str);
			} else {
				holder.price.setText(vehicle.getSymbol() + vehicle.getPrice());
			}

		}
		holder.content.setText(vehicle.getRemark());
		holder.peopleNum.setText("x " + vehicle.getNum());
		// The label grid shows only when there are labels; INVISIBLE keeps its space in the row.
		// Tapping a label orders the same vehicle as tapping the row.
		if (vehicle.getLabel() != null && vehicle.getLabel().size() > 0) {
			final SexangleAdapter subAdapter = (SexangleAdapter) holder.lv
					.getTag();
			subAdapter.setData(vehicle.getLabel());
			holder.lv.setVisibility(View.VISIBLE);
			holder.lv.setAdapter(subAdapter);
			subAdapter.setOnItemClickListener(new OnItemClickListener() {

				@Override
				@Instrumented
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					VdsAgent.onItemClick(this, parent, view, position, id);
					currentVehicle = vehicle;
					checkLoginForOrder();

				}
			});
			subAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// Returning false leaves long presses unhandled.
					return false;
				}
			});
		} else {
			holder.lv.setVisibility(View.INVISIBLE);
		}

		// Set again on every bind so a recycled view orders the vehicle it now shows.
		mConvertView.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				currentVehicle = vehicle;
				checkLoginForOrder();
			}
		});

		return mConvertView;
	}

	/**
	 * Does not notify the view; the list redraws only after notifyDataSetChanged is called.
	 */
	public void addAll(List<VehicleEntity> loadProducts) {
		mProductsEnties.addAll(loadProducts);

	}

	public static class ViewHolder {
		ImageView imageView;
		// 名字
		TextView nameTextView;
		TextView content;
		TextView price;
		TextView peopleNum;
		CustomListView lv;
	}

	/**
	 * Loads each tracked view whose recorded position lies in start..end, both ends inclusive:
	 * start 3, end 7 loads positions 3 through 7. Entries stay in the map until a later getView
	 * finds the image cached.
	 */
	public void pageImageLoad(int start, int end) {

		if (imageMap != null) {
			for (ImageView icon : imageMap.keySet()) {
				if (icon != null) {
					Integer pos = imageMap.get(icon);
					int p = pos.intValue();
					if (p >= start && p <= end) {
						String url = (String) icon.getTag();
						ImageUtil.setDrawable(icon, url);
					}
				}
			}
		}
	}

	/**
	 * Same as pageImageLoad but ignores positions and loads every tracked view.
	 */
	public void loadAllImage() {
		if (imageMap != null) {
			for (ImageView icon : imageMap.keySet()) {

				if (icon != null) {

					String url = (String) icon.getTag();
					ImageUtil.setDrawable(icon, url);
				}

			}
		}
	}

	/**
	 * Shrinks characters from start up to end, exclusive, to 60%; with INCLUSIVE_EXCLUSIVE, text
	 * inserted at start joins the span.
	 */
	private SpannableString getSpannableString(String str, int start, int end) {
		SpannableString spanText = new SpannableString(str);
		// 设置字体大小
		spanText.setSpan(new RelativeSizeSpan(0.6f), start, end,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		return spanText;
	}
	
	/**
	 * A logged-in user is first checked against the server; otherwise login opens, and success
	 * goes straight to goCarOrder.
	 */
	public void checkLoginForOrder() {

		if (Setting.isLogin()) {
			new LoadValidateLoginTask().execute();

		} else {
			AuthenService.login(mContext, new AuthenService.OnAuthenListener() {

				@Override
				public void onFinished(boolean isSuccess, String message) {
					if (isSuccess) {
						goCarOrder();
					}

				}
			});
		}

	}
	
	/**
	 * Builds a form body "channel=...&params=" with the order JSON appended. Does nothing when no
	 * vehicle is selected.
	 */
	public void goCarOrder() {

		String url = IxnorixSession.getsItripWapHost()
				+ "a2b/fillInOrderInfo";
		String postData = "channel="+AppDataCache.defaultDelay+"&params=";
		if (currentVehicle != null) {
			// Names, units and the transfer code are URL-encoded before serialization. Any
			// failure, such as resortId not being a number, is logged and the activity still opens
			// with params empty.
			try {

				SelectCarPostDataEntity post = new SelectCarPostDataEntity();
				post.setAdults(adult);
				post.setArrDate(arriveTime);
				post.setChildren(child);
				post.setInfants(baby);
				post.setTransferCode(java.net.URLEncoder.encode(
						currentVehicle.getTransferCode(), "UTF-8"));
				post.setTransferType(transferType);
				post.setResortId(Integer.parseInt(resortId));
				post.setAirportLag(airportLag);
				List<SelectCarPostDataEntity.CostDetailEntity> costDetailList = new ArrayList<SelectCarPostDataEntity.CostDetailEntity>();
				SelectCarPostDataEntity.CostDetailEntity cost = new SelectCarPostDataEntity.CostDetailEntity();
				cost.setTransferCount(currentVehicle.getNum());
				cost.setTransferName(java.net.URLEncoder.encode(
						currentVehicle.getName(), "UTF-8"));
				cost.setTransferPirce(currentVehicle.getPrice());
				cost.setTransferId(currentVehicle.getId());
				cost.setTransferUnit(java.net.URLEncoder.encode(
						currentVehicle.getUnit(), "UTF-8"));
				costDetailList.add(cost);
				post.setCostDetailList(costDetailList);

				if (transferType == 1) {
					post.setArrivalPointCode(resortCode);
					post.setArrivalPointName(java.net.URLEncoder.encode(
							resortName, "UTF-8"));
					post.setDeparturePointCode(airportCode);
					post.setDeparturePointName(java.net.URLEncoder.encode(
							airportName, "UTF-8"));
				} else if (transferType == 2) {
					post.setArrivalPointCode(airportCode);
					post.setArrivalPointName(java.net.URLEncoder.encode(
							airportName, "UTF-8"));
					post.setDeparturePointCode(resortCode);
					post.setDeparturePointName(java.net.URLEncoder.encode(
							resortName, "UTF-8"));
				}

				String message = JsonUtils.serialize(post);
				LogUtils.i(this.getClass().getName(), "message===" + message);
				postData +=message;

			} catch (Exception e) {
				LogUtils.d(this.getClass().getName(), e.getMessage());

			}

			// The web activity receives the URL, a fixed title, the form body and the isAtoB flag.
			Intent intent = new Intent(mContext, SubmitOrderWebActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("title", "订单填写");
			intent.putExtra("post", postData);
			intent.putExtra("isAtoB", "isAtoB");
			mContext.startActivity(intent);
		}

	}

	/**
	 * Checks the session off the main thread, then decides in onPostExecute whether to order, log
	 * in again or show an error.
	 */
	protected class LoadValidateLoginTask extends
			IxnorixAsyncTask<String, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			// A second tap while a check is running cancels this new task instead of starting
			// another.
			if (isLoading) {
				cancel(true);
			} else {
				isLoading = true;
				super.onPreExecute();
			}
		}

		@Override
		protected Boolean doInBackground(String... params) {

			UserManageProvider provider = new UserManageProvider();
			userValidateDataResult = provider.userValidateLogin(mContext);

			// Returns only the call's success flag; whether the user is logged in is checked in
			// onPostExecute.
			return userValidateDataResult.isSuccess();

		}

		@Override
		protected void onPostExecute(Boolean result) {
			try {
				// Success with a login proceeds to the order; success without a login does
				// nothing. Error code 4003 logs out, then opens login and orders on success. Any
				// other failure shows the server's message.
				if (result != null && result) {
					if (userValidateDataResult.isLogin()) {
						goCarOrder();
					}
				} else if (userValidateDataResult.getErrorCode() == 4003) {
					AuthenService.logout(mContext, new AuthenService.OnAuthenListener() {

						@Override
						public void onFinished(boolean isSuccess, String message) {
							AuthenService.login(mContext,
									new AuthenService.OnAuthenListener() {

										@Override
										public void onFinished(
												boolean isSuccess,
												String message) {
											if (isSuccess) {
												goCarOrder();
											}

										}
									});

						}
					});
				} else {
					DialogUtils.showTipDialog(mContext,
							userValidateDataResult.getErrorMsg());
				}
				// Cleared after handling so the next tap can start a new check.
				isLoading = false;

			} catch (Exception e) {
				LogUtils.d(getClass().getName(), e.getMessage(), e);
			}

			super.onPostExecute(result);
		}
	}
}
