/*
 * Builds a full-screen new-user navigation dialog. NewUserNaviDialogBuilder.create inflates the
 * layout, feeds a NewUserNaviAdapter to the gallery, sets the page indicator to the adapter's real
 * page count, and wires NaviSelectedListener and NaviEnterListener back to the builder. Those
 * listeners read the builder's context and endImage fields and call syncViewLinerLayout, so create
 * must run before any selection arrives.
 */
package com.ixnorix.android.activities.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.ixnorix.android.activities.view.newusernavi.NewUserNaviAdapter;
import com.ixnorix.android.activities.view.newusernavi.NewUserNaviGallery;
import com.ixnorix.android.activities.view.newusernavi.NewUserNaviPageIndicatorView;
import com.ixnorix.android.phone.R;

public class NewUserNaviDialog extends Dialog {

	public  NewUserNaviDialog(Context context,int nResStyle) {
		super(context,nResStyle);
	}

	public static class NewUserNaviDialogBuilder {

		/**
		 * Package-visible so that NaviEnterListener can start the next activity from it and finish
		 * it.
		 */
		Context context;
		private NewUserNaviGallery gallery;
		private NewUserNaviPageIndicatorView pageIndicator;
		/**
		 * Set on each create(); NaviSelectedListener shows it only on the last real page.
		 */
		View endImage;

		public NewUserNaviDialogBuilder(Context context) {
			this.context = context;
		}

		@SuppressLint("InflateParams")
		public NewUserNaviDialog create() {

			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final NewUserNaviDialog dialog = new NewUserNaviDialog(context, R.style.KeFu_Dialog);
			View layout = inflater.inflate(R.layout.new_user_navi_dialog, null);
			endImage = layout.findViewById(R.id.end_image);
			gallery = (NewUserNaviGallery) layout.findViewById(R.id.new_user_navi_image_gallery);
            pageIndicator = (NewUserNaviPageIndicatorView)layout.findViewById(R.id.page_indi);
			NewUserNaviAdapter adapter = new NewUserNaviAdapter(context);
			gallery.setAdapter(adapter);
			// Starts the indicator at page 0 with one dot per real page, before any selection
			// event arrives.
			updatePageCount(adapter.getRealCount(),0);
			gallery.setOnItemSelectedListener(new NaviSelectedListener(this,adapter));
			dialog.setContentView(layout);
			// Touching outside the content cancels the dialog.
			dialog.setCanceledOnTouchOutside(true);
			Window window = dialog.getWindow();
			// Zero decor padding together with MATCH_PARENT width and height lets the layout cover
			// the whole window.
			window.getDecorView().setPadding(0, 0, 0, 0);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
			window.setAttributes(lp);
			endImage.setOnClickListener(new NaviEnterListener(this,dialog));
			return dialog;
		}

		/**
		 * Relies on pageIndicator having been set by create(); before that call it is null.
		 */
		public void syncViewLinerLayout(int index) {
			pageIndicator.setCurrentPage(index);
		}

		private void updatePageCount(int count,int current) {
			pageIndicator.setTotalPageNum(count,current);
		}
	}

}
