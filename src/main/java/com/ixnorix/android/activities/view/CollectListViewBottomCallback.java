/*
 * Keeps the bottom bar of a CollectListView in step with item selection: the count label, the
 * select-all icon, the delete button color and the isAll flag. Each change goes to the product
 * adapter when pageStatus is 0 and to the article adapter otherwise, followed by
 * notifyDataSetChanged so the rows redraw. selectedCount is the shared counter: the add and delete
 * callbacks move it by one, and the all and none callbacks reset it.
 */
package com.ixnorix.android.activities.view;

import com.ixnorix.android.activities.BottomViewInterface;
import com.ixnorix.android.phone.R;

class CollectListViewBottomCallback implements BottomViewInterface {
    final CollectListView collectListView;

    CollectListViewBottomCallback(CollectListView collectListView) {
        this.collectListView = collectListView;
    }

    @Override
    public void onGetAllCount() {
        // Select-all sets the count straight to totalCount instead of counting up, and passes
        // false to setAllconvertViewState on the active adapter.
        this.collectListView.selectCountText.setText(this.collectListView.totalCount + "");
        this.collectListView.selectedCount = this.collectListView.totalCount;
        this.collectListView.selectIcon.setBackgroundDrawable(this.collectListView.getResources().getDrawable(R.drawable.collect_select));
        if (this.collectListView.pageStatus.getStatus() == 0) {
            this.collectListView.productAdapter.setAllconvertViewState(false);
            this.collectListView.productAdapter.notifyDataSetChanged();
        } else {
            this.collectListView.articleAdapter.setAllconvertViewState(false);
            this.collectListView.articleAdapter.notifyDataSetChanged();
        }
        this.collectListView.delBtn.setBackgroundColor(this.collectListView.getResources().getColor(R.color.red5c06));
        this.collectListView.isAll = true;
    }

    @Override
    public void onRemoveAllCount() {
        // Clearing resets the count to 0, passes true to the active adapter and greys the delete
        // button.
        this.collectListView.selectCountText.setText("0");
        this.collectListView.selectedCount = 0;
        this.collectListView.selectIcon.setBackgroundDrawable(this.collectListView.getResources().getDrawable(R.drawable.collect_select_no));
        if (this.collectListView.pageStatus.getStatus() == 0) {
            this.collectListView.productAdapter.setAllconvertViewState(true);
            this.collectListView.productAdapter.notifyDataSetChanged();
        } else {
            this.collectListView.articleAdapter.setAllconvertViewState(true);
            this.collectListView.articleAdapter.notifyDataSetChanged();
        }
        this.collectListView.isAll = false;
        this.collectListView.delBtn.setBackgroundColor(this.collectListView.getResources().getColor(R.color.bbbbbb));
    }

    @Override
    public void onCountAdd() {
        // The count is incremented before it is shown. Reaching totalCount, for example 2 of 3
        // becoming 3, hands over to onGetAllCount, which redraws the bar with totalCount.
        this.collectListView.selectCountText.setText((++this.collectListView.selectedCount) + "");
        if (this.collectListView.selectedCount == this.collectListView.totalCount) {
            this.collectListView.isAll = true;
            this.onGetAllCount();
        }
        if (this.collectListView.selectedCount > 0) {
            this.collectListView.delBtn.setBackgroundColor(this.collectListView.getResources().getColor(R.color.red5c06));
        }
    }

    @Override
    public void onCountDelete() {
        // selectedCount is decremented before it is shown. Any removal clears the all-selected
        // flag and resets the icon.
        this.collectListView.selectCountText.setText((--this.collectListView.selectedCount) + "");
        this.collectListView.selectIcon.setBackgroundDrawable(this.collectListView.getResources().getDrawable(R.drawable.collect_select_no));
        this.collectListView.isAll = false;
        // Going from 1 to 0 greys the delete button; any higher count keeps the current color.
        if (this.collectListView.selectedCount == 0) {
            this.collectListView.delBtn.setBackgroundColor(this.collectListView.getResources().getColor(R.color.bbbbbb));
        }
    }

    /**
     * No action is taken for this callback here.
     */
    @Override
    public void onDeleCollect() {
    }
}
