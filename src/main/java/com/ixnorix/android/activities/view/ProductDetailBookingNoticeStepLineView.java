/*
 * Draws one row of a numbered step list: a "Step n" label, its detail text and a connector image
 * chosen by the row's position. The constructors inflate the layout, and callers then pass the
 * step number, the total and the text to initViewAndData.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnorix.android.phone.R;

public class ProductDetailBookingNoticeStepLineView extends RelativeLayout {

	private TextView stepView;
	private TextView detailView;
	private ImageView stepImage;
	
	private int step;
	private int totalSteps;
	private String detailText;
	
	public ProductDetailBookingNoticeStepLineView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		createView();
	}

	public ProductDetailBookingNoticeStepLineView(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		createView();
	}

	public ProductDetailBookingNoticeStepLineView(Context context) {
		super(context);
		createView();
	}
	
	public void createView(){
		 LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		try {
			inflater.inflate(R.layout.product_detail_booking_step_line_layout, this, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Numbering starts at 1. findViews must run before bindViews, which reads the looked-up views.
	 */
	public void initViewAndData(int step,int totalSteps, String detailText){
		this.step = step;
		this.totalSteps = totalSteps;
		this.detailText = detailText;
		findViews();
		bindViews();
		doNothing();
	}
	
	private void doNothing(){
		
	}
	
	private void findViews(){
		stepView = (TextView) findViewById(R.id.step_tv);
		detailView = (TextView) findViewById(R.id.step_detail_tv);
		stepImage = (ImageView) findViewById(R.id.step_image_view);
	}
	
	/**
	 * Step 1 gets the top piece when there are more steps, or the standalone piece when it is the
	 * only one. Later steps before the last get the middle piece, and the last gets the bottom
	 * piece, e.g. of 3 steps, step 2 is middle and step 3 is bottom. A step above totalSteps sets
	 * no image.
	 */
	private void bindViews(){
		this.stepView.setText("Step "+step);
		this.detailView.setText(this.detailText);
		if(step == 1){
			if(totalSteps>1){
				this.stepImage.setImageResource(R.drawable.step_top);
			}else{
				this.stepImage.setImageResource(R.drawable.step_one);
			}
		}else if(step < totalSteps){
			this.stepImage.setImageResource(R.drawable.step_middle);
		}else if(step == totalSteps){
			this.stepImage.setImageResource(R.drawable.step_bottom);
		}
	}

}
