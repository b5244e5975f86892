/*
 * A footer row that inflates list_finish_footer into itself from every constructor, so it looks
 * the same whether it is built in code or from XML.
 */
package com.ixnorix.android.activities.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ixnorix.android.phone.R;

public class FinishFotterView extends LinearLayout{

	@TargetApi(11)
	public FinishFotterView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		inflateLayout();
	}

	public FinishFotterView(Context context, AttributeSet attrs){
		super(context, attrs);
		inflateLayout();
	}

	public FinishFotterView(Context context){
		super(context);
		inflateLayout();
	}
	private void inflateLayout(){
		LayoutInflater inflator = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		try{
			// Passing true as attachToRoot adds the inflated children straight into this
			// LinearLayout; if inflation throws, the trace is printed and the footer stays empty.
			inflator.inflate(R.layout.list_finish_footer, this, true);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
