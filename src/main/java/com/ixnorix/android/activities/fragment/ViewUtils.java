/*
 * Finds child views by id, where hold caches each lookup in a SparseArray kept as the parent's
 * tag.
 */
package com.ixnorix.android.activities.fragment;

import android.util.SparseArray;
import android.view.View;

/**
 * hold与find功能保持一致
 * 区别在于，hold使用缓存的方式加快view寻址速度，而find不使用缓存
 */
public class ViewUtils {
	
	@SuppressWarnings("unchecked")
	public static<T extends View> T hold(View parent, int id) {
		// The parent's tag is taken over for the cache, so it must be null or a cache made here;
		// any other tag fails this cast.
		SparseArray<View> holdArray = (SparseArray<View>) parent.getTag();
	   
		if(holdArray == null) {
			holdArray = new SparseArray<View>();
	    	parent.setTag(holdArray);
	    }
		
		View holdView = holdArray.get(id);
		// A null result is stored too, but it still reads as a miss, so missing ids are searched
		// again on each call.
		if(holdView == null) {
			holdView = parent.findViewById(id);
			holdArray.put(id, holdView);
		}
		
	    // The unchecked cast moves any type mismatch to the caller's assignment.
	    return (T)holdView;
	}
	
	@SuppressWarnings("unchecked")
	public static<T extends View> T find(View parent, int id) {
		return (T)parent.findViewById(id);
	}
}
