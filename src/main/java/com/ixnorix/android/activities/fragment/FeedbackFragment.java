/*
 * Umeng feedback fragment whose finish(View) closes the hosting activity.
 */
package com.ixnorix.android.activities.fragment;

import android.view.View;

public class FeedbackFragment extends com.umeng.fb.fragment.FeedbackFragment{
	
	public void finish(View view){
		getActivity().finish();
	}
}
