/*
 * Watches the search box text and drives the suggestion flow. While isGoComplite is set, each edit
 * cancels any started completion task. It then either resets the activity's search and filter
 * state when the box becomes empty, or starts a new completion lookup for the typed text.
 * afterTextChanged copies the text into keyWord and searchKey on every edit, whatever the flag
 * says.
 */
package com.ixnorix.android.activities;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.utils.IxnorixAsyncTask;

import datetime.StringHelper.StringUtils;

class NewSearchActivity$1 implements TextWatcher {
    final NewSearchActivity activity;

    NewSearchActivity$1(NewSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (this.activity.isGoComplite) {
            // A task still PENDING has not started, so it is left alone; a started or finished
            // task is cancelled and the loading indicator hidden, and a null task skips this.
            if (!(this.activity.searchCompletionTask == null || this.activity.searchCompletionTask.getStatus() == IxnorixAsyncTask.Status.PENDING)) {
                this.activity.searchCompletionTask.cancel(true);
                this.activity.hideLoading();
            }
            // Empty text removes the clear icon, closes popups and returns the activity to its
            // initial state with page, sort, category and tags reset; 0 passed to setVisibility is
            // VISIBLE.
            if (StringUtils.isEmpty(s.toString())) {
                this.activity.clear_edit.setImageDrawable(null);
                this.activity.closeAllWindows();
                this.activity.destString = "";
                this.activity.sortId = 0;
                this.activity.clearAll = true;
                this.activity.categoryId = "";
                this.activity.page = 0;
                if (!StringUtils.isEmpty(s.toString()) && this.activity.data != null && this.activity.data.getFilterNode() != null) {
                    this.activity.clearData(this.activity.data.getFilterNode());
                }
                this.activity.selectBeforPosion = this.activity.selectZonePosion;
                this.activity.beforZoneID = this.activity.zoneId;
                this.activity.closeTitle = true;
                this.activity.tagIds = "";
                this.activity.list_scrollview.setVisibility(0);
                this.activity.isInitialState = true;
                return;
            }
            // Non-empty text shows the delete icon so the box can be cleared.
            this.activity.clear_edit.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.del_icon));
            this.activity.isClearEdit = true;
            // Lookups run only for up to 20 characters: a 21-character entry still cancels the old
            // task above but starts no new one.
            if (s.length() <= 20) {
                this.activity.searchCompletionTask = this.activity.new SearchCompletionTask();
                this.activity.searchCompletionTask.execute(new String[]{s.toString()});
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Runs on every edit, even when isGoComplite is false, so keyWord always mirrors the box.
        this.activity.keyWord = editable.toString();
        this.activity.searchKey = editable.toString();
    }
}
