/*
 * Shows product comments in a list and lets the user praise one. getView binds each
 * CommentViewHolder from a ProductDetailCommentEntity and tags views with that entity, so
 * CommentItemClickListener and PraiseClickListener can read it on a tap. A praise tap runs
 * PraiseTask, which sends the request off the main thread. It then updates the entity's likes and
 * checked state, and updates the checkbox if it still shows the same comment.
 */
package com.ixnorix.android.activities.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnorix.android.image.ImageUtil;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.ApiDataProvider;
import com.ixnorix.android.phone.provider.entity.ProductDetailCommentEntity;
import com.ixnorix.android.phone.provider.result.DataResult;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.AppUtils;

import java.util.List;

public class CommentAdapter extends BaseAdapter {
    /**
     * Holds the very list passed to the constructor, so addAll also grows the caller's list.
     */
    private List<ProductDetailCommentEntity> comments;
    Context context;

    public CommentAdapter(Context context, List<ProductDetailCommentEntity> data) {
        this.comments = data;
        this.context = context;
    }

    @Override
    public boolean isEmpty() {
        return getRealCount() == 0;
    }

    public int getRealCount() {
        return comments != null ? comments.size() : 0;
    }

    @Override
    public int getCount() {
        return getRealCount();
    }

    @Override
    public Object getItem(int position) {
        return getRealCount() > 0 ? comments.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A holder is built only for a new row and kept in the view's tag; recycled rows skip this
        // block.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.product_detail_comment_item, null);
            CommentViewHolder holder = new CommentViewHolder();
            holder.touristName = (TextView) convertView.findViewById(R.id.product_detail_comment_tourist_name_view);
            holder.dateView = (TextView) convertView.findViewById(R.id.product_detail_comment_date_view);
            holder.titleView = (TextView) convertView.findViewById(R.id.product_detail_comment_title_view);
            holder.praiseBox = (CheckBox) convertView.findViewById(R.id.product_detail_comment_praise_view);
            holder.imageGrid = (GridView) convertView.findViewById(R.id.product_detail_comment_image_grid_view);
            holder.gradeView = (TextView) convertView.findViewById(R.id.product_detail_comment_grade_view);
            holder.headIcon = (ImageView) convertView.findViewById(R.id.review_head_icon);
            holder.rewardView = (TextView) convertView.findViewById(R.id.review_reward_tv);
            holder.contentView = (TextView) convertView.findViewById(R.id.product_detail_comment_content_view);
            convertView.setTag(holder);
        }

        // Every field is set on each call because a recycled row still holds the previous
        // comment's values.
        CommentViewHolder holder = (CommentViewHolder) convertView.getTag();
        ProductDetailCommentEntity entity = comments.get(position);
        holder.dateView.setText(context.getString(R.string.product_detail_comment_date, entity.getCheckInTime()));
        holder.touristName.setText(entity.getTouristName());
        holder.titleView.setText(entity.getTitle());
        holder.contentView.setText(entity.getContent());
        holder.praiseBox.setText(String.valueOf(entity.getLikes()));
        // The grade is passed as text, so grade 4 passes "4" and shows as "4/5".
        holder.gradeView.setText(buildReviewScore(context, String.valueOf(entity.getGrade())));
        holder.rewardView.setText(" " + entity.getSymbol() + " " +entity.getReward());
        // The grid shows only when the comment has images, with a new CommentImageAdapter on each
        // bind.
        if (entity.getImages().length > 0) {
            holder.imageGrid.setVisibility(View.VISIBLE);
            holder.imageGrid.setAdapter(new CommentImageAdapter(context, entity.getImages()));
        } else {
            holder.imageGrid.setVisibility(View.GONE);
        }
        ImageUtil.setDrawable(holder.headIcon, entity.getHeadIcon());

        // The row keeps the entity under commentTagId, and the checkbox keeps it as its plain tag;
        // PraiseTask later compares that plain tag to see whether the box still belongs to this
        // comment.
        convertView.setTag(R.id.commentTagId, entity);
        convertView.setOnClickListener(new CommentItemClickListener(this));
        holder.praiseBox.setTag(entity);
        holder.praiseBox.setChecked(entity.isChecked());
        holder.praiseBox.setOnClickListener(new PraiseClickListener(this, holder, entity));
        return convertView;
    }

    public void addAll(List<ProductDetailCommentEntity> data) {
        comments.addAll(data);
    }

    public static class CommentViewHolder {
        TextView touristName;
        TextView dateView;
        TextView titleView;
        CheckBox praiseBox;
        TextView gradeView;
        GridView imageGrid;
        TextView rewardView;
        ImageView headIcon;
        TextView contentView;
    }

    /**
     * Appends "/5" to the value, formats it into the review score string, highlights it in #1295fe
     * and parses the result as HTML.
     */
    private Spanned buildReviewScore(Context context, String value) {
        Resources res = context.getResources();
        value = value + "/5";
        String format = res.getString(R.string.product_review_score, value);
        return Html.fromHtml(AppUtils.replceHighLight(format, "#1295fe"));
    }

    /**
     * Sends one praise request for a comment; setComment and setButtonView must be called before
     * execute, since both the background step and the result step read those fields.
     */
    public class PraiseTask extends IxnorixAsyncTask {

        private ProductDetailCommentEntity comment;
        private CompoundButton button;
        private DataResult result;

        @Override
        protected Object doInBackground(Object[] params) {
            // Runs off the main thread; the params are passed on, but requestPraise uses only the
            // stored comment's review id.
            return requestPraise((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onPraiseResult((Boolean) result);
        }

        public void setComment(ProductDetailCommentEntity comment) {
            this.comment = comment;
        }

        public void setButtonView(CompoundButton button) {
            this.button = button;
        }

        /**
         * Keeps the DataResult in a field so onPraiseResult can show its error message.
         */
        protected Boolean requestPraise(String... params) {
            ApiDataProvider provider = new ApiDataProvider();
            result = provider.praiseComment(context, comment.getReviewId());
            return result.isSuccess();
        }

        protected void onPraiseResult(Boolean success) {
            // On failure the comment is unmarked; only if the checkbox's tag still has the same
            // review id is the box unchecked and its count redrawn, so a recycled row now showing
            // another comment is left alone.
            if (!success) {
                Toast.makeText(context, result.getErrorMsg(), Toast.LENGTH_SHORT).show();
                comment.setChecked(false);
                ProductDetailCommentEntity tag = (ProductDetailCommentEntity) button.getTag();
                if (comment.getReviewId() == tag.getReviewId()) {
                    button.setChecked(false);
                    button.setText(String.valueOf(comment.getLikes()));
                }
            } else {
                // On success likes rise by one (7 becomes 8), the comment is marked praised, the
                // box is updated under the same review id check, and the list is refreshed.
                comment.setLikes(comment.getLikes() + 1);
                comment.setChecked(true);
                ProductDetailCommentEntity tag = (ProductDetailCommentEntity) button.getTag();
                if (comment.getReviewId() == tag.getReviewId()) {
                    button.setChecked(true);
                    button.setText(String.valueOf(comment.getLikes()));
                }
                notifyDataSetChanged();
            }
            // The base post-execute step runs after both outcomes.
            super.onPostExecute(success);
        }
    }
}
