/*
 * Shows a product's recommended reviews: the constructors inflate the layout and look up its child
 * views, and init starts one background fetch and wires the refresh and more-reviews clicks.
 * LoadCommentsTask fetches on a worker thread and keeps the response in the shared result field.
 * Back on the UI thread it either renders one row per comment or reveals the refresh view. The
 * loading flag, set before a fetch and cleared after its result is handled, stops a second fetch
 * from starting while one runs.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ixnorix.android.activities.ProductDetailCommentListActivity;
import com.ixnorix.android.activities.adapter.CommentAdapter;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.ApiDataProvider;
import com.ixnorix.android.phone.provider.entity.ProductDetailCommentEntity;
import com.ixnorix.android.phone.provider.result.ProductDetailCommentListDataResult;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.LogUtils;

import java.util.List;

public class ProductDetailRecommentReviewView extends FrameLayout {

	private LinearLayout commentContainer;
	private View moreReviewView;
	private Context context;
	private View noDataView, reviewView;
	private List<ProductDetailCommentEntity> comments;
	private View loadingView;
	private View refreshView;
	private boolean loading;
	private int productId;
	private ProductDetailCommentListDataResult result;
	/**
	 * Supplied through setAllCount and read by showComments to decide whether the more-reviews
	 * link stays; if it is not set before a fetch completes it is still 0 and the link is hidden.
	 */
	private int allCount; 
	/**
	 * 设置详情中的商品id
	 * @param productId
	 */
	public void init(int productId){
		// Repeated calls neither start another fetch nor replace the first product id and
		// listeners.
		if(!initialized){
			initialized = true;
			this.productId = productId;
			loadData();
			bindListeners();
		}
	}
	
	private boolean initialized;

	/**
	 * The task's result is only a Boolean success flag; the fetched data travels through the outer
	 * result field.
	 */
	protected class LoadCommentsTask extends IxnorixAsyncTask{

		@Override
		protected Object doInBackground(Object[] params) {
			return queryComments((String[])params);
		}
		
		@Override
		protected void onPostExecute(Object result) {
			onCommentsLoaded((Boolean)result);
		}
		
		@Override
		protected void onPreExecute() {
			// A fetch already in flight cancels this one before doInBackground runs, so only one
			// request updates the views at a time.
			if(loading){
				cancel(true);
			}else{
				refreshView.setVisibility(View.GONE);
				loadingView.setVisibility(View.VISIBLE);
				loading = true;
				super.onPreExecute();
			}
		}
		
		protected Boolean queryComments(String ... params){
			ApiDataProvider provider = new ApiDataProvider();
			// Runs off the UI thread; the response is kept in the outer field so onCommentsLoaded
			// can read its list afterwards.
			result = provider.getProductDetailRecommendCommentListResult(context, productId);
			return result.isSuccess();
		}
		
		protected void onCommentsLoaded(Boolean success){
			try{
				// A null flag counts as failure, the same as false, and shows the refresh view
				// instead of the list.
				if(success != null && success){
					comments = result.getDataList();
					showComments();
					refreshView.setVisibility(View.GONE);
				}else
					refreshView.setVisibility(View.VISIBLE);
				loadingView.setVisibility(View.GONE);
				// Cleared on both the success and failure paths so a later loadData call can run.
				loading = false;
				
			}catch(Exception e){
				LogUtils.debug(getClass().getName(), e.getMessage(), e);
			}
			super.onPostExecute(success);
		}
	}
	
	final void loadData(){
		LoadCommentsTask task = new LoadCommentsTask();
		task.execute(new String[0]);
	}
	
	
	public ProductDetailRecommentReviewView(Context context) {
		super(context);
		this.context = context;
		createView();
	}
	
	public ProductDetailRecommentReviewView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		createView();
	}
	
	public ProductDetailRecommentReviewView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
        createView();
    }
	
	
	public void createView(){
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		try {
			inflater.inflate(R.layout.product_detail_recomment_review, this,true);
			findViews();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	private void bindListeners(){
		refreshView.setOnClickListener(new RecommentReviewClickListener(this));
		moreReviewView.setOnClickListener(new RecommentReviewMoreClickListener(this));
	}

	private void findViews(){
		commentContainer = (LinearLayout)findViewById(R.id.recomment_review_ll);
		moreReviewView = findViewById(R.id.more_review_tv);
		noDataView = findViewById(R.id.recomment_review_no_data_view);
		reviewView = findViewById(R.id.recomment_review_view);
		loadingView = findViewById(R.id.page_loading4);
		refreshView = findViewById(R.id.refresh_page4);
		
	}

	final void openCommentList() {
		Intent intent = new Intent(context,ProductDetailCommentListActivity.class);
		intent.putExtra("productId", productId);
		context.startActivity(intent);
	}

	/*
	 * 显示评论列表，评论总数不超过5条时隐藏更多评论
	 */
	private void showComments(){
		CommentAdapter adapter = new CommentAdapter(context, comments);
		if(comments.size()>0){
			for(int i=0;i<comments.size();i++){
				// Each row is built by the adapter with no recycled view and no parent, then
				// appended to the container.
				View convertView = adapter.getView(i, null, null);
				commentContainer.addView(convertView);
			}
			noDataView.setVisibility(View.GONE);
			reviewView.setVisibility(View.VISIBLE);
			// The link depends on allCount, not on the rows shown: allCount 5 hides it, while 6
			// leaves it as the layout set it.
			if(allCount <= 5){
				moreReviewView.setVisibility(View.GONE);
			}
		}else{
			noDataView.setVisibility(View.VISIBLE);
			reviewView.setVisibility(View.GONE);
		}
	}

	public void setAllCount(int allCount) {
		this.allCount = allCount;
	}
	

}
