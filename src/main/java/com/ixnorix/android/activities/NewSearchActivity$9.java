/*
 * Click handler for the search action of NewSearchActivity. It first resets every filter, tab,
 * zone and paging field and clears the filter tree, then branches on isGoDest. When isGoDest is
 * false it calls goSearch. When it is true and the last completion result has type 2, it finds the
 * first completion entry of type 1, opens Main, stores that entry's destName under
 * LOCAL_destSpelling_NAME, posts a HomeItem for it on the EventBus and finishes the activity.
 */
package com.ixnorix.android.activities;

import android.content.Intent;
import android.view.View;

import com.ixnorix.android.phone.Main;
import com.ixnorix.android.phone.provider.entity.SearchCompletionEntity;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.HomeItem;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

class NewSearchActivity$9 implements View.OnClickListener {
    final /* synthetic */ NewSearchActivity this$0;

    NewSearchActivity$9(NewSearchActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        this.this$0.closeAllWindows();
        this.this$0.sortId = 0;
        this.this$0.clearAll = true;
        this.this$0.categoryId = "";
        this.this$0.selectTabPostion = 0;
        this.this$0.page = 0;
        if (!(this.this$0.data == null || this.this$0.data.getFilterNode() == null)) {
            this.this$0.clearData(this.this$0.data.getFilterNode());
        }
        this.this$0.destString = "";
        this.this$0.selectedTablId = 0;
        // The old zone position is saved here before selectZonePosion is reset to 0; swapping
        // these two lines would save 0 instead.
        this.this$0.selectBeforPosion = this.this$0.selectZonePosion;
        this.this$0.selectZonePosion = 0;
        this.this$0.beforZoneID = this.this$0.zoneId;
        this.this$0.closeTitle = true;
        this.this$0.tagIds = "";
        if (!this.this$0.isGoDest) {
            this.this$0.goSearch();
        } else if (this.this$0.searchCompletionResult != null && this.this$0.searchCompletionResult.getSearchCompletionEntity() != null && this.this$0.searchCompletionResult.getSearchCompletionEntity().getType() != null && this.this$0.searchCompletionResult.getSearchCompletionEntity().getType().intValue() == 2) {
            List SearchCompletionDatas = this.this$0.searchCompletionResult.getSearchCompletionEntity().getData();
            // Only the first entry of type 1 is used, because the return ends the loop. If no
            // entry has type 1, nothing more happens.
            for (int i = 0; i < SearchCompletionDatas.size(); i++) {
                if (((SearchCompletionEntity.Lenovo) SearchCompletionDatas.get(i)).getType().intValue() == 1) {
                    Intent intent = new Intent(this.this$0, Main.class);
                    this.this$0.startActivity(intent);
                    AppPrefs.putString("LOCAL_destSpelling_NAME", ((SearchCompletionEntity.Lenovo) SearchCompletionDatas.get(i)).getDestName());
                    HomeItem item = new HomeItem("city_main", ((SearchCompletionEntity.Lenovo) SearchCompletionDatas.get(i)).getName(), ((SearchCompletionEntity.Lenovo) SearchCompletionDatas.get(i)).getDestName());
                    item.setDest(true);
                    // The posted HomeItem carries the entry's name and destName and is marked with
                    // setDest(true).
                    EventBus.getDefault().post(item);
                    this.this$0.finish();
                    return;
                }
            }
        }
    }
}
