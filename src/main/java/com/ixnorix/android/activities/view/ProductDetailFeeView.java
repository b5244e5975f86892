/*
 * Loads a product's fee information once and shows what the service includes and what it excludes,
 * with a divider between the two. Construction inflates the layout and looks up the views. Then
 * init(productId) starts a FeeLoadTask and binds the refresh listener. The task shares the loading
 * flag, productId and dataResult with the view. Its background step stores the provider's response
 * in dataResult, and onPostExecute reads the fee entity from it, calling showFee on success and
 * showing the refresh view on failure.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.ApiDataProvider;
import com.ixnorix.android.phone.provider.entity.FeeEntity;
import com.ixnorix.android.phone.provider.result.ProductDetailFeeDataResult;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.LogUtils;

public class ProductDetailFeeView extends FrameLayout {
    ApiDataProvider provider = new ApiDataProvider();
    private View includeLayout;
    private View excludeLayout;
    private View dividerView;
    private View loadingView;
    private View refreshView;

    /**
     * Holds the latest provider response between the task's background step and onPostExecute.
     */
    private ProductDetailFeeDataResult dataResult;

    private FeeEntity fee;

    private TextView includeText;
    private TextView excludeText;

    private Context context;

    private int productId;

    /**
     * Guards against overlapping loads: a task started while this is true cancels itself in
     * onPreExecute.
     */
    private boolean loading;

    /**
     * Makes init run only once, so the productId from the first call is the one loaded.
     */
    private boolean initialized;

    public ProductDetailFeeView(Context context) {
        super(context);
        this.context = context;
        createView();
    }

    public ProductDetailFeeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        createView();
    }

    public ProductDetailFeeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        createView();
    }

    public void createView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        try {
            // Inflating with this as the parent and attach set to true makes the layout's views
            // children of this FrameLayout, which findViews relies on.
            inflater.inflate(R.layout.product_detail_fee, this, true);
            findViews();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Call this after construction, since the task and the listener use views found by createView.
     * Repeat calls do nothing.
     */
    public void init(int productId) {
        if (!initialized) {
            initialized = true;
            this.productId = productId;
            loadFee();
            bindListeners();
        }
    }

    final void loadFee() {
        new FeeLoadTask().execute();
    }

    private void bindListeners() {
        refreshView.setOnClickListener(new FeeViewClickListener(this));
    }

    private void findViews() {
        includeText = (TextView) findViewById(R.id.service_include_tv);
        excludeText = (TextView) findViewById(R.id.service_exclude_tv);
        includeLayout = findViewById(R.id.include_ll);
        excludeLayout = findViewById(R.id.exclude_ll);
        dividerView = findViewById(R.id.divide_view);
        loadingView = findViewById(R.id.page_loading2);
        refreshView = findViewById(R.id.refresh_page2);
    }

    private void showFee() {
        // The text is trimmed before the emptiness check, so a value made only of spaces hides the
        // include section; the text displayed is the untrimmed one.
        if (!TextUtils.isEmpty(fee.getServiceInclude().trim())) {
            includeText.setText(fee.getServiceInclude());
            includeLayout.setVisibility(View.VISIBLE);
        } else {
            includeLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(fee.getServiceExclude().trim())) {
            excludeText.setText(fee.getServiceExclude());
            excludeLayout.setVisibility(View.VISIBLE);
        } else {
            excludeLayout.setVisibility(View.GONE);
        }
        // The divider is shown only when both texts are non-blank. For example, include "Tickets"
        // with exclude "   " hides both the exclude section and the divider, while the include
        // section stays visible.
        if (TextUtils.isEmpty(fee.getServiceExclude().trim()) || TextUtils.isEmpty(fee.getServiceInclude().trim())) {
            dividerView.setVisibility(View.GONE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
        }

    }

    protected class FeeLoadTask extends IxnorixAsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            // A load is already in progress, so this task cancels itself without touching the
            // loading or refresh views.
            if (loading) {
                cancel(true);
            } else {
                refreshView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loading = true;
                super.onPreExecute();
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {
            dataResult = provider.getProductDetailFee(context, productId);
            return dataResult.isSuccess();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                // A null result counts as failure, so the refresh view appears.
                if (result != null && result.booleanValue()) {
                    fee = dataResult.getFeeEntity();
                    showFee();
                    refreshView.setVisibility(View.GONE);
                } else {
                    refreshView.setVisibility(View.VISIBLE);
                }
                loadingView.setVisibility(View.GONE);

                loading = false;
            } catch (Exception e) {
                // Exceptions thrown while rendering are logged and not rethrown, and the rest of
                // this block is skipped.
                LogUtils.debug(getClass().getName(), e.getMessage(), e);
            }
            super.onPostExecute(result);
        }
    }

}
