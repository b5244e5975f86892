/*
 * Binds a list of review entities to rows that show the reviewer, the date, the title, the text,
 * the like count, the score, the reward and an optional image grid. Each row keeps a ViewHolder as
 * its default tag and the bound entity under commentTagId, so click handlers read the entity bound
 * at click time. Tapping a row opens WebInfoActivity when the open type is 1. Tapping the like
 * checkbox on a review that is not yet liked marks the entity liked and runs PraiseTask in the
 * background. The task's onPostExecute then either raises the like count or undoes the liked flag
 * and shows the error, and it updates the checkbox only if that checkbox still shows the same
 * review.
 */
package com.ixnorix.android.activities.adapter;

import android.content.Context;
import android.content.Intent;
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

import com.ixnorix.android.activities.WebInfoActivity;
import com.ixnorix.android.image.ImageUtil;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.ProductProvider;
import com.ixnorix.android.phone.provider.entity.ProductDetailCommentEntity;
import com.ixnorix.android.phone.provider.result.DataResult;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.AppUtils;

import java.util.List;

public class ProdectDetailCommentAdapter extends BaseAdapter {

    /**
     * The list is held by reference, so addAll, setChecked and setLikes change the caller's list;
     * a null list counts as zero rows.
     */
    private List<ProductDetailCommentEntity> mDataList;
    private Context mContext;

    public ProdectDetailCommentAdapter(Context context, List<ProductDetailCommentEntity> datas) {
        this.mDataList = datas;
        this.mContext = context;
    }

    @Override
    public boolean isEmpty() {
        // Goes through getRealCount, so a null list reads as empty.
        return getRealCount() == 0;
    }

