/*
 * Handles taps on the rows of the collected-news list in CollectListView. A plain row tap opens
 * the article's URL. A tap on the delete button records that item's id on the list view, calls
 * removeProduct and springs the row closed.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.utils.AppUtils;

class DeleteNewsItemListener implements com.midenix.library.OnSlideItemClickListener {
    final CollectListView listView;

    DeleteNewsItemListener(CollectListView listView) {
        this.listView = listView;
    }

    @Override
    public void onItemClick(com.midenix.library.SlideItem slItem, View v, int position) {
        // Rows open their link only while the articles are not being edited. Here position
        // indexes the adapter's data list.
        if (!listView.editingArticles) {
            AppUtils.goToWebUrl(listView.context, listView.articleAdapter
                    .getDataList().get(position).getUrl());
        }
    }

    @Override
    public void onClick(com.midenix.library.SlideItem slItem, View v, int position) {
        if (v.getId() == R.id.btn_del) {
            // Here position indexes newsList, not the adapter list used in onItemClick;
            // concatenating with "" turns the numeric id into the string field.
            listView.productId = "" + listView.newsList.get(position).getId();
            listView.removeProduct();

            // The row closes only after removeProduct has been called.
            slItem.close();// 弹回
        }
    }
}
