/*
 * Shows a user's comment entries, one per order, each with product name, order id, check-in date,
 * image, status text, rejection reason and an action button. getView fills a recycled row, and
 * setCommentBtn picks the button label and status colour from getAttributeV2. The button's click
 * handler sends the user to a web detail page or to the comment submit screen, depending on
 * getAttribute. Both launches use startActivityForResult with request code 1 on the hosting
 * context, so that context must be an Activity.
 */
package com.ixnorix.android.activities.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnorix.android.activities.CommentListActivity;
import com.ixnorix.android.activities.CommentSubmitActivity;
import com.ixnorix.android.activities.WebInfoActivity;
import com.ixnorix.android.image.ImageUtil;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.CommentEntity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import datetime.util.StringUtil;

import java.util.List;

public class CommentListAdapter extends BaseAdapter {

    private Context mContext;
    private List<CommentEntity> mCommentEnties;

    public CommentListAdapter(Context context,List<CommentEntity> commentEnties){
        mCommentEnties = commentEnties;
        mContext = context;
    }

    /**
     * Counts null as empty, so a list that has not been loaded shows as empty.
     */
    public boolean isEmpty() {
        return (getRealCount() == 0);
    }

    public int getRealCount() {
        return mCommentEnties != null ? mCommentEnties.size() : 0;
    }

    public int getCount() {
        return getRealCount();
    }

    public Object getItem(int position) {
        // Returns null only for a null or empty list; otherwise it indexes the list directly.
        return getRealCount() > 0 ? mCommentEnties.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        View view = convertview;
        ViewHolder  holder = null;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.comment_item, null);
            holder = new ViewHolder();
            holder.productNameView = (TextView)view.findViewById(R.id.commentProductNameTextView);
            holder.orderIdView = (TextView)view.findViewById(R.id.commentOrderIdTextView);
            holder.dateView = (TextView)view.findViewById(R.id.commentDateView);
            holder.productImage = (ImageView)view.findViewById(R.id.commentProductImageView);
            holder.statusView = (TextView)view.findViewById(R.id.commentStatusTextView);
            holder.commentBtn=(TextView)view.findViewById(R.id.comment_btn_view);
            holder.delay_detail=(TextView)view.findViewById(R.id.delay_detail);
            view.setTag(holder);
        }
        // Read from the tag on every bind, so it covers both freshly inflated and recycled rows.
        holder = (ViewHolder) view.getTag();
        CommentEntity comment = mCommentEnties.get(position);
        holder.productNameView.setText(comment.getProductName());
        holder.orderIdView.setText( mContext.getString(R.string.comment_order_id_title,comment.getOrderId()));
        holder.dateView.setText( mContext.getResources().getString(R.string.comment_check_in_time,comment.getCheckInTime()) );
        String status =comment.getStatus();
        // For attribute 300, every occurrence of the times value in the status is wrapped in a red
        // font tag before Html.fromHtml renders it. Example: times 2 and status "还剩2次" become
        // "还剩<font color='red'>2</font>次".
        if(comment.getAttribute()==300){
            status=status.replace(comment.getTimes()+"","<font color='red'>"+comment.getTimes()+"</font>");
        }
        holder.statusView.setText(Html.fromHtml(status));
        holder.productImage.setTag(comment.getImage());

        // This first visibility choice is overwritten by the block below, so the final state
        // depends only on the attribute.
        if(StringUtil.isEmpty(comment.getRejectReason())){
            holder.delay_detail.setVisibility(View.GONE);
        }else{
            holder.delay_detail.setVisibility(View.VISIBLE);
        }
        // Attributes 400, 0 and 200 hide the reason line; any other attribute shows it with the
        // prefix, even when the reason is empty.
        if(comment.getAttribute()==400||comment.getAttribute()==0||comment.getAttribute()==200){
            holder.delay_detail.setVisibility(View.GONE);
        }else{
            holder.delay_detail.setText("拒绝原因："+comment.getRejectReason());
            holder.delay_detail.setVisibility(View.VISIBLE);
        }

        // Tries the in-memory image cache first and falls back to ImageUtil.setDrawable only when
        // that returns false.
        if( !ImageUtil.setRamCachedDrawable(holder.productImage, comment.getImage())){
            ImageUtil.setDrawable(holder.productImage ,comment.getImage());
        }

        // The button's look comes from getAttributeV2, but the click routing below tests
        // getAttribute.
        setCommentBtn(comment,holder.commentBtn,holder.statusView);
        // The entity is stored on the button so the listener reads the entity of the row this view
        // currently shows.
        holder.commentBtn.setTag(comment);
        holder.commentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                CommentEntity c = (CommentEntity)view.getTag();
                // Attribute 400 with open type 1 opens the entity's address in WebInfoActivity
                // with a fixed detail title.
                if(c.getAttribute()==400&&c.getOpenType()==1){
                    Intent intent=new Intent(mContext, WebInfoActivity.class);
                    intent.putExtra("url", c.getOpenAddr());
                    intent.putExtra("title", mContext.getString(R.string.comment_detail_title));
                    Activity activity = (Activity)mContext;
                    activity.startActivityForResult(intent, 1);
                }

                // Attributes 0 and 300 set the list activity's refresh flag before opening the
                // submit screen with the whole entity.
                if(c.getAttribute()==0||c.getAttribute()==300){
                    CommentListActivity.needRefresh = true;
                    Intent intent=new Intent(mContext, CommentSubmitActivity.class);
                    intent.putExtra("CommentEntity", c);
                    Activity activity = (Activity) mContext;
                    activity.startActivityForResult(intent, 1);
                }
            }
        });
        return view;
    }

    /**
     * Appends to the same list the adapter displays; the caller must call notifyDataSetChanged for
     * the rows to update.
     */
    public void addAll(List<CommentEntity> loadDatas) {
        mCommentEnties.addAll( loadDatas);
    }


    /**
     * Maps getAttributeV2 to button visibility and text and status colour: 0 shows "go comment",
     * 300 "recomment", 400 "see comment" with the refund colour, and 100 and 200 hide the button.
     * Any other value changes nothing.
     */
    public void setCommentBtn(CommentEntity c,TextView btn,TextView status){
        switch(c.getAttributeV2()){
            case 100:
                btn.setVisibility(View.GONE);
                status.setTextColor(mContext.getResources().getColor(R.color.comment_status_text_color_normal));
                break;
            case 0:
                btn.setVisibility(View.VISIBLE);
                btn.setText(R.string.go_comment);
                status.setTextColor(mContext.getResources().getColor(R.color.comment_status_text_color_normal));
                break;
            case 200:
                btn.setVisibility(View.GONE);
                status.setTextColor(mContext.getResources().getColor(R.color.comment_status_text_color_normal));
                break;
            case 300:
                btn.setVisibility(View.VISIBLE);
                btn.setText(R.string.recomment);
                status.setTextColor(mContext.getResources().getColor(R.color.comment_status_text_color_normal));
                break;
            case 400:
                btn.setVisibility(View.VISIBLE);
                btn.setText(R.string.see_comment);
                status.setTextColor(mContext.getResources().getColor(R.color.comment_status_text_color_refund));
                break;
            // Case 500 only hides the button and leaves the status text colour as it is.
            case 500:
                btn.setVisibility(View.GONE);
                break;

        }
        status.invalidate();
    }
    public static class ViewHolder{
        TextView productNameView;
        TextView orderIdView;
        TextView  dateView;
        ImageView productImage;
        TextView statusView;
        TextView commentBtn;
        TextView delay_detail;
    }
}
