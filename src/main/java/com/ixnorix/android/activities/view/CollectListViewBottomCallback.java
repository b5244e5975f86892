package com.ixnorix.android.activities.view;

import com.ixnorix.android.activities.BottomViewInterface;
import com.ixnorix.android.phone.R;

/**
 * Keeps the counter text, select-all icon, bottom bar colour and adapter state in step. A
 * statusView status of 0 selects normalAdapter; any other status selects alternateAdapter.
 */
class CollectListViewBottomCallback implements BottomViewInterface {
    final CollectListView collectListView;

    CollectListViewBottomCallback(CollectListView collectListView) {
        this.collectListView = collectListView;
    }

    @Override
    public void onGetAllCount() {
        // selectedCount jumps to totalCount. For example, with 7 items the counter reads "7".
        this.collectListView.countText.setText(this.collectListView.totalCount + "");
        this.collectListView.selectedCount = this.collectListView.totalCount;
        this.collectListView.selectAllIcon.setBackgroundDrawable(this.collectListView.getResources().getDrawable(R.drawable.collect_select));
        if (this.collectListView.statusView.getStatus() == 0) {
            // Selecting all passes false here, while removing all passes true.
            this.collectListView.normalAdapter.setAllconvertViewState(false);
            this.collectListView.normalAdapter.notifyDataSetChanged();
        } else {
            this.collectListView.alternateAdapter.setAllconvertViewState(false);
            this.collectListView.alternateAdapter.notifyDataSetChanged();
        }
        this.collectListView.bottomBar.setBackgroundColor(this.collectListView.getResources().getColor(R.color.red5c06));
        this.collectListView.allSelectedFlag = true;
    }

    @Override
    public void onRemoveAllCount() {
        this.collectListView.countText.setText("0");
        this.collectListView.selectedCount = 0;
        this.collectListView.selectAllIcon.setBackgroundDrawable(this.collectListView.getResources().getDrawable(R.drawable.collect_select_no));
        if (this.collectListView.statusView.getStatus() == 0) {
            this.collectListView.normalAdapter.setAllconvertViewState(true);
            this.collectListView.normalAdapter.notifyDataSetChanged();
        } else {
            this.collectListView.alternateAdapter.setAllconvertViewState(true);
            this.collectListView.alternateAdapter.notifyDataSetChanged();
        }
        this.collectListView.allSelectedFlag = false;
        this.collectListView.bottomBar.setBackgroundColor(this.collectListView.getResources().getColor(R.color.bbbbbb));
    }

    @Override
    public void onCountAdd() {
        // selectedCount is incremented before it is shown. Reaching totalCount, for example 2 to 3
        // of 3, switches to full selection through onGetAllCount.
        this.collectListView.countText.setText((++this.collectListView.selectedCount) + "");
        if (this.collectListView.selectedCount == this.collectListView.totalCount) {
            this.collectListView.isAllSelected = true;
            this.onGetAllCount();
        }
        // The bar turns red5c06 for any count above zero.
        if (this.collectListView.selectedCount > 0) {
            this.collectListView.bottomBar.setBackgroundColor(this.collectListView.getResources().getColor(R.color.red5c06));
        }
    }

    @Override
    public void onCountDelete() {
        // selectedCount is decremented before it is shown. Any removal clears both all-selected
        // flags and resets the icon.
        this.collectListView.countText.setText((--this.collectListView.selectedCount) + "");
        this.collectListView.selectAllIcon.setBackgroundDrawable(this.collectListView.getResources().getDrawable(R.drawable.collect_select_no));
        this.collectListView.allSelectedFlag = false;
        this.collectListView.isAllSelected = false;
        // The bar turns grey only when the count reaches 0.
        if (this.collectListView.selectedCount == 0) {
            this.collectListView.bottomBar.setBackgroundColor(this.collectListView.getResources().getColor(R.color.bbbbbb));
        }
    }

    @Override
    public void onDeleCollect() {
    }
}
