/*
 * Click handler for a tag chip in the discover view. The chip's Integer tag is its index into the
 * tag list, and that index becomes the selected tag and sort type before an update runs.
 */
package com.ixnorix.android.activities.view;

import android.view.View;
import android.widget.TextView;

import com.ixnorix.android.phone.provider.entity.DiscoverBannersEntity.Tags;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

class DiscoverTagClickListener implements View.OnClickListener {
    final DiscoverCateView cateView;
    final TextView tagView;
    final List tagList;

    DiscoverTagClickListener(DiscoverCateView view, TextView tv, List tags) {
        this.cateView = view;
        this.tagView = tv;
        this.tagList = tags;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // selectedTag is set before addTagViews rebuilds the chips in informationLayout. sortType
        // then takes the id at that index from the captured tag list, and runAsyncTask reloads
        // with it.
        this.cateView.selectedTag = ((Integer) this.tagView.getTag()).intValue();
        this.cateView.addTagViews(this.cateView.tags, this.cateView.informationLayout);
        this.cateView.sortType = ((Tags) this.tagList.get(this.cateView.selectedTag)).getId();
        this.cateView.runAsyncTask("update");
    }
}
