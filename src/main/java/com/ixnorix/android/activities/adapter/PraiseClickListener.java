/*
 * Handles taps on a comment's praise checkbox: an already praised comment stays checked, and
 * otherwise a PraiseTask is started for it.
 */
package com.ixnorix.android.activities.adapter;

import android.view.View;

import com.ixnorix.android.phone.provider.entity.ProductDetailCommentEntity;

class PraiseClickListener implements View.OnClickListener {

    final CommentAdapter adapter;
    final ProductDetailCommentEntity comment;
    final CommentAdapter.CommentViewHolder holder;

    PraiseClickListener(CommentAdapter adapter, CommentAdapter.CommentViewHolder holder, ProductDetailCommentEntity comment) {
        this.adapter = adapter;
        this.holder = holder;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        ProductDetailCommentEntity paramComment = (ProductDetailCommentEntity) v.getTag();

        // The tap has already toggled the box, so a praised comment is set back to checked.
        if (paramComment.isChecked()) {
            holder.praiseBox.setChecked(true);
        } else {
            final CommentAdapter.PraiseTask task = adapter.new PraiseTask();
            // The comment is marked praised at once, so a second tap before the reply takes the
            // first branch; the box stays unchecked until PraiseTask sets it on success.
            paramComment.setChecked(true);
            task.setComment(comment);
            task.setButtonView(holder.praiseBox);
            holder.praiseBox.setChecked(false);
            task.execute(new String[]{""});
        }
    }

}
