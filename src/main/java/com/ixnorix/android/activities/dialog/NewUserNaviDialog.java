/*
 * Builds a full-screen paging guide dialog. The Builder inflates new_user_navi_dialog, attaches a
 * NewUserNaviGalleryAdapter to the gallery and keeps the page indicator in step with the selected
 * item. The end image appears on the last real page and dismisses the dialog when tapped, and a
 * touch outside also closes it. The Builder keeps the views it finds, so syncViewLinerLayout works
 * only after create has run.
 */
package com.ixnorix.android.activities.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.ixnorix.android.activities.view.newusernavi.NewUserNaviGallery;
import com.ixnorix.android.activities.view.newusernavi.NewUserNaviGalleryAdapter;
import com.ixnorix.android.activities.view.newusernavi.NewUserNaviPageIndicatorView;
import com.ixnorix.android.phone.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class NewUserNaviDialog extends Dialog {

	public NewUserNaviDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {

		private Context context;
		private NewUserNaviGallery gallery;
		private NewUserNaviPageIndicatorView pageIndicatorView;
		private View endImage;

		public Builder(Context context) {
			this.context = context;
		}

		@SuppressLint("InflateParams")
		public NewUserNaviDialog create() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final NewUserNaviDialog dialog = new NewUserNaviDialog(context, R.style.KeFu_Dialog);
			final View layout = inflater.inflate(R.layout.new_user_navi_dialog, null);
			endImage = layout.findViewById(R.id.end_image);
			gallery = (NewUserNaviGallery) layout.findViewById(R.id.new_user_navi_image_gallery);
			pageIndicatorView = (NewUserNaviPageIndicatorView) layout.findViewById(R.id.page_indi);
			final NewUserNaviGalleryAdapter adapter = new NewUserNaviGalleryAdapter(context);
			gallery.setAdapter(adapter);
			// The indicator is sized from adapter.getRealCount and starts on page 0.
			initLinerLayout(adapter.getRealCount(), 0);
			gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				@Instrumented
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					VdsAgent.onItemSelected(this, parent, view, position, id);
					// The position is reduced modulo the real count, so with 4 real pages,
					// position 9 lights indicator 1. The end-image test below uses the raw
					// position, so it matches position 3 but not position 7. A real count of zero
					// throws ArithmeticException here.
					syncViewLinerLayout(position % adapter.getRealCount());
					if (position == adapter.getRealCount() - 1) {
						endImage.setVisibility(View.VISIBLE);
					} else {
						endImage.setVisibility(View.GONE);
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			dialog.setContentView(layout);
			dialog.setCanceledOnTouchOutside(true);
			Window window = dialog.getWindow();
			// Clearing the decor padding and setting both window dimensions to FILL_PARENT lets
			// the layout cover the whole screen.
			window.getDecorView().setPadding(0, 0, 0, 0);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = WindowManager.LayoutParams.FILL_PARENT;
			lp.height = WindowManager.LayoutParams.FILL_PARENT;
			window.setAttributes(lp);

			endImage.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					dialog.dismiss();
				}
			});

			return dialog;
		}

		public void syncViewLinerLayout(int currentIndex) {
			pageIndicatorView.setCurrentPage(currentIndex);
		}

		private void initLinerLayout(int pageNum, int currentIndex) {
			pageIndicatorView.setTotalPageNum(pageNum, currentIndex);
		}

	}
}
