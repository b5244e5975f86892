package com.midenix.library;

import android.view.View;

/**
 * OnSlideItemClickListener under the short name the app uses, with the item typed as b_2. The
 * SlideItem callbacks hand on to these.
 */
public interface d extends OnSlideItemClickListener {

	void onItemClick(b_2 slide, View v, int position);

	void onClick(b_2 slide, View v, int position);

	@Override
	default void onItemClick(SlideItem slide, View v, int position) {
		onItemClick((b_2) slide, v, position);
	}

	@Override
	default void onClick(SlideItem slide, View v, int position) {
		onClick((b_2) slide, v, position);
	}
}
