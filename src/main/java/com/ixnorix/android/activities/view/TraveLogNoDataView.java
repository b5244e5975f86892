/*
 * Placeholder view for an empty travel log. Each constructor calls init, which inflates
 * travel_log_no_data into this view and sizes the back image. init also makes the whole layout
 * open an info dialog when tapped.
 */
package com.ixnorix.android.activities.view;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.utils.BitmapUtil;

public class TraveLogNoDataView extends RelativeLayout {
	private ImageView backImage;
	/**
	 * Public so the hosting screen can attach its own handler to the go_order text.
	 */
	public TextView goOrder;
	private Context mContext;
	private View travelLogNoDataLayout;
	public TraveLogNoDataView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	public TraveLogNoDataView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public TraveLogNoDataView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Any failure during inflation or sizing is only printed, which can leave goOrder and the
		// other view fields null.
		try {
			inflater.inflate(R.layout.travel_log_no_data,
					this, true);
			goOrder = (TextView) findViewById(R.id.go_order);
			backImage=(ImageView)findViewById(R.id.back_image);
			travelLogNoDataLayout=findViewById(R.id.travel_log_no_data_layout);
			// The cast needs back_image's params to be RelativeLayout.LayoutParams. Its height is
			// replaced by the value BitmapUtil computes for this context.
			LayoutParams layoutParams=(LayoutParams)backImage.getLayoutParams();
			layoutParams.height=BitmapUtil.getTravelLogNoDataBitMapHeight(mContext, 0);
			backImage.setLayoutParams(layoutParams);
			setLisetener();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	private void setLisetener(){
		travelLogNoDataLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each tap builds a new cancelable dialog in the travel_log_dialog style that
				// shows travel_log_no_data_info.
				final Dialog dialog = new Dialog(mContext, R.style.travel_log_dialog);  
				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View view = inflater.inflate(R.layout.travel_log_no_data_info, null);
				dialog.setContentView(view);  
				dialog.setCancelable(true);  
				dialog.show(); 
			}
		});
	}
	
}
