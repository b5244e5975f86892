/*
 * Handles a tap on a row of the saved-products list held by ProductCollectAdapter. In edit mode
 * the tap flips that row's selected flag in the adapter's shared collectStates list and passes the
 * new value to notifyCollectChanged. Otherwise it opens the product's detail page and sends a
 * click event to GrowingTracker.
 */
package com.ixnorix.android.activities.adapter;

import android.view.View;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.ProductEntity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixnorix.android.utils.AppUtils;
import com.renrovel.analytics.GrowingTracker;

class CollectionItemClickListener implements View.OnClickListener {
    final ProductCollectAdapter adapter;
    final ProductCollectAdapter.CollectViewHolder holder;
    final int position;
    final ProductEntity product;

    CollectionItemClickListener(ProductCollectAdapter adapter, ProductCollectAdapter.CollectViewHolder holder, int position, ProductEntity product) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.product = product;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (adapter.editStatus) {
            adapter.currentHolder = holder;
            adapter.currentPos = position;
            // currentHolder and currentPos are stored on the adapter before the flip, so the
            // adapter has the row and holder touched last. Negating the flag means two taps
            // restore it.
            adapter.collectStates.set(adapter.currentPos, !adapter.collectStates.get(adapter.currentPos));
            adapter.notifyCollectChanged(adapter.collectStates.get(adapter.currentPos));


        } else {
            // The id comes from a view tag set when the row was bound, not from the product field.
            // The cast unboxes it, so the row needs that tag.
            int id = (int) v.getTag(R.id.productId);
            // Type 500 products open through AppUtils.goToProductDetail, and only when the id is
            // non-zero. Every other type goes through the adapter's openProductDetail with
            // whatever id is tagged.
            if(product.getProductType() == 500){
                if (id != 0) {
                    AppUtils.goToProductDetail(adapter.context, id);
                }
            }else {
                adapter.openProductDetail(id);
            }
            // Tracking runs after both branches, even when a type 500 row with id 0 opened
            // nothing.
            GrowingTracker.TrajectoryBuild("个人中心","我的收藏",""+id);
            GrowingTracker.initUserInfo();
            GrowingTracker.track("click_my_collection");

        }
    }
}
