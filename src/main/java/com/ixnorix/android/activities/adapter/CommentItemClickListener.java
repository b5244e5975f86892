/*
 * Opens a comment's detail page when its row is tapped, using the entity that CommentAdapter
 * stored under commentTagId.
 */
package com.ixnorix.android.activities.adapter;

import android.content.Intent;
import android.view.View;

import com.ixnorix.android.activities.WebInfoActivity;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.ProductDetailCommentEntity;

class CommentItemClickListener implements View.OnClickListener {

    final CommentAdapter adapter;

    CommentItemClickListener(CommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        ProductDetailCommentEntity entity = (ProductDetailCommentEntity) v.getTag(R.id.commentTagId);
        // Only open type 1 opens WebInfoActivity, with the address as "url" and the comment detail
        // title; other types do nothing.
        if (entity.getOpenType() == 1) {
            Intent intent = new Intent(adapter.context, WebInfoActivity.class);
            intent.putExtra("url", entity.getOpenAddr());
            intent.putExtra("title", adapter.context.getString(R.string.comment_detail_title));
            adapter.context.startActivity(intent);
        }
    }

}
