/*
 * Feeds a ListView with a travel-log timeline whose rows are hotel, scenic-spot, recommendation or
 * plain time entries, chosen by each entity's integer type. SetData stores the list and builds the
 * type-to-view-type table. getView inflates a layout and holder through getViewPerType only when
 * no recycled view is offered, then binds with setValueAtFirstPos for position 0 and
 * setValueNotFirstPos for every later row. An image found in the memory cache is shown at once;
 * otherwise its view is queued in imageMap with the row position, so loadAllImage or pageImageLoad
 * can load it later.
 */
package com.ixnorix.android.activities.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnorix.android.activities.TravelLogRecommentListActivity;
import com.ixnorix.android.image.ImageUtil;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.TravelLogEntity;
import com.ixnorix.android.utils.BitmapUtil;
import com.ixnorix.android.utils.DialogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds one Context, which it uses for inflation, resources, dialogs and starting activities.
 * SetData must run before the list is drawn, because getItemViewType reads both the list and the
 * table without a null check.
 */
public class TravelLogAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Public, and replaced by SetData. It stays null until then, which getCount reports as zero
	 * rows; every binding method indexes it directly with the ListView position.
	 */
	public List<TravelLogEntity> travelLogList;
	/**
	 * Views whose image missed the memory cache, each mapped to the last position bound to it. The
	 * keys are recycled views, so rebinding a view overwrites its entry instead of adding one, and
	 * the map never grows past the number of image views inflated.
	 */
	private volatile Map<ImageView, Integer> imageMap = new HashMap<ImageView, Integer>();
	/**
	 * Marker looked for in a recommendation's price text. The single character at its first
	 * occurrence is drawn at 0.6 of the normal size.
	 */
	private final String overSting="起";
	/**
	 * Only stores the context; the adapter shows no rows until SetData is called.
	 */
	public TravelLogAdapter(Context context) {
		mContext = context;
	}
	
	/**
	 * Maps each entity type to the view-type index of its layout: 1→0, 2→1, 4→2 and every other
	 * type→3. For types [4, 1, 4, 7] this gives {4→2, 1→0, 7→3}.
	 */
	private Map<Integer, Integer> typeMap = new HashMap<Integer, Integer>();

	/**
	 * The list must be non-null. Each type gets the index of the layout it shows, so types other
	 * than 1, 2 and 4 share the "other" index, as they share its layout and holder. That keeps a
	 * recycled convertView's tag castable to the holder for its row.
	 */
	public void SetData(List<TravelLogEntity> list) {
		// Only the reference is kept and no notifyDataSetChanged is issued, so a caller replacing
		// data on a list already shown must notify the ListView itself.
		this.travelLogList = list;
		// Drops the types of the previous list. The indices depend only on the type value, so a
		// type keeps its index from one list to the next.
		typeMap.clear();
		int size = travelLogList.size();
		for (int i = 0; i < size; i++) {
			TravelLogEntity travel=travelLogList.get(i);
			int type = travel.getType();
			// The index depends only on the layout, so it stays below getViewTypeCount whatever
			// the list holds.
			if (!typeMap.containsKey(type)) {
				typeMap.put(type, type == 1 ? 0 : type == 2 ? 1 : type == 4 ? 2 : 3);
			}
		}
	}

	@Override
	public int getCount() {
		// The null check lets the adapter be attached before SetData without a crash.
		return travelLogList == null ? 0 : travelLogList.size();
	}

	@Override
	public int getViewTypeCount() {
		// ListView reads this once, when the adapter is set, and expects every getItemViewType
		// result to be below it: one type per layout.
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		// Every type in the list must have been seen by SetData. typeMap.get returns null for an
		// unseen type, and unboxing that null to int throws a NullPointerException.
		int type = travelLogList.get(position).getType();
		return typeMap.get(type);
	}

	@Override
	public Object getItem(int position) {
		// Rows are read straight from travelLogList, not through getItem.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0. hasStableIds is not overridden, so BaseAdapter's default of
		// false applies.
		return 0;

	}

	/**
	 * Views of the hotel layout, looked up once at inflation and kept as the row's tag so binding
	 * skips findViewById. It is the only holder with an address field and a telephone layout.
	 */
	public class HotelViewHolder {
		public RelativeLayout firstLayout,timeLayout,contentLayout;
		public ImageView img, firstImage;
		public View upLine, downLine, line;
		public TextView time, contentTitle, contentInTime, contentAddress;
		public LinearLayout telephoneLayout;
	}

	/**
	 * Same timeline parts as the hotel holder, plus a title, a description line and an image. It
	 * has no address or telephone views.
	 */
	public class ScenceViewHolder {
		public RelativeLayout firstLayout,timeLayout,contentLayout;
		public ImageView img, firstImage;
		public View upLine, downLine, line;
		public TextView time, contentTitle, contentInTime;
	}

	/**
	 * Timeline parts plus an icon, a name and a price. The whole row is the click target, not a
	 * child view.
	 */
	public class RecommentViewHolder {
		public RelativeLayout firstLayout,timeLayout,contentLayout;
		public ImageView firstImage, img;
		public View upLine, downLine, line;
		public TextView time, name, price;
	}

	/**
	 * Only the timeline parts: header image, time block, lines and divider. The matching layout
	 * has no content fields to bind.
	 */
	public class OtherViewHolder {
		public RelativeLayout firstLayout,timeLayout,contentLayout;
		public ImageView firstImage;
		public View upLine, downLine, line;
		public TextView time;

	}

	/**
	 * Inflates the layout for the row's type and fills a new holder. getView calls it only when
	 * convertView is null, so everything set here lasts for the view's lifetime. The branches
	 * match the typeMap indices: 1 hotel, 2 scenic spot, 4 recommendation, any other value the
	 * plain layout.
	 */
	private View getViewPerType(final int position, View convertView, ViewGroup parent) {
		TravelLogEntity travelLogObject = travelLogList.get(position);
		int type = travelLogObject.getType();
		if (type == 1) {
			HotelViewHolder hotelHolder = new HotelViewHolder();
			// Inflating with a null parent means the root layout params from the XML are not used.
			// The row gets its params from the ListView instead.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.travel_log_item_hotel, null);
			hotelHolder.img = (ImageView) convertView.findViewById(R.id.travel_log_content_image);
			hotelHolder.firstImage = (ImageView) convertView.findViewById(R.id.first_image);
			hotelHolder.firstLayout=(RelativeLayout) convertView.findViewById(R.id.first_image_layout);
			hotelHolder.timeLayout=(RelativeLayout) convertView.findViewById(R.id.time_layout);
			hotelHolder.contentLayout=(RelativeLayout) convertView.findViewById(R.id.content_layout);
			hotelHolder.upLine = convertView.findViewById(R.id.up_line);
			hotelHolder.downLine = convertView.findViewById(R.id.down_line);
			hotelHolder.line = convertView.findViewById(com.xiaoneng.xnlibrary.R.id.line);
			hotelHolder.time = (TextView) convertView.findViewById(R.id.time);
			hotelHolder.contentTitle = (TextView) convertView.findViewById(R.id.travel_log_content_title);
			hotelHolder.contentAddress = (TextView) convertView.findViewById(R.id.travel_log_content_address);
			hotelHolder.contentInTime = (TextView) convertView.findViewById(R.id.travel_log_content_intime);
			hotelHolder.telephoneLayout = (LinearLayout) convertView.findViewById(R.id.telephone_layout);
			{
				// The content image height is fixed once per view. BitmapUtil computes it from the
				// context and twice this vertical margin in pixels, and rebinding never changes
				// it.
				int margin=mContext.getResources().getDimensionPixelSize(R.dimen.travel_log_time_margin_vertical);
				ViewGroup.LayoutParams layoutParams=hotelHolder.img.getLayoutParams();
				layoutParams.height= BitmapUtil.getTravelLogHotelBitmapHeight(mContext, margin*2);
				hotelHolder.img.setLayoutParams(layoutParams);
				
				ViewGroup.LayoutParams layoutParams1=hotelHolder.firstImage.getLayoutParams();
				// All four layouts size the header image through the same BitmapUtil call, so the
				// first row's header is the same height whatever its type.
				layoutParams1.height= BitmapUtil.getTravelLogFirstBitmapHeight(mContext);
				hotelHolder.firstImage.setLayoutParams(layoutParams1);
			}
			// The binding methods cast getTag to this holder. That works because the ListView
			// recycles a view only into a row with the same view type, and each view-type index
			// has one layout.
			convertView.setTag(hotelHolder);
		} else if (type == 2) {
			ScenceViewHolder scenceHolder = new ScenceViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.travel_log_item_scenc, null);
			scenceHolder.img = (ImageView) convertView.findViewById(R.id.travel_log_content_image);
			scenceHolder.firstImage = (ImageView) convertView.findViewById(R.id.first_image);
			scenceHolder.firstLayout=(RelativeLayout) convertView.findViewById(R.id.first_image_layout);
			scenceHolder.timeLayout=(RelativeLayout) convertView.findViewById(R.id.time_layout);
			scenceHolder.contentLayout=(RelativeLayout) convertView.findViewById(R.id.content_layout);
			scenceHolder.upLine = convertView.findViewById(R.id.up_line);
			scenceHolder.downLine = convertView.findViewById(R.id.down_line);
			scenceHolder.line = convertView.findViewById(com.xiaoneng.xnlibrary.R.id.line);
			scenceHolder.time = (TextView) convertView.findViewById(R.id.time);
			scenceHolder.contentTitle = (TextView) convertView.findViewById(R.id.travel_log_content_title);
			scenceHolder.contentInTime = (TextView) convertView.findViewById(R.id.travel_log_content_intime);
			{		
				int margin=mContext.getResources().getDimensionPixelSize(R.dimen.travel_log_time_margin_vertical);
				ViewGroup.LayoutParams layoutParams=scenceHolder.img.getLayoutParams();
				layoutParams.height= BitmapUtil.getTravelLogScenceBitmapHeight(mContext, margin*2);
				scenceHolder.img.setLayoutParams(layoutParams);
				
				ViewGroup.LayoutParams layoutParams1=scenceHolder.firstImage.getLayoutParams();
				layoutParams1.height= BitmapUtil.getTravelLogFirstBitmapHeight(mContext);
				scenceHolder.firstImage.setLayoutParams(layoutParams1);
			}
			convertView.setTag(scenceHolder);
		} else if (type == 4) {
			RecommentViewHolder recommentHolder = new RecommentViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.travel_log_recomment_item_layout, null);
			recommentHolder.firstImage=(ImageView) convertView.findViewById(R.id.first_image);
			recommentHolder.firstLayout=(RelativeLayout) convertView.findViewById(R.id.first_image_layout);
			recommentHolder.timeLayout=(RelativeLayout) convertView.findViewById(R.id.time_layout);
			recommentHolder.contentLayout=(RelativeLayout) convertView.findViewById(R.id.content_layout);
			recommentHolder.upLine = convertView.findViewById(R.id.up_line);
			recommentHolder.downLine = convertView.findViewById(R.id.down_line);
			recommentHolder.line = convertView.findViewById(com.xiaoneng.xnlibrary.R.id.line);
			recommentHolder.time = (TextView) convertView.findViewById(R.id.time);
			recommentHolder.name = (TextView) convertView.findViewById(R.id.name);
			recommentHolder.price = (TextView) convertView.findViewById(R.id.money);
			recommentHolder.img = (ImageView) convertView.findViewById(R.id.icon);
			{
				ViewGroup.LayoutParams layoutParams1=recommentHolder.firstImage.getLayoutParams();
				layoutParams1.height= BitmapUtil.getTravelLogFirstBitmapHeight(mContext);
				recommentHolder.firstImage.setLayoutParams(layoutParams1);
			}
			convertView.setTag(recommentHolder);
		} else {
			OtherViewHolder otherHolder = new OtherViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.trave_log_item_other, null);
			otherHolder.firstImage = (ImageView) convertView.findViewById(R.id.first_image);
			otherHolder.firstLayout=(RelativeLayout) convertView.findViewById(R.id.first_image_layout);
			otherHolder.timeLayout=(RelativeLayout) convertView.findViewById(R.id.time_layout);
			otherHolder.contentLayout=(RelativeLayout) convertView.findViewById(R.id.content_layout);
			otherHolder.upLine = convertView.findViewById(R.id.up_line);
			otherHolder.downLine = convertView.findViewById(R.id.down_line);
			otherHolder.line = convertView.findViewById(com.xiaoneng.xnlibrary.R.id.line);
			otherHolder.time = (TextView) convertView.findViewById(R.id.time);
			{
				ViewGroup.LayoutParams layoutParams1=otherHolder.firstImage.getLayoutParams();
				layoutParams1.height= BitmapUtil.getTravelLogFirstBitmapHeight(mContext);
				otherHolder.firstImage.setLayoutParams(layoutParams1);
			}
			convertView.setTag(otherHolder);
		}
		return convertView;
	}
	
	/**
	 * Binds row 0. It shows the header image block and the time, makes the line above the first
	 * dot transparent, gives the line below the first-item colour, hides the divider and adds the
	 * extra top margin. Each branch repeats this for its own holder and then fills its content.
	 */
	private void setValueAtFirstPos(final int position, View convertView, ViewGroup parent){
		TravelLogEntity travelLogObject = travelLogList.get(position);
		int type = travelLogObject.getType();
		if (type == 1) {
			HotelViewHolder hotelHolder = (HotelViewHolder) convertView.getTag();
			final TravelLogEntity.TravelLogHotelEntity travel=(TravelLogEntity.TravelLogHotelEntity) travelLogObject.getObj();
			{
				int topMargin=mContext.getResources().getDimensionPixelSize(R.dimen.travel_log_second_item_margin_top);
				// Both margins are written on every bind because a recycled view keeps the params
				// of the row it showed before.
				RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) hotelHolder.contentLayout.getLayoutParams();
				params.topMargin=topMargin;
				// In a one-row list, position 0 is also the last row (0 >= 1 - 1), so it also gets
				// the last-row bottom margin.
				if(position >= travelLogList.size()-1){
					int margin=mContext.getResources().getDimensionPixelSize(R.dimen.travel_log_item_last_margin_bottom);
					params.bottomMargin=margin;
				}else{
					params.bottomMargin=0;
				}
				hotelHolder.contentLayout.setLayoutParams(params);
			}
			// The tag holds the image key. loadAllImage and pageImageLoad read it back as a
			// String, so a queued view always loads the key of its latest row.
			hotelHolder.img.setTag(travel.getImg());
			// True means the image came from memory, so any pending entry for this reused view is
			// dropped. Otherwise the view is queued with this position for a later load.
			if (ImageUtil.setRamCachedDrawable(hotelHolder.img, travel.getImg())) {
				imageMap.remove(hotelHolder.img);
			} else {
				imageMap.put(hotelHolder.img, position);
			}
			{
				hotelHolder.firstLayout.setVisibility(View.VISIBLE);
				hotelHolder.timeLayout.setVisibility(View.VISIBLE);
				int upLineColor = mContext.getResources().getColor(R.color.transparent);
				hotelHolder.upLine.setBackgroundColor(upLineColor);
				int downLine_color = mContext.getResources().getColor(R.color.travel_log_content_line_first_color);
				hotelHolder.downLine.setBackgroundColor(downLine_color);
			}
			hotelHolder.line.setVisibility(View.GONE);
			hotelHolder.time.setText(travelLogObject.getShowTime());
			hotelHolder.contentTitle.setText(travel.getHotelName());
			hotelHolder.contentInTime.setText("入住时间 "+travel.getShowCheckInDate());
			hotelHolder.contentAddress.setText(travel.getHotelAddress());
			// The listener is replaced on every bind, so it captures this row's hotel. A click
			// opens DialogUtils.showKeFuDialog with a fixed tag and text built from the hotel name
			// and address.
			hotelHolder.telephoneLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String content = "行程日志:{酒店名称："+travel.getHotelName()+"，酒店地址："+travel.getHotelAddress()+"}";
					DialogUtils.showKeFuDialog(mContext, "travel_log", content);
				}
			});
		} else if (type == 2) {
			ScenceViewHolder scenceHolder = (ScenceViewHolder) convertView.getTag();
			final TravelLogEntity.TravelLogEntityScenicSpots travel=(TravelLogEntity.TravelLogEntityScenicSpots) travelLogObject.getObj();
			{
				int topMargin=mContext.getResources().getDimensionPixelSize(R.dimen.travel_log_second_item_margin_top);
				RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) scenceHolder.contentLayout.getLayoutParams();
				params.topMargin=topMargin;
				if(position >= travelLogList.size()-1){
					int margin=mContext.getResources().getDimensionPixelSize(R.dimen.travel_log_item_last_margin_bottom);
					params.bottomMargin=margin;
				}else{
					params.bottomMargin=0;
				}
				scenceHolder.contentLayout.setLayoutParams(params);
			}
			scenceHolder.img.setTag(travel.getImg());
			if (ImageUtil.setRamCachedDrawable(scenceHolder.img, travel.getImg())) {
				imageMap.remove(scenceHolder.img);
			} else {
				imageMap.put(scenceHolder.img, position);
			}
			{
				scenceHolder.firstLayout.setVisibility(View.VISIBLE);
				scenceHolder.timeLayout.setVisibility(View.VISIBLE);
				int upLineColor = mContext.getResources().getColor(R.color.transparent);
				scenceHolder.upLine.setBackgroundColor(upLineColor);
				int downLine_color = mContext.getResources().getColor(R.color.travel_log_content_line_first_color);
				scenceHolder.downLine.setBackgroundColor(downLine_color);
			}
			scenceHolder.line.setVisibility(View.GONE);
			scenceHolder.time.setText(travelLogObject.getShowTime());
			scenceHolder.contentTitle.setText(travel.getName());
			// The description goes into the field named for the check-in time, which the scenic
			// layout reuses.
			scenceHolder.contentInTime.setText(travel.getDesc());
		} else if (type == 4) {
			RecommentViewHolder recommentHolder = (RecommentViewHolder) convertView.getTag();
			final TravelLogEntity.TravelLogRecomment travel=(TravelLogEntity.TravelLogRecomment) travelLogObject.getObj();
			{
				int topMargin=mContext.getResources().getDimensionPixelSize(R.dimen.travel_log_second_item_margin_top);
				RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) recommentHolder.contentLayout.getLayoutParams();
				params.topMargin=topMargin;
				if(position >= travelLogList.size()-1){
					int margin=mContext.getResources().getDimensionPixelSize(R.dimen.travel_log_item_last_margin_bottom);
					params.bottomMargin=margin;
				}else{
					params.bottomMargin=0;
				}
				recommentHolder.contentLayout.setLayoutParams(params);
			}
			{
				recommentHolder.firstLayout.setVisibility(View.VISIBLE);
				recommentHolder.timeLayout.setVisibility(View.VISIBLE);
				int upLineColor = mContext.getResources().getColor(R.color.transparent);
				recommentHolder.upLine.setBackgroundColor(upLineColor);
				int downLine_color = mContext.getResources().getColor(R.color.travel_log_content_line_first_color);
				recommentHolder.downLine.setBackgroundColor(downLine_color);
			}
			recommentHolder.line.setVisibility(View.GONE);
			// Unlike hotel and scenic rows, the image is queued after the timeline setup. Only the
			// order differs, not the result.
			recommentHolder.time.setText(travelLogObject.getShowTime());
			
			recommentHolder.img.setTag(travel.getIconImg());
			if (ImageUtil.setRamCachedDrawable(recommentHolder.img, travel.getIconImg())) {
				imageMap.remove(recommentHolder.img);
			} else {
				imageMap.put(recommentHolder.img, position);
			}
			recommentHolder.name.setText(travel.getName());
			// getPrice must not return null here. When the marker is present, only its first
			// occurrence is shrunk: for a price of "120" followed by the marker, indexOf gives 3,
			// so the span covers [3,4).
			if (travel.getPrice().contains(overSting)) {
				SpannableString string = getSpannableString(travel.getPrice(), travel.getPrice()
						.indexOf(overSting), travel.getPrice().indexOf(overSting) + 1);
				recommentHolder.price.setText(string);
			} else {
				recommentHolder.price.setText(travel.getPrice());
			}
			// Replaced on every bind so the captured position is this row's.
			// doWhenConvertViewClick reads the list when the click happens, not when the row is
			// bound.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					doWhenConvertViewClick(position);
				}
			});
		} else {
			// Plain rows bind only the margins, the timeline and the time. Their entity's getObj
			// is never read.
			OtherViewHolder otherHolder = (OtherViewHolder) convertView.getTag();
			{
				int topMargin=mContext.getResources().getDimensionPixelSize(R.dimen.travel_log_second_item_margin_top);
				RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) otherHolder.contentLayout.getLayoutParams();
				params.topMargin=topMargin;
				if(position >= travelLogList.size()-1){
					int margin=mContext.getResources().getDimensionPixelSize(R.dimen.travel_log_item_last_margin_bottom);
					params.bottomMargin=margin;
				}else{
					params.bottomMargin=0;
				}
				otherHolder.contentLayout.setLayoutParams(params);
			}
			{
				otherHolder.firstLayout.setVisibility(View.VISIBLE);
				otherHolder.timeLayout.setVisibility(View.VISIBLE);
				int upLineColor = mContext.getResources().getColor(R.color.transparent);
				otherHolder.upLine.setBackgroundColor(upLineColor);
				int downLine_color = mContext.getResources().getColor(R.color.travel_log_content_line_first_color);
				otherHolder.downLine.setBackgroundColor(downLine_color);
			}
			otherHolder.line.setVisibility(View.GONE);
			otherHolder.time.setText(travelLogObject.getShowTime());
		}
	}
	
	/**
	 * Binds every row after the first. It clears the top margin and hides the header block,
	 * undoing what setValueAtFirstPos set on a view that was once row 0. The time block shows only
	 * when getShowTime is non-null, and then both lines take the normal colour; without a time the
	 * divider shows instead.
	 */
	private void setValueNotFirstPos(final int position, View convertView, ViewGroup parent){
		TravelLogEntity travelLogObject = travelLogList.get(position);
		int type = travelLogObject.getType();
		if (type == 1) {
			HotelViewHolder hotelHolder = (HotelViewHolder) convertView.getTag();
			final TravelLogEntity.TravelLogHotelEntity travel=(TravelLogEntity.TravelLogHotelEntity) travelLogObject.getObj();
			{
				RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) hotelHolder.contentLayout.getLayoutParams();
				params.topMargin=0;
				if(position >= travelLogList.size()-1){
					int margin=mContext.getResources().getDimensionPixelSize(R.dimen.travel_log_item_last_margin_bottom);
					params.bottomMargin=margin;
				}else{
					params.bottomMargin=0;
				}
				hotelHolder.contentLayout.setLayoutParams(params);
			}
			hotelHolder.img.setTag(travel.getImg());
			if (ImageUtil.setRamCachedDrawable(hotelHolder.img, travel.getImg())) {
				imageMap.remove(hotelHolder.img);
			} else {
				imageMap.put(hotelHolder.img, position);
			}
			hotelHolder.firstLayout.setVisibility(View.GONE);
			// A null time means the row continues the previous time group, so it draws the divider
			// rather than its own time label.
			if(travelLogObject.getShowTime()!=null){
				hotelHolder.timeLayout.setVisibility(View.VISIBLE);
				int upLineColor = mContext.getResources().getColor(R.color.travel_log_content_line_normal_color);
				hotelHolder.upLine.setBackgroundColor(upLineColor);
				int downLine_color = mContext.getResources().getColor(R.color.travel_log_content_line_normal_color);
				hotelHolder.downLine.setBackgroundColor(downLine_color);
				hotelHolder.line.setVisibility(View.GONE);
				hotelHolder.time.setText(travelLogObject.getShowTime());
			}else{
				// The line colours are left as they were here, since the time block that holds
				// them is hidden.
				hotelHolder.timeLayout.setVisibility(View.GONE);
				hotelHolder.line.setVisibility(View.VISIBLE);
			}
			hotelHolder.contentTitle.setText(travel.getHotelName());
			hotelHolder.contentTitle.setText(travel.getHotelName());
			hotelHolder.contentInTime.setText("入住时间 "+travel.getShowCheckInDate());
			hotelHolder.contentAddress.setText(travel.getHotelAddress());
			hotelHolder.telephoneLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String content = "行程日志:{酒店名称："+travel.getHotelName()+"，酒店地址："+travel.getHotelAddress()+"}";
					DialogUtils.showKeFuDialog(mContext, "travel_log", content);
				}
			});
		} else if (type == 2) {
			ScenceViewHolder scenceHolder = (ScenceViewHolder) convertView.getTag();
			final TravelLogEntity.TravelLogEntityScenicSpots travel=(TravelLogEntity.TravelLogEntityScenicSpots) travelLogObject.getObj();
			{
				RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) scenceHolder.contentLayout.getLayoutParams();
				params.topMargin=0;
				if(position >= travelLogList.size()-1){
					int margin=mContext.getResources().getDimensionPixelSize(R.dimen.travel_log_item_last_margin_bottom);
					params.bottomMargin=margin;
				}else{
					params.bottomMargin=0;
				}
				scenceHolder.contentLayout.setLayoutParams(params);
			}
			scenceHolder.img.setTag(travel.getImg());
			if (ImageUtil.setRamCachedDrawable(scenceHolder.img, travel.getImg())) {
				imageMap.remove(scenceHolder.img);
			} else {
				imageMap.put(scenceHolder.img, position);
			}
			scenceHolder.firstLayout.setVisibility(View.GONE);
			if(travelLogObject.getShowTime()!=null){
				scenceHolder.timeLayout.setVisibility(View.VISIBLE);
				int upLineColor = mContext.getResources().getColor(R.color.travel_log_content_line_normal_color);
				scenceHolder.upLine.setBackgroundColor(upLineColor);
				int downLine_color = mContext.getResources().getColor(R.color.travel_log_content_line_normal_color);
				scenceHolder.downLine.setBackgroundColor(downLine_color);
				scenceHolder.line.setVisibility(View.GONE);
				scenceHolder.time.setText(travelLogObject.getShowTime());
			}else{
				scenceHolder.timeLayout.setVisibility(View.GONE);
				scenceHolder.line.setVisibility(View.VISIBLE);
			}
			scenceHolder.contentTitle.setText(travel.getName());
			scenceHolder.contentInTime.setText(travel.getDesc());
		} else if (type == 4) {
			RecommentViewHolder recommentHolder = (RecommentViewHolder) convertView.getTag();
			final TravelLogEntity.TravelLogRecomment travel=(TravelLogEntity.TravelLogRecomment) travelLogObject.getObj();
			{
				RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) recommentHolder.contentLayout.getLayoutParams();
				params.topMargin=0;
				if(position >= travelLogList.size()-1){
					int margin=mContext.getResources().getDimensionPixelSize(R.dimen.travel_log_item_last_margin_bottom);
					params.bottomMargin=margin;
				}else{
					params.bottomMargin=0;
				}
				recommentHolder.contentLayout.setLayoutParams(params);
			}
			recommentHolder.firstLayout.setVisibility(View.GONE);
			if(travelLogObject.getShowTime()!=null){
				recommentHolder.timeLayout.setVisibility(View.VISIBLE);
				int upLineColor = mContext.getResources().getColor(R.color.travel_log_content_line_normal_color);
				recommentHolder.upLine.setBackgroundColor(upLineColor);
				int downLine_color = mContext.getResources().getColor(R.color.travel_log_content_line_normal_color);
				recommentHolder.downLine.setBackgroundColor(downLine_color);
				recommentHolder.line.setVisibility(View.GONE);
				recommentHolder.time.setText(travelLogObject.getShowTime());
			}else{
				recommentHolder.timeLayout.setVisibility(View.GONE);
				// pos is never negative here, because getView sends position 0 to
				// setValueAtFirstPos. The check only guards direct calls with position 0.
				int pos = position-1;
				// A recommendation without its own time that follows another recommendation drops
				// the divider and pulls its content up by the background line width through a
				// negative top padding. For types [4 with a time, 4 without], row 1 takes this
				// branch.
				if(pos>=0&&travelLogList.get(pos).getType() == 4 ){
					recommentHolder.line.setVisibility(View.GONE);
					int width=mContext.getResources().getDimensionPixelSize(R.dimen.travel_log_content_background_line_width);
					recommentHolder.contentLayout.setPadding(0, -width, 0, 0);
				}else{
					recommentHolder.line.setVisibility(View.VISIBLE);
				}
			}
			// The icon key goes in the tag and is queued the same way as the content images of the
			// other types.
			recommentHolder.img.setTag(travel.getIconImg());
			if (ImageUtil.setRamCachedDrawable(recommentHolder.img, travel.getIconImg())) {
				imageMap.remove(recommentHolder.img);
			} else {
				imageMap.put(recommentHolder.img, position);
			}
			recommentHolder.name.setText(travel.getName());
			if (travel.getPrice().contains(overSting)) {
				SpannableString string = getSpannableString(travel.getPrice(), travel.getPrice()
						.indexOf(overSting), travel.getPrice().indexOf(overSting) + 1);
				recommentHolder.price.setText(string);
			} else {
				recommentHolder.price.setText(travel.getPrice());
			}
			// Hotel, scenic and plain rows set no row listener, so a listener set here stays only
			// on views of this view type, which only type-4 rows reuse.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					doWhenConvertViewClick(position);
				}
			});
		} else {
			OtherViewHolder otherHolder = (OtherViewHolder) convertView.getTag();
			{
				RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) otherHolder.contentLayout.getLayoutParams();
				params.topMargin=0;
				if(position >= travelLogList.size()-1){
					int margin=mContext.getResources().getDimensionPixelSize(R.dimen.travel_log_item_last_margin_bottom);
					params.bottomMargin=margin;
				}else{
					params.bottomMargin=0;
				}
				otherHolder.contentLayout.setLayoutParams(params);
			}
			otherHolder.firstLayout.setVisibility(View.GONE);
			if(travelLogObject.getShowTime()!=null){
				otherHolder.timeLayout.setVisibility(View.VISIBLE);
				int upLineColor = mContext.getResources().getColor(R.color.travel_log_content_line_normal_color);
				otherHolder.upLine.setBackgroundColor(upLineColor);
				int downLine_color = mContext.getResources().getColor(R.color.travel_log_content_line_normal_color);
				otherHolder.downLine.setBackgroundColor(downLine_color);
				otherHolder.line.setVisibility(View.GONE);
				otherHolder.time.setText(travelLogObject.getShowTime());
			}else{
				otherHolder.timeLayout.setVisibility(View.GONE);
				otherHolder.line.setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * Reads the entity at click time. If the list was replaced after binding, the click acts on
	 * the current entry at that position. Only type 4 starts TravelLogRecommentListActivity,
	 * passing getObj under the key "data". No new-task flag is added, so mContext must be an
	 * Activity.
	 */
	private void doWhenConvertViewClick(int position){
		TravelLogEntity travelLogObject = travelLogList.get(position);
		if(travelLogObject.getType() == 4 ){
			Intent intent = new Intent(mContext,TravelLogRecommentListActivity.class);
			intent.putExtra("data", travelLogObject.getObj());
			mContext.startActivity(intent);
		}
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled view already carries the holder for this view type, so only a missing view is
		// inflated. Binding then runs in both cases.
		if (convertView == null) {
			convertView = getViewPerType(position, convertView, parent);
		}
		// Only position 0 gets the first-row timeline styling. Every other row depends on whether
		// its entity has a time.
		if(position == 0){
			setValueAtFirstPos(position, convertView, parent);
		}else{
			setValueNotFirstPos(position, convertView, parent);
		}
		return convertView;
	}

	/**
	 * Loads every queued view through ImageUtil.setDrawable with the key in its tag. Entries are
	 * not removed, so a later call loads them again unless a bind has since found the image
	 * cached.
	 */
	public void loadAllImage() {
		if (null != imageMap) {
			for (ImageView icon : imageMap.keySet()) {
				if (null != icon) {
					ImageUtil.setDrawable(icon, (String) icon.getTag());
				}
			}
		}
	}

	/**
	 * Loads only queued views whose last bound position lies between startIndex and endIndex, both
	 * inclusive. With 3 and 6, a view last bound to row 6 loads and one bound to row 7 does not.
	 */
	public void pageImageLoad(int startIndex, int endIndex) {
		if (null != imageMap) {
			for (ImageView icon : imageMap.keySet()) {
				if (null != icon) {
					Integer pos = imageMap.get(icon);
					// pos is never null: every put stores an int position, and the keys come from
					// the map itself.
					if (pos >= startIndex && pos <= endIndex) {
						ImageUtil.setDrawable(icon, (String) icon.getTag());
					}
				}
			}
		}
	}
	
	/**
	 * Returns str with characters [start, end) drawn at 0.6 of the text size. INCLUSIVE_EXCLUSIVE
	 * extends the span to text later inserted at start but not at end. Both callers pass a range
	 * of one character.
	 */
	private SpannableString getSpannableString(String str, int start, int end) {
		SpannableString spanText = new SpannableString(str);
		spanText.setSpan(new RelativeSizeSpan((float) 0.6), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		return spanText;
	}
}
