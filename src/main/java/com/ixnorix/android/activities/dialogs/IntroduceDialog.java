/*
 * Shows introduction images in a swipeable gallery inside a dialog that closes on an outside touch
 * or the close image. IntroduceDialogBuilder holds the context, start page and data list; create()
 * feeds the list to an adapter and keeps a page indicator in step through
 * IntroducePageSelectedListener, which calls back into syncViewLinerLayout. create(String) shows
 * images from one url with the indicator hidden and no selection listener. Each create call
 * replaces the builder's view fields, so the indicator follows the most recently created dialog.
 */
package com.ixnorix.android.activities.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.ixnorix.android.activities.view.ItripIntroduceNaviView;
import com.ixnorix.android.activities.view.itripintroducegallery.ItripIntroduceGallery;
import com.ixnorix.android.activities.view.itripintroducegallery.ItripIntroduceImageAdapter;
import com.ixnorix.android.activities.view.itripintroducegallery.ItripIntroducePageIndicatorView;
import com.ixnorix.android.phone.R;

import java.util.List;

public class IntroduceDialog extends Dialog {

    public IntroduceDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class IntroduceDialogBuilder {
        private Context context;
        private View closeImage;
        private ItripIntroduceGallery gallery;
        private ItripIntroducePageIndicatorView pageIndicator;

        /**
         * Package-visible because the selection listener reads its size; must be set before
         * create(), which passes it to the adapter and to updateIndicator.
         */
        List<ItripIntroduceNaviView.ItripIntroduceEntity> dataList;

        /**
         * Gallery position selected when a dialog is created; defaults to the first entry.
         */
        private int currentPage=0;

        public IntroduceDialogBuilder(Context context) {
            this.context = context;
        }

        public IntroduceDialogBuilder setCurrent(int current) {
            this.currentPage = current;
            return this;
        }

        public IntroduceDialogBuilder setDataList(List<ItripIntroduceNaviView.ItripIntroduceEntity> dataList) {
            this.dataList = dataList;
            return this;
        }

        @SuppressLint("InflateParams")
        public IntroduceDialog create() {
            final ItripIntroduceImageAdapter adapter = new ItripIntroduceImageAdapter(dataList, context);

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final IntroduceDialog dialog = new IntroduceDialog(context, R.style.KeFu_Dialog);
            View layout = inflater.inflate(R.layout.itrip_introduce_dialog, null);

            closeImage = layout.findViewById(R.id.close_image);
            gallery = (ItripIntroduceGallery) layout.findViewById(R.id.itrip_introduce_image_gallery);
            pageIndicator = (ItripIntroducePageIndicatorView) layout.findViewById(R.id.page_indi);

            gallery.setAdapter(adapter);
            // Selection and indicator both start at currentPage, so setCurrent(2) on a five-entry
            // list opens the third image with the indicator at page 2 of 5 before any swipe fires
            // the listener.
            gallery.setSelection(currentPage);
            updateIndicator(currentPage);
            gallery.setOnItemSelectedListener(new IntroducePageSelectedListener(this));
            dialog.setContentView(layout);
            dialog.setCanceledOnTouchOutside(true);
            closeImage.setOnClickListener(new IntroduceCloseClickListener(this, dialog));
            return dialog;
        }
        @SuppressLint("InflateParams")
        public IntroduceDialog create(String url){

            ItripIntroduceImageAdapter adapter=new ItripIntroduceImageAdapter(context,url);

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final IntroduceDialog dialog = new IntroduceDialog(context, R.style.KeFu_Dialog);
            View layout = inflater.inflate(R.layout.itrip_introduce_dialog, null);

            closeImage = layout.findViewById(R.id.close_image);
            gallery = (ItripIntroduceGallery) layout.findViewById(R.id.itrip_introduce_image_gallery);
            pageIndicator = (ItripIntroducePageIndicatorView) layout.findViewById(R.id.page_indi);
            // The indicator is hidden and no selection listener is set, so this dialog's gallery
            // never drives syncViewLinerLayout.
            pageIndicator.setVisibility(View.GONE);

            gallery.setAdapter(adapter);
            gallery.setSelection(currentPage);
            dialog.setContentView(layout);
            dialog.setCanceledOnTouchOutside(true);
            closeImage.setOnClickListener(new IntroduceSimpleCloseClickListener(this, dialog));
            return dialog;
        }

        /**
         * Moves the indicator to the given page; the selection listener has already folded the
         * gallery position into range.
         */
        public void syncViewLinerLayout(int current) {
            pageIndicator.setCurrentPage(current);
        }

        /**
         * Sets the indicator's page count from the data list size, so a null list throws here.
         */
        private void updateIndicator(int currentPage) {
            pageIndicator.setTotalPageNum(dataList.size(), currentPage);
        }
    }
}
