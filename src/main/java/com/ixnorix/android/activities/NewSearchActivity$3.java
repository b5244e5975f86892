/*
 * Handles keyboard actions on the search box; only the search action (IME action id 3) does
 * anything. If isGoDest is false, a normal search runs. Otherwise the latest completion result is
 * checked, and when its type is 2 the first type 1 suggestion opens Main, saves its destination
 * name, posts a city HomeItem on EventBus and finishes the activity.
 */
package com.ixnorix.android.activities;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ixnorix.android.phone.Main;
import com.ixnorix.android.phone.provider.entity.SearchCompletionEntity;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.HomeItem;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

class NewSearchActivity$3 implements TextView.OnEditorActionListener {
    final NewSearchActivity activity;

    NewSearchActivity$3(NewSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == 3) {
            if (!this.activity.isGoDest) {
                this.activity.goSearch();
            } else if (!(this.activity.searchCompletionResult == null || this.activity.searchCompletionResult.getSearchCompletionEntity() == null || this.activity.searchCompletionResult.getSearchCompletionEntity().getType() == null)) {
                SearchCompletionEntity.Lenovo lenovo;
                List<SearchCompletionEntity.Lenovo> lenovoList;
                Intent intent;
                HomeItem myitem;
                if (this.activity.searchCompletionResult.getSearchCompletionEntity().getType().intValue() == 2) {
                    lenovoList = this.activity.searchCompletionResult.getSearchCompletionEntity().getData();
                    // Only the first type 1 suggestion is used; if there is none, nothing happens.
                    for (int i = 0; i < lenovoList.size(); i++) {
                        lenovo = (SearchCompletionEntity.Lenovo) lenovoList.get(i);
                        if (lenovo.getType().intValue() == 1) {
                            intent = new Intent(this.activity, Main.class);
                            this.activity.startActivity(intent);
                            AppPrefs.putString("LOCAL_destSpelling_NAME", lenovo.getDestName());
                            myitem = new HomeItem("city_main", lenovo.getName(), lenovo.getDestName());
                            myitem.setDest(true);
                            EventBus.getDefault().post(myitem);
                            this.activity.finish();
                            return false;
                        }
                    }
                    return false;
                }
            }
        }
        // Every path returns false, leaving the event unconsumed so the editor may still apply its
        // default handling.
        return false;
    }
}
