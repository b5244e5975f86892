/*
 * Handles a tap on one tile of the ImagePickerAdapter grid, using the position captured when the
 * tile was bound. A photo tile is removed at once and the grid is redrawn. The last tile is the
 * add tile, and tapping it either shows the nine-photo limit tip or opens a dialog whose choices
 * go to PhotoPickClickListener. With three photos, getRealCount is 4, so positions 0 to 2 are
 * photos and position 3 is the add tile.
 */
package com.ixnorix.android.activities.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.utils.DialogUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class ImageDeleteClickListener implements View.OnClickListener {
  final ImagePickerAdapter adapter;
  final int position;

  ImageDeleteClickListener(ImagePickerAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override @Instrumented public void onClick(View v) {
    VdsAgent.onClick(this, v);
    if (position < adapter.getRealCount() - 1) {
      adapter.imagePaths.remove(position);
      adapter.notifyDataSetChanged();
    } else if (position == adapter.getRealCount() - 1) {
      if (adapter.imagePaths.size() == 9) {
        DialogUtils.showTipDialog(v.getContext(), R.string.pic_max_toast);
      } else {
        AlertDialog.Builder builder =
            new AlertDialog.Builder(adapter.context).setTitle(R.string.select_photo_title)
                .setItems(R.array.select_photo_operations, new PhotoPickClickListener(this));
        AlertDialog dialog = builder.show();
        VdsAgent.showAlertDialogBuilder(builder, dialog);

      }
    }
  }
}
