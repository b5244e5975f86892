/*
 * Lets the user choose why one order item is being cancelled and sends that choice to the server.
 * If the shared cancel options in AppDataCache are not loaded yet, createActivityImpl starts
 * loading them, shows a dialog and stops; otherwise it builds the views, wires the listeners and
 * then creates the adapters, which read the reason and tip lists from that cache. The chosen
 * reason id is kept in selectId, which the reason adapter uses to draw the check mark and
 * cancelOrder uses to send the request. Only the last reason in the list reveals the free-text
 * box. cancelOrder runs OrderCancelTask, which calls ApiDataProvider off the main thread and then
 * either finishes the page or shows a retry view or an error dialog.
 */
package com.ixnorix.android.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnorix.android.activities.base.BaseFragmentActivity;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.application.AppDataCache;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.ApiDataProvider;
import com.ixnorix.android.phone.provider.entity.OrderCancelOptionReasonEntity;
import com.ixnorix.android.phone.provider.entity.OrderCancelOptionTipEntity;
import com.ixnorix.android.phone.provider.entity.OrderDetailProductEntity;
import com.ixnorix.android.phone.provider.result.DataResult;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.DialogUtils;
import com.ixnorix.android.utils.LogUtils;
import com.tp.common.StringUtils;

import java.util.List;

/**
 * 订单取消
 */
public class OrderCancelActivity extends BaseFragmentActivity {
    /**
     * Holds a reason id, not a list position; the ReasonListAdapter constructor sets it to the
     * first reason's id, item clicks change it, and getView and cancelOrder compare against it.
     */
    int selectId = 0;
    /**
     * Assigned only by the ReasonListAdapter constructor, so it stays null until initData has run;
     * the click listener and cancelOrder index into it directly.
     */
    List<OrderCancelOptionReasonEntity> reasonList;
    ReasonListAdapter reasonListAdapter;
    private TipListAdapter tipListAdapter;
    private ListView reasonListView;
    private ListView tipListView;
    EditText reasonEditText;
    private HeaderView headerView;

    private OrderDetailProductEntity product;
    /**
     * Free text sent with the request; cancelOrder fills it before the task starts and
     * doInBackground reads it.
     */
    private String reasonDetail = "";
    private Context mContext;

    private View pageLoadingView;
    private View errorRefreshView;
    private View errorRefreshButton;
    /**
     * Written in doInBackground and read in onPostExecute to choose between the retry view and an
     * error dialog.
     */
    private DataResult dataResult;
    /**
     * Set in onPreExecute and cleared in onPostExecute so that a second tap while a request is
     * running does not start another one.
     */
    private boolean isLoading;

    @Override
    protected void destroyActivityImpl() {

    }

