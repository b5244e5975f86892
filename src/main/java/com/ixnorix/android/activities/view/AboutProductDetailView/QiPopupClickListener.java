/*
 * Opens the promotion popup under the price details parent view. Each tap inflates the popup
 * layout, lists the view's quotations with a StringListAdapter, and wires two ways to close it: a
 * tap on the root view and a tap on the dismiss text. The PopupWindow is created only while
 * promotionPopup is null and is reused after that.
 */
package com.ixnorix.android.activities.view.AboutProductDetailView;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnorix.android.activities.view.AboutProductDetailView.PriceDetailsView;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.utils.ScreenAdapter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tp.common.ScreenUtils;

class QiPopupClickListener implements View.OnClickListener {

    final PriceDetailsView priceDetails;

    QiPopupClickListener(PriceDetailsView priceDetails) {
        this.priceDetails = priceDetails;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        View popupView = View.inflate(priceDetails.context, R.layout.product_qi_pop, null);
        ListView listView = (ListView) popupView.findViewById(R.id.qi_list);
        TextView dismiss_tv = (TextView) popupView.findViewById(R.id.dimiss_tv);

        popupView.setOnClickListener(new QiPopupCloseListener(this));
        dismiss_tv.setOnClickListener(new QiDismissListener(this));
        listView.setAdapter(priceDetails.new StringListAdapter(priceDetails.quotations));

        if (priceDetails.promotionPopup == null) {
            // The height is the window height minus headerHeight plus the notch height, for
            // example 2340 - 320 + 90 = 2110 px. The context has to be an Activity for the cast to
            // succeed.
            priceDetails.promotionPopup = new PopupWindow(popupView,
                    ScreenUtils.getWindowWidth(),
                    ScreenUtils.getWindowHeight() - priceDetails.headerHeight + ScreenAdapter.getNotchHight(((Activity) priceDetails.context).getWindow()));
            priceDetails.fitPopupWindowOverStatusBar(true, priceDetails.promotionPopup);
            priceDetails.promotionPopup.setClippingEnabled(false);
        }

        // Animation, focus and outside-touch settings are applied on every tap, so a reused popup
        // gets them too.
        priceDetails.promotionPopup.setAnimationStyle(R.style.Product_Qi_PopupWindowAnimation);
        priceDetails.promotionPopup.setFocusable(true);
        priceDetails.promotionPopup.setOutsideTouchable(true);

        // The isShowing check stops a second tap from showing an already visible popup again.
        if (!priceDetails.promotionPopup.isShowing()) {
            priceDetails.promotionPopup.showAsDropDown(priceDetails.parentView);
            VdsAgent.showAsDropDown(priceDetails.promotionPopup, priceDetails.parentView);
        }
    }
}
