/*
 * Handles taps on a comment row's action button: it reads the CommentEntity from the button's tag,
 * opens the matching screen, then logs an analytics event. Attribute 400 with open type 1 opens
 * the comment detail page in WebInfoActivity. Attributes 0 and 300 set
 * CommentListActivity.needRefresh and open CommentSubmitActivity for a result. Both launches cast
 * the adapter's context to Activity, so the adapter must be built with an Activity.
 */
package com.ixnorix.android.activities.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixnorix.android.activities.CommentListActivity;
import com.ixnorix.android.activities.CommentSubmitActivity;
import com.ixnorix.android.activities.WebInfoActivity;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.CommentEntity;
import com.ixnorix.android.utils.AppPrefs;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.json.JSONException;
import org.json.JSONObject;

class CommentButtonClickListener implements View.OnClickListener {
  final CommentAdapter2 adapter;

  CommentButtonClickListener(CommentAdapter2 adapter) {
    this.adapter = adapter;
  }

  @Override @Instrumented public void onClick(View v) {
    VdsAgent.onClick(this, v);
    CommentEntity entity = (CommentEntity) v.getTag();
    // Both launches use request code 1, so the result handler cannot tell them apart by code.
    if (entity.getAttribute() == 400 && entity.getOpenType() ==1) {
      Intent intent = new Intent(adapter.context, WebInfoActivity.class);
      intent.putExtra("url", entity.getOpenAddr());
      intent.putExtra("title", adapter.context.getString(R.string.comment_detail_title));
      ((Activity) adapter.context).startActivityForResult(intent, 1);
    }
    if (entity.getAttribute() ==0 || entity.getAttribute() == 300) {
      CommentListActivity.needRefresh = true;
      Intent intent = new Intent(adapter.context, CommentSubmitActivity.class);
      intent.putExtra("CommentEntity", entity);
      ((Activity) adapter.context).startActivityForResult(intent, 1);
    }
    //=====================GrowingIO自定义变量======================
    JSONObject cstm = new JSONObject();
    try {
     cstm.put("push_id",""+ AppPrefs.getPushId());
      if(AppPrefs.getUserInfo() != null){
        cstm.put("user_id",""+ AppPrefs.getUserInfo().getUserId());
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    GrowingIO.getInstance().track("app_my_comment", cstm);
    //=====================GrowingIO自定义变量======================
  }
}
