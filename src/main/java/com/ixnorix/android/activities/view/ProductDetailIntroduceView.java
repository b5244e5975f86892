/*
 * Loads a product's introduction once and shows its text plus one ProductDetailIntroduceItemView
 * per entry. Construction inflates the layout and finds the views. Then init(productId) runs an
 * IntroduceLoadTask and binds the refresh listener. The task shares the loading flag, productId
 * and dataResult with this view. Its background step stores the provider response, and
 * onPostExecute either renders it through showIntroduce or shows the refresh view.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.ApiDataProvider;
import com.ixnorix.android.phone.provider.entity.IntroduceEntity;
import com.ixnorix.android.phone.provider.result.ProductDetailIntroduceDataResult;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.LogUtils;

public class ProductDetailIntroduceView extends FrameLayout {
    ApiDataProvider provider = new ApiDataProvider();

    /**
     * Set in the task's background step and read in onPostExecute.
     */
    private ProductDetailIntroduceDataResult dataResult;

    private TextView introduceText;

    private View loadingView;
    private View refreshView;

    private IntroduceEntity introduce;

    private LinearLayout itemsLayout;

    private Context context;

    private int productId;

    private boolean loading;

    /**
     * Makes init act only on its first call; later calls keep the first productId and do not
     * reload.
     */
    private boolean initialized;

    public ProductDetailIntroduceView(Context context) {
        super(context);
        this.context = context;
        createView();
    }

    public ProductDetailIntroduceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        createView();
    }

    public ProductDetailIntroduceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        createView();
    }

    public void createView() {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        try {
            // Attaching the inflated layout to this view is what lets findViews locate its
            // children here.
            inflater.inflate(R.layout.product_detail_introduce, this, true);
            findViews();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void init(int productId) {
        if (!initialized) {
            initialized = true;
            this.productId = productId;
            loadIntroduce();
            bindListeners();
        }
    }

    final void loadIntroduce() {
        new IntroduceLoadTask().execute();
    }

    private void bindListeners() {
        refreshView.setOnClickListener(new IntroduceViewClickListener(this));
    }

    private void findViews() {
        introduceText = (TextView) findViewById(R.id.product_introduce);
        itemsLayout = (LinearLayout) findViewById(R.id.introduce_items_ll);
        loadingView = findViewById(R.id.page_loading1);
        refreshView = findViewById(R.id.refresh_page1);
    }

    /**
     * The introduction text is set first, then the entry views are built from the same entity.
     */
    private void showIntroduce() {
        introduceText.setText(introduce.getIntroduce());

        // An atomic entity yields exactly one child, built from entry 0. Otherwise there is one
        // child per entry, in list order, each given its index, so three items give children for
        // positions 0, 1 and 2.
        if (introduce.isAtomic()) {
            ProductDetailIntroduceItemView atomicView = new ProductDetailIntroduceItemView(context);
            atomicView.initViewAndData(introduce, 0);
            itemsLayout.addView(atomicView);
        } else {
            for (int i = 0; i < introduce.getItems().size(); i++) {
                ProductDetailIntroduceItemView groupView = new ProductDetailIntroduceItemView(context);
                groupView.initViewAndData(introduce, i);
                itemsLayout.addView(groupView);
            }
        }

    }

    protected class IntroduceLoadTask extends IxnorixAsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            // If a load is already running, this task cancels itself and leaves the loading and
            // refresh views unchanged.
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
            dataResult = provider.getProductDetailIntroduce(context, productId);
            return dataResult.isSuccess();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                // A null result is handled as a failure, which shows the refresh view.
                if (result != null && result.booleanValue()) {
                    introduce = dataResult.getIntroduceEntity();
                    showIntroduce();
                    refreshView.setVisibility(View.GONE);
                } else {
                    refreshView.setVisibility(View.VISIBLE);

                }

                loadingView.setVisibility(View.GONE);

                loading = false;
            } catch (Exception e) {
                // Rendering errors are logged and not rethrown; the rest of this block is then
                // skipped.
                LogUtils.debug(getClass().getName(), e.getMessage(), e);
            }
            super.onPostExecute(result);
        }
    }

}
