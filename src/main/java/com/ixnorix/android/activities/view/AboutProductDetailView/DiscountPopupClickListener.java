/*
 * Opens the discount popup below the price details parent view. Each tap inflates the popup layout
 * and fills its list with a DiscountAdapter over the view's discounts and label. The PopupWindow
 * itself is built only while discountPopup is null and is reused on later taps. A tap on the
 * popup's root view closes it through DiscountPopupCloseListener.
 */
package com.ixnorix.android.activities.view.AboutProductDetailView;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixnorix.android.activities.adapter.DiscountAdapter;
import com.ixnorix.android.activities.view.AboutProductDetailView.PriceDetailsView;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.utils.ScreenAdapter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tp.common.ScreenUtils;

class DiscountPopupClickListener implements View.OnClickListener {

    final PriceDetailsView priceDetails;

    DiscountPopupClickListener(PriceDetailsView priceDetails) {
        this.priceDetails = priceDetails;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        View popupView = View.inflate(priceDetails.context, R.layout.product_discont_pop, null);
        ListView listView = (ListView) popupView.findViewById(R.id.discount_list);
        listView.setAdapter(new DiscountAdapter(priceDetails.context, priceDetails.discounts, priceDetails.label));

        popupView.setOnClickListener(new DiscountPopupCloseListener(this));
        if (priceDetails.discountPopup == null) {
            // The height is the window height minus headerHeight plus the notch height, for
            // example 1920 - 300 + 80 = 1700 px. The context must be an Activity, or the cast
            // throws ClassCastException.
            priceDetails.discountPopup = new PopupWindow(popupView,
                    ScreenUtils.getWindowWidth(),
                    ScreenUtils.getWindowHeight() - priceDetails.headerHeight + ScreenAdapter.getNotchHight(((Activity) priceDetails.context).getWindow()));

            priceDetails.discountPopup.setClippingEnabled(false);
            // setAttachedInDecor exists only from API 22, so older devices skip the call.
            if (Build.VERSION.SDK_INT >= 22) {
                priceDetails.discountPopup.setAttachedInDecor(false);
            }
            priceDetails.fitPopupWindowOverStatusBar(true, priceDetails.discountPopup);
        }
        // Animation, focus and outside-touch settings are applied on every tap, so they also hold
        // for a reused popup.
        priceDetails.discountPopup.setAnimationStyle(R.style.Product_Discount_PopupWindowAnimation);
        priceDetails.discountPopup.setFocusable(true);
        priceDetails.discountPopup.setOutsideTouchable(true);
        priceDetails.discountPopup.showAsDropDown(priceDetails.parentView);
        VdsAgent.showAsDropDown(priceDetails.discountPopup, priceDetails.parentView);
    }


}
