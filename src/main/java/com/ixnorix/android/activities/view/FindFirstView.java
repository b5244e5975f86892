/*
 * Shows one travel entry as a card: the pick date as a month abbreviation and day number, the
 * title, up to four tags, the first cover image and a tip area for the last card. A tap opens
 * FindDetailActivity with the entity. setData must run after initViews has found the child views.
 * The cover is sized from width and height, which only the (Context, int, int) constructor sets;
 * the XML constructors leave both at 0.
 */
package com.ixnorix.android.activities.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnorix.android.activities.FindDetailActivity;
import com.ixnorix.android.image.ImageUtil;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.TravelEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class FindFirstView extends RelativeLayout {

    private Context context;
    private TextView monthText;
    private TextView dayText;
    private TextView titleText;
    private LinearLayout tagsLayout;
    private ImageView coverImage;

    private RelativeLayout tipLayout;

    public FindFirstView(Context context, int destWidth, int destHeight) {
		super(context);
		this.context = context;
		this.width = destWidth;
		this.height = destHeight;
		initViews();
	
	}
    public FindFirstView(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        initViews();
    }
    public int width,height;

    public FindFirstView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * On inflation failure the child view fields stay null.
     */
    private void initViews() {

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        try {
            View view = mInflater.inflate(R.layout.find_first_view, this, true);
            monthText = (TextView) view.findViewById(R.id.month);
            dayText = (TextView) view.findViewById(R.id.day);
            titleText = (TextView) view.findViewById(com.huawei.hms.R.id.title);
            tagsLayout = (LinearLayout) view.findViewById(R.id.tags_layout);
            coverImage = (ImageView) view.findViewById(R.id.travel_image);
            tipLayout = (RelativeLayout) view.findViewById(R.id.tip_layout);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setTiplayout(int iv) {
        tipLayout.setVisibility(iv);
    }

    public void setTipListener(View.OnClickListener onClickListener) {
    	findViewById(R.id.tip_image).setOnClickListener(onClickListener);
    }
    
    /**
     * Passes the entity under the "data" extra to FindDetailActivity.
     */
    final void openDetail(TravelEntity pEntity){
    	Intent intent = new Intent(context,FindDetailActivity.class);
    	intent.putExtra("data", pEntity);
    	context.startActivity(intent);
    }
    
    /**
     * Fills the card from the entity. Tags are appended to tagsLayout, not replaced.
     * Calendar.MONTH is zero-based and indexes the month array directly: a pick time of the 5th in
     * September gives index 8, "Sept", and day "5". A ParseException leaves the date texts
     * unchanged.
     */
    @SuppressLint("InflateParams")
	public void setData(final TravelEntity pEntity,boolean isLast){
		final TravelEntity entity = pEntity;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String dateString = entity.getPickTime();
		final String[] month = {"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sept","Oct","Nov","Dec"};
		try {
			long time = format.parse(dateString).getTime();
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(time);
			int monthT = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);
			monthText.setText(month[monthT]);
			dayText.setText(String.valueOf(day));
		} catch (ParseException e) {
			e.printStackTrace();
		} 
		titleText.setText(entity.getTitle());
		List<String> tagList = entity.getTags();
		// More than four tags shows only the first four, so six tags show four and three tags show
		// all three. An inflation failure stops adding tags and returns from setData, so the cover
		// and click listener are then not set.
		if(tagList!=null&&tagList.size()>4){
			for(int i=0;i<4;i++){
				final String tagText = tagList.get(i);
				LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				try {
					View tags = mInflater.inflate(R.layout.find_first_tag, null);
					((TextView)tags.findViewById(R.id.tag)).setText(tagText);
					tagsLayout.addView(tags);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
			}
		}else{
			if(tagList!=null){
				for(String tagText:tagList){
					LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					try {
						View tags = mInflater.inflate(R.layout.find_first_tag, null);
						((TextView)tags.findViewById(R.id.tag)).setText(tagText);
						tagsLayout.addView(tags);
					} catch (Exception e) {
						e.printStackTrace();
						return;
					}
				}
			}
			
		}
		
		if(entity.getCover()!=null&&entity.getCover().size()>0){
			String url = entity.getCover().get(0);
			// Uses the in-memory cache first and falls back to a load with a 1500 ms animation
			// only on a miss.
			boolean memoryHit = ImageUtil.setRamCachedDrawable(coverImage, url);
			if(!memoryHit) {
				ImageUtil.setAnimationDuration(1500);
				ImageUtil.setDrawable(coverImage, url);
			}
		}
		
		this.setOnClickListener(new TravelEntityClickListener(this, entity));
		// The last card shows the tip layout. Both branches give the cover the same width × height
		// size with no top margin.
		if(isLast){
			tipLayout.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams param = new LayoutParams(width, height); 
			param.topMargin = 0;
			coverImage.setLayoutParams(param);
		}else{
			tipLayout.setVisibility(View.GONE);
			RelativeLayout.LayoutParams param = new LayoutParams(width, height); 
			param.topMargin = 0;
			coverImage.setLayoutParams(param);
		}
		
		
	}
}
