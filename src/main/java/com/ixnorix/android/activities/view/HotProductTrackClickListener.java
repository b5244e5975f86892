/*
 * Handles a hot-product tap: opens the tapped product's detail page, then records a trajectory and
 * a click_home_hot event carrying its id.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.ixnorix.android.phone.provider.entity.MainData.Products;
import com.ixnorix.android.utils.AppUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renrovel.analytics.GrowingTracker;

import java.util.List;

import org.json.JSONException;

class HotProductTrackClickListener implements View.OnClickListener {

    /**
     * The entry at position is cast from the raw list to Products; sessionPosition selects the
     * section whose banner id is tracked.
     */
    final HotinSessonView.HotSessionAdapter owner;
    final List products;
    final int position;
    final int sessionPosition;

    HotProductTrackClickListener(HotinSessonView.HotSessionAdapter owner, List products, int position, int sessionPosition) {
        this.owner = owner;
        this.products = products;
        this.position = position;
        this.sessionPosition = sessionPosition;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);

        AppUtils.goToProductDetail(owner.this$0.context, ((Products) products.get(position)).getProductId());
		// Tracking runs after navigation, so it cannot stop the detail page from opening.
		GrowingTracker.TrajectoryBuild("首页","首页当季热门",""+owner.this$0.sessions.get(sessionPosition).getBanner().getId());
		// If put throws a JSONException, the stack trace is printed and the event is skipped.
		try {
			GrowingTracker.initUserInfo().put("home_hot_id",((Products) products.get(position)).getProductId());
			GrowingTracker.track("click_home_hot");
		} catch (JSONException e) {
			e.printStackTrace();
		}
    
    }
}
