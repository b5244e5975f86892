/*
 * Opens FullScreenActivity when a gallery item is clicked. It sends every URL of the product's
 * picture list as the "pics" extra and the folded index of the tapped picture as "position".
 */
package com.ixnorix.android.activities.view.detailgallery;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixnorix.android.activities.FullScreenActivity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final DetailGalleryView owner;

    ItemClickListener(DetailGalleryView owner) {
        this.owner = owner;
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // Guards the modulo below against an empty list.
        if (owner.picList.size() > 0) {
            // Folds the gallery's virtual position back into the list, for example 1073741821 % 4
            // = 1.
            int index = position % owner.picList.size();
            String url = owner.picList.get(index);
            if (url != null) {
                final Intent intent = new Intent(owner.context, FullScreenActivity.class);
                // The array is copied from productInfo's list, not picList, so the index only
                // matches when both lists hold the same order.
                String pics[] = new String[owner.productInfo.getPicList().size()];
                for (int i = 0; i < owner.productInfo.getPicList().size(); i++) {
                    pics[i] = owner.productInfo.getPicList().get(i);
                }
                intent.putExtra("pics", pics);
                intent.putExtra("position", index);
                owner.context.startActivity(intent);
            }
        }
    }
}