    @Override
    protected void createActivityImpl() {
        mContext = this;
        // The options are not ready yet, so a load is started and the user is asked to come back;
        // the dialog button closes the page. Returning here skips initUI, so this instance never
        // gets its views or listeners.
        if (!AppDataCache.orderCancelLoaded) {

            AppDataCache.loadCancelOption(mContext);

            DialogUtils.showTipDialog(mContext, "正在初始化数据，请稍后重新进入本页面。", false, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    OrderCancelActivity.this.finish();
                }
            });
            return;
        }

        // initUI must run first because setListener attaches to the views it finds; setListener
        // may come before initData because the listeners only read reasonList and
        // reasonListAdapter when they fire.
        initUI();
        setListener();
        initData();
    }

    private void initData() {
        reasonListAdapter = new ReasonListAdapter();
        reasonListView.setAdapter(reasonListAdapter);
        tipListAdapter = new TipListAdapter();
        tipListView.setAdapter(tipListAdapter);
        // The task later takes the order id and item id from this product, so the caller must pass
        // it under the "product" key.
        product = (OrderDetailProductEntity) getIntent().getSerializableExtra("product");
    }

    @SuppressLint("InflateParams")
    private void initUI() {
        setContentView(getLayoutInflater().inflate(R.layout.order_cancel, null), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        headerView = (HeaderView) findViewById(R.id.header_view);
        headerView.initForOrderCancel(R.string.order_cancel, R.string.complete);
        reasonListView = (ListView) findViewById(R.id.order_cancel_reason_list_view);
        tipListView = (ListView) findViewById(R.id.order_cancel_tip_list_view);
        reasonEditText = (EditText) findViewById(R.id.order_cancel_reason_edit_text);
        pageLoadingView = findViewById(R.id.page_loading);
        errorRefreshView = findViewById(R.id.refresh_page);
        // The retry button is looked up inside the error view, not in the whole layout.
        errorRefreshButton = errorRefreshView.findViewById(R.id.refresh);
    }

    private void setListener() {

        reasonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter has no header rows, so the clicked position indexes reasonList
                // directly.
                OrderCancelOptionReasonEntity orderCancelOptionReasonEntity = reasonList.get(position);
                selectId = orderCancelOptionReasonEntity.getId();
                // Redraws every row so the check mark moves to the new selectId.
                reasonListAdapter.notifyDataSetChanged();
                // Only the last reason shows the edit box; with four reasons, tapping position 3
                // shows it and positions 0 to 2 hide it.
                if (position == reasonList.size() - 1) {
                    reasonEditText.setVisibility(View.VISIBLE);
                } else {
                    reasonEditText.setVisibility(View.GONE);
                }
            }
        });

        // Retrying resubmits with the current selection and text instead of reloading the page.
        errorRefreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelOrder();
            }
        });
        // The header text button, labelled with R.string.complete, submits the cancellation.
        headerView.setHeaderTxtBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelOrder();
            }
        });

        headerView.setHeaderGoBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    final void cancelOrder() {
        reasonDetail = reasonEditText.getText().toString();
        // Text typed and then hidden by picking another reason is dropped, so detail text is sent
        // only when the last reason's id is selected.
        if (selectId != reasonList.get(reasonList.size() - 1).getId()) {
            reasonDetail = "";
        }
        // The string argument is ignored by doInBackground.
        new OrderCancelTask().execute("");
    }

    /**
     * 取消订单Task
     */
    protected class OrderCancelTask extends IxnorixAsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            // A task started while another is still running cancels itself; only the other branch
            // shows the loading view and calls the superclass.
            if (isLoading) {
                cancel(true);
            } else {
                isLoading = true;
                pageLoadingView.setVisibility(View.VISIBLE);
                errorRefreshView.setVisibility(View.GONE);
                super.onPreExecute();
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {
            ApiDataProvider apiDataProvider = new ApiDataProvider();
            // Blocking network call on the background thread; the result is stored in dataResult
            // for onPostExecute.
            dataResult = apiDataProvider.cancelOrder(mContext, product.getOrderId(), product.getItemId(), selectId, reasonDetail);
            return dataResult.isSuccess();
        }

        @Override
        protected void onPostExecute(final Boolean result) {
            try {
                pageLoadingView.setVisibility(View.GONE);
                // The flag is cleared before the branches so that the retry view's button can
                // start a new task.
                isLoading = false;

                if (result != null && result) {
                    errorRefreshView.setVisibility(View.GONE);
                    finish();
                } else {
                    // Without an error message the retry view is shown; with one, a dialog shows
                    // the message instead.
                    if (StringUtils.isEmpty(dataResult.getErrorMsg())) {
                        errorRefreshView.setVisibility(View.VISIBLE);
                    }else {
                        // For error codes 11010 and 11011 the dialog closes the page when
                        // dismissed; any other message leaves the page open for another try.
                        if (dataResult.getErrorCode() == 11010 || dataResult.getErrorCode() == 11011) {
                            DialogUtils.showTipDialog(mContext, dataResult.getErrorMsg(), false, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    OrderCancelActivity.this.finish();
                                }
                            });

                        } else {
                            DialogUtils.showTipDialog(mContext, dataResult.getErrorMsg());
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception from these UI updates is only logged, and the superclass call
                // below still runs.
                LogUtils.debug(getClass().getName(), e.getMessage(), e);
            }

            super.onPostExecute(result);
        }
    }

    public class ReasonListAdapter extends BaseAdapter {
        public ReasonListAdapter() {
            // Building the adapter also fills the outer reasonList and preselects the first
            // reason; with no cached options the list stays null and the adapter shows no rows.
            reasonList = AppDataCache.orderCancelOption != null ? AppDataCache.orderCancelOption.getReasonList() : null;
            if (reasonList != null) {
                selectId = reasonList.get(0).getId();
            }
        }

        @Override
        public int getCount() {
            return reasonList == null ? 0 : reasonList.size();
        }

        @Override
        public Object getItem(int position) {
            // The click listener reads reasonList by position, so null here and 0 below are not
            // used by this activity.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Recycled rows reuse the ViewHolder stored in their tag and skip the inflation and
            // lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.order_cancel_reason_item, null);
                viewHolder = new ViewHolder();
                viewHolder.reasonDetailTextView = (TextView) convertView.findViewById(R.id.reason_detail_text_view);
                viewHolder.selectImage = convertView.findViewById(R.id.reason_detail_image_view);
                viewHolder.line1 = convertView.findViewById(R.id.line1);
                viewHolder.line2 = convertView.findViewById(R.id.line2);
                viewHolder.line3 = convertView.findViewById(R.id.line3);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            //分组显示
            if (position == 0) {
                // First row shows line1 and line2, middle rows only line2, last row only line3;
                // with three reasons, positions 0, 1 and 2 get those three cases, and a single
                // reason takes the first branch.
                viewHolder.line1.setVisibility(View.VISIBLE);
                viewHolder.line2.setVisibility(View.VISIBLE);
                viewHolder.line3.setVisibility(View.GONE);
            } else if (position < getCount() - 1) {
                viewHolder.line1.setVisibility(View.GONE);
                viewHolder.line2.setVisibility(View.VISIBLE);
                viewHolder.line3.setVisibility(View.GONE);
            } else {
                viewHolder.line1.setVisibility(View.GONE);
                viewHolder.line2.setVisibility(View.GONE);
                viewHolder.line3.setVisibility(View.VISIBLE);
            }

            OrderCancelOptionReasonEntity orderCancelOptionReasonEntity = reasonList.get(position);
            viewHolder.reasonDetailTextView.setText(orderCancelOptionReasonEntity.getDesc());

            // Rows are matched by id, so the check mark follows selectId even after rows are
            // recycled.
            if (selectId == orderCancelOptionReasonEntity.getId()) {
                viewHolder.selectImage.setVisibility(View.VISIBLE);
            } else {
                viewHolder.selectImage.setVisibility(View.GONE);
            }

            return convertView;
        }

        private class ViewHolder {
            TextView reasonDetailTextView;
            View selectImage;
            View line1;
            View line2;
            View line3;
        }
    }

    public class TipListAdapter extends BaseAdapter {
        private List<OrderCancelOptionTipEntity> tipList;

        public TipListAdapter() {
            // Tips come from the same cache; a null list gives zero rows.
            tipList = AppDataCache.orderCancelOption != null ? AppDataCache.orderCancelOption.getTipList() : null;
        }

        @Override
        public int getCount() {
            return tipList == null ? 0 : tipList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.order_cancel_tips_item, null);
                viewHolder = new ViewHolder();
                viewHolder.tipTextView = (TextView) convertView.findViewById(R.id.tip_text_view);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            OrderCancelOptionTipEntity orderCancelOptionTipEntity = tipList.get(position);
            // Tip rows only display text; no click listener is attached to tipListView.
            viewHolder.tipTextView.setText(orderCancelOptionTipEntity.getTipContent());
            return convertView;
        }

        private class ViewHolder {
            TextView tipTextView;
        }
    }
}
