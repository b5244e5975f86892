/*
 * Array adapter for a spinner whose drop-down rows are inflated from the layout id passed in. Each
 * row shows a value's toString and a radio mark that is on only for the row at currentPos. The
 * closed spinner uses the platform simple_spinner_item layout.
 */
package com.ixnorix.android.activities.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnorix.android.phone.R;

import java.util.List;

public class SpinnerAdapter extends ArrayAdapter {
	private Context                    mContext;
	private List                       mSpinnerValues;
	private int rId;
	/**
	 * Defaults to the first row; rows pick up a value set with setCurrentPosion the next time
	 * getDropDownView binds them.
	 */
	private int currentPos=0;
	public SpinnerAdapter(Context context, int rid,
			                    List spinnerValues) {
		super(context,android.R.layout.simple_spinner_item, spinnerValues);
		mSpinnerValues = spinnerValues;
		mContext = context;
		rId = rid;
	}
	public void setCurrentPosion(int p){
		currentPos = p;
	}
	@Override
	public View getDropDownView(final int position, View convertView, ViewGroup paremtView) {
		View mConvertView = convertView;
		// The layout given as rid must contain both ids looked up here.
		if (mConvertView == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(mContext);
			mConvertView = layoutInflater.inflate(rId, null);
			ViewHolder holder = new ViewHolder();
			holder.spinnerValueView = (TextView)mConvertView.findViewById(R.id.spinner_value_text_view);
			holder.checkedImageView = (ImageView)mConvertView.findViewById(R.id.spinner_checked_image_view);
			mConvertView.setTag(holder);
		}
		
		ViewHolder holder = (ViewHolder)mConvertView.getTag();
		String value = mSpinnerValues.get(position).toString();
		holder.spinnerValueView.setText(value);
		
		// Every bind sets the image explicitly, so recycled rows never keep a stale mark.
		if(position ==currentPos){
			holder.checkedImageView.setImageResource(R.drawable.list_radio_on);
		}else{
			holder.checkedImageView.setImageResource(R.drawable.list_radio_off);
		}
	
		

		return mConvertView;
	}
	
	public static class ViewHolder{
		TextView spinnerValueView;
		ImageView checkedImageView;
	}
	
	
}