    public int getRealCount() {
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public int getCount() {
        return getRealCount();
    }

    @Override
    public Object getItem(int position) {
        // Returns null only for an empty or null list; otherwise it indexes the list directly.
        return getRealCount() > 0 ? mDataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change when rows are inserted.
        return position;
    }

    @Override
    public View getView(final int position,  View convertview, ViewGroup parent) {
        View convertView = convertview;
        // Inflates and looks up children only when there is no recycled row; later binds read the
        // holder from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.product_detail_comment_item,
                    null);
            ViewHolder holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.product_detail_comment_tourist_name_view);
            holder.dateView = (TextView) convertView.findViewById(R.id.product_detail_comment_date_view);
            holder.titleView = (TextView) convertView.findViewById(R.id.product_detail_comment_title_view);
            holder.praiseView = (CheckBox) convertView.findViewById(R.id.product_detail_comment_praise_view);
            holder.imageGridView = (GridView) convertView.findViewById(R.id.product_detail_comment_image_grid_view);
            holder.gradeView = (TextView) convertView.findViewById(R.id.product_detail_comment_grade_view);
            holder.headIcon = (ImageView) convertView.findViewById(R.id.review_head_icon);
            holder.rewardView = (TextView) convertView.findViewById(R.id.review_reward_tv);
            holder.contentView = (TextView) convertView.findViewById(R.id.product_detail_comment_content_view);
            convertView.setTag(holder);
        }
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        final ProductDetailCommentEntity comment = mDataList.get(position);
        holder.dateView.setText(mContext.getString(R.string.product_detail_comment_date,
                comment.getCheckInTime()));
        holder.nameView.setText(comment.getTouristName());
        holder.titleView.setText(comment.getTitle());
        holder.contentView.setText(comment.getContent());
        holder.praiseView.setText(String.valueOf(comment.getLikes()));
        // The grade becomes the "score/5" text, so grade 4 shows "4/5" inside the score string.
        holder.gradeView.setText(getReviewScoreString(mContext, String.valueOf(comment.getGrade())));
        // The text has a leading space and single spaces, so symbol "$" and reward 10 give " $
        // 10".
        holder.rewardView.setText(" " + comment.getSymbol() + " " + comment.getReward());
        // A new image adapter is made on each bind; rows without images hide the grid so a
        // recycled row never shows the previous review's images.
        if (comment.getImages().length > 0) {
            holder.imageGridView.setVisibility(View.VISIBLE);
            holder.imageGridView.setAdapter(new ProductDetailCommentImageAdapter(mContext, comment.getImages()));

        } else {
        	holder.imageGridView.setVisibility(View.GONE);
        }
        ImageUtil.setDrawable(holder.headIcon, comment.getHeadIcon());
        // The entity goes under its own key because the default tag already holds the ViewHolder.
        convertView.setTag(R.id.commentTagId, comment);
        convertView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                ProductDetailCommentEntity c = (ProductDetailCommentEntity) v.getTag(R.id.commentTagId);
                // Only open type 1 navigates; any other value makes the tap do nothing.
                if (c.getOpenType() == 1) {
                    Intent intent = new Intent(mContext, WebInfoActivity.class);
                    intent.putExtra("url", c.getOpenAddr());
                    intent.putExtra("title", mContext.getString(R.string.comment_detail_title));
                    mContext.startActivity(intent);
                }
            }
        });
        // The checkbox tag lets PraiseTask tell whether the checkbox has been rebound to another
        // review by the time the result arrives.
        holder.praiseView.setTag(comment);
        // Restores the checked state from the entity so a recycled checkbox does not keep the
        // previous row's state.
        holder.praiseView.setChecked(comment.isChecked());
        holder.praiseView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                ProductDetailCommentEntity c = (ProductDetailCommentEntity) v.getTag();
                // A click toggles the checkbox, so a review that is already liked is checked again
                // and no second request is sent.
                if (c.isChecked()) {
                    holder.praiseView.setChecked(true);
                } else {
                    PraiseTask praiseTask = new PraiseTask();
                    // The entity is flagged before the request so that taps while the request is
                    // pending take the first branch, but the box stays unchecked until
                    // onPostExecute confirms.
                    c.setChecked(true);
                    praiseTask.setComment(comment);
                    praiseTask.setButtonView(holder.praiseView);
                    holder.praiseView.setChecked(false);
                    praiseTask.execute("");
                }
            }
        });
        return convertView;
    }

    public static class ViewHolder {
        TextView dateView;
        TextView nameView;
        TextView titleView;
        TextView contentView;
        CheckBox praiseView;
        GridView imageGridView;
        TextView gradeView;
        ImageView headIcon;
        TextView rewardView;
    }

    public void addAll(List<ProductDetailCommentEntity> loadDatas) {
        mDataList.addAll(loadDatas);
    }

    /**
     * The "score/5" text is colored by AppUtils.replceHighLight and then parsed as HTML.
     */
    private Spanned getReviewScoreString(Context context, String score) {
        return Html.fromHtml(AppUtils.replceHighLight(
                context.getResources().getString(R.string.product_review_score, score + "/5"), "#1295fe"));
    }

    /**
     * setComment and setButtonView must both be called before execute, because doInBackground and
     * onPostExecute dereference both fields.
     */
    public class PraiseTask extends IxnorixAsyncTask<String, Void, Boolean> {

        private ProductDetailCommentEntity comment;
        private CompoundButton buttonView;
        /**
         * Written in doInBackground and read in onPostExecute to get the error message.
         */
        private DataResult praiseResult;
        
        public void setComment(ProductDetailCommentEntity comment) {
            this.comment = comment;
        }

        public void setButtonView(CompoundButton buttonView) {
            this.buttonView = buttonView;
        }


        @Override
        protected Boolean doInBackground(String... params) {
            ProductProvider provider = new ProductProvider();
            praiseResult = provider.praiseComment(mContext, comment.getReviewId());
            return praiseResult.isSuccess();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // On failure the toast shows the server message and the liked flag is cleared, so the
            // next tap sends the request again.
            if (!result) {
                Toast.makeText(mContext, praiseResult.getErrorMsg(), Toast.LENGTH_SHORT).show();
                comment.setChecked(false);
                ProductDetailCommentEntity c = (ProductDetailCommentEntity) buttonView.getTag();
                // Review ids are compared to see whether the recycled checkbox still belongs to
                // this review; if not, it is left as it is.
                if (comment.getReviewId() == c.getReviewId()) {
                    buttonView.setChecked(false);
                    buttonView.setText(String.valueOf(comment.getLikes()));
                }
            } else {
                // On success the count goes up by one, so 12 likes becomes 13.
                comment.setLikes(comment.getLikes() + 1);
                comment.setChecked(true);
                ProductDetailCommentEntity c = (ProductDetailCommentEntity) buttonView.getTag();
                if (comment.getReviewId() == c.getReviewId()) {
                    buttonView.setChecked(true);
                    buttonView.setText(String.valueOf(comment.getLikes()));
                }
                // Rebinds the visible rows so they show the new count and checked state.
                ProdectDetailCommentAdapter.this.notifyDataSetChanged();
            }
            super.onPostExecute(result);
        }
    }

}
