/*
 * Handles a tap in ViewRight's sort list. Only when a select listener is registered does it read
 * index position from the parallel sortNames, sortTypes and sortOrders, store the name and the
 * type, and pass the order and name on. Without a listener the tap changes nothing.
 */
package com.ixnorix.android.activities.view.expandtabview.view;

import android.view.View;

import com.ixnorix.android.activities.view.expandtabview.adapter.TextChooseAdapter;

class RightItemClickListener implements TextChooseAdapter.OnItemClickListener {
        final ViewRight viewRight;

        RightItemClickListener(ViewRight viewRight) {
            this.viewRight = viewRight;
        }

        @Override
        public void onItemClick(View view, int position) {

            if (viewRight.selectListener != null) {
                viewRight.showText = viewRight.sortNames[position];
                viewRight.currentSortType = viewRight.sortTypes.get(position);
                viewRight.selectListener.getValue(viewRight.sortOrders[position], viewRight.sortNames[position]);
            }

        }
    }
