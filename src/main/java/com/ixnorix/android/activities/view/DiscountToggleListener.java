/*
 * Click handler that shows or hides the discount detail layout in the product base info view and
 * plays a slide-in animation on it.
 */
package com.ixnorix.android.activities.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixnorix.android.phone.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class DiscountToggleListener implements View.OnClickListener {

    final ProductDetailBaseInfoView bodyView;

    DiscountToggleListener(ProductDetailBaseInfoView view) {
        this.bodyView = view;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The toggle happens only when the product has discount details or a privilege list.
        // getDiscount() must return a non-null value or this check throws NullPointerException.
        if (bodyView.productInfo.getDiscount().getDetails() != null || bodyView.productInfo.getPrivilegeList() != null) {
            // Any state other than GONE, including INVISIBLE, counts as shown and is switched to
            // GONE.
            if (bodyView.discountDetailLayout.getVisibility() == View.GONE) {
                bodyView.discountDetailLayout.setVisibility(View.VISIBLE);
            } else {
                bodyView.discountDetailLayout.setVisibility(View.GONE);
            }
        }
        // The animation runs on every click, including when the visibility was left unchanged or
        // was just set to GONE.
        Animation translateAnimation = AnimationUtils.loadAnimation(bodyView.getContext(), R.anim.travel_detail_product_from_down);
        bodyView.discountDetailLayout.startAnimation(translateAnimation);
    }
}
