/*
 * A builder makes dialogs that hold an image gallery and a close button and that also close on an
 * outside tap. create() builds the gallery from the data list and keeps a page indicator in step
 * with the selected item. create(url) builds the gallery from a single URL, hides the indicator
 * and attaches no selection listener. The builder keeps references to the views from its most
 * recent create call, so syncViewLinerLayout acts on the last dialog built. setCurrent, and
 * setDataList for create(), have to be called before create.
 */
package com.ixnorix.android.activities.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.ixnorix.android.activities.view.ItripIntroduceNaviView;
import com.ixnorix.android.activities.view.itripintroducegallery.ItripIntroduceGallery;
import com.ixnorix.android.activities.view.itripintroducegallery.ItripIntroduceGalleryAdapter;
import com.ixnorix.android.activities.view.itripintroducegallery.ItripIntroducePageIndicatorView;
import com.ixnorix.android.phone.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class ItripIntroduceDialog extends Dialog {
	public ItripIntroduceDialog(Context context, int theme) {
		super(context, theme);

	}


	public static class Builder {
		private Context context;
		/**
		 * These view fields are overwritten on each create call and point into the last layout
		 * inflated.
		 */
		private View closeView;
		private ItripIntroduceGallery gallery;
		private ItripIntroducePageIndicatorView pageIndicatorView;


		private List<ItripIntroduceNaviView.ItripIntroduceEntity> dataList;
		/**
		 * The gallery item to select first, and for create() also the initial indicator page. The
		 * default is 0.
		 */
		private int position = 0;

		public Builder setCurrent(int position) {
			this.position = position;
			return this;
		}

		public Builder setDataList(
				List<ItripIntroduceNaviView.ItripIntroduceEntity> dataList) {
			this.dataList = dataList;
			return this;
		}

		public Builder(Context context) {
			this.context = context;
		}

		@SuppressLint("InflateParams")
		public ItripIntroduceDialog create() {
			ItripIntroduceGalleryAdapter adapter = new ItripIntroduceGalleryAdapter(
					dataList, context);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final ItripIntroduceDialog dialog = new ItripIntroduceDialog(context,
					R.style.KeFu_Dialog);
			View layout = inflater.inflate(R.layout.itrip_introduce_dialog, null);
			closeView = layout.findViewById(R.id.close_image);
			gallery = (ItripIntroduceGallery) layout.findViewById(R.id.itrip_introduce_image_gallery);
			pageIndicatorView = (ItripIntroducePageIndicatorView) layout.findViewById(R.id.page_indi);
			gallery.setAdapter(adapter);
			// The initial selection and the indicator both use the same position, so they agree
			// before any scrolling.
			gallery.setSelection(position);
			initLinerLayout(position);
			gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				@Instrumented
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					VdsAgent.onItemSelected(this, parent, view, position, id);
					// Gallery positions are reduced modulo the list size to get the page. For
					// example, with 3 items, position 7 shows page 1. The list must be non-empty,
					// because a size of 0 makes the modulo throw.
					syncViewLinerLayout(position%dataList.size());
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			dialog.setContentView(layout);
			// A tap outside the dialog closes it, as the close button does.
			dialog.setCanceledOnTouchOutside(true);
			closeView.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					dialog.dismiss();
				}
			});
			return dialog;
		}

		@SuppressLint("InflateParams")
		public ItripIntroduceDialog create(String url) {
			ItripIntroduceGalleryAdapter adapter = new ItripIntroduceGalleryAdapter(
					context,url);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final ItripIntroduceDialog dialog = new ItripIntroduceDialog(context,
					R.style.KeFu_Dialog);
			View layout = inflater.inflate(R.layout.itrip_introduce_dialog, null);
			closeView = layout.findViewById(R.id.close_image);
			gallery = (ItripIntroduceGallery) layout.findViewById(R.id.itrip_introduce_image_gallery);
			pageIndicatorView = (ItripIntroducePageIndicatorView) layout.findViewById(R.id.page_indi);
			// The indicator is hidden because this gallery is not tied to dataList, which
			// initLinerLayout reads for the page count.
			pageIndicatorView.setVisibility(View.GONE);
			gallery.setAdapter(adapter);
			// The position from setCurrent is still applied to this single-URL gallery.
			gallery.setSelection(position);
			dialog.setContentView(layout);
			dialog.setCanceledOnTouchOutside(true);
			closeView.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					dialog.dismiss();
				}
			});
			return dialog;
		}

		/**
		 * Acts on the indicator from the most recent create call. The index is expected to be a
		 * page number, not a raw gallery position.
		 */
		public void syncViewLinerLayout(int child) {
			pageIndicatorView.setCurrentPage(child);
		}

		/**
		 * The page count is dataList's size and the current page is the given position. For
		 * example, 4 items and position 2 highlight the third of four dots.
		 */
		private void initLinerLayout(int postion) {
			pageIndicatorView.setTotalPageNum(dataList.size(), postion);
		}
	}
}
