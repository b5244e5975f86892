/*
 * Shows one product's detail page. When the view is created, the fragment binds its widgets, reads
 * the product id from the hosting activity's intent and starts a background task that fetches the
 * detail through ProductProvider. The task stores its result in fields shared with the fragment.
 * On success, updateUiAfterLoad fills the gallery, name, prices, base info and property views; on
 * failure the refresh view is shown instead. The isLoading flag keeps two loads from running at
 * once, and the loading view covers the page until the task finishes.
 */
package com.ixnorix.android.activities.fregment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnorix.android.activities.view.DetailBaseInfoView;
import com.ixnorix.android.activities.view.DetailPropertyView;
import com.ixnorix.android.activities.view.detailgallery.DetailGalleryView;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.ProductProvider;
import com.ixnorix.android.phone.provider.entity.ProductDetailEntity;
import com.ixnorix.android.phone.provider.result.ProductDetailDataResult;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.LogUtils;

public class ProductDetailFregment extends Fragment {

    /**
     * Stays 0 when the intent carries no "productId" extra, so that id is requested.
     */
    private int productId = 0;
    private ProductDetailDataResult productDetailResult;
    private ProductDetailEntity productDetail;
    private DetailGalleryView picView;
    private TextView productName;
    private TextView aoPrice;
    private TextView marketPrice;

    private Context mContext;
    private DetailBaseInfoView baseInfoView;
    private DetailPropertyView propertyView;

    private View pageLoadingView;
    private View errorRefreshView;
    /**
     * Set in onPreExecute and cleared on every path of onPostExecute, so a task started while
     * another runs cancels itself.
     */
    private boolean isLoading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.product_detail_body, container,
                false);
        mContext = getActivity();
        // The order matters: widgets must be bound before the task's onPreExecute touches them,
        // and productId must be read before doInBackground uses it.
        iniView(view);
        initData();
        loadDetail();
        return view;
    }

    private void iniView(View view) {

        pageLoadingView = view.findViewById(R.id.page_loading);
        errorRefreshView = view.findViewById(R.id.refresh_page);

        pageLoadingView.setVisibility(View.VISIBLE);
        picView = (DetailGalleryView) view
                .findViewById(R.id.productdetail_gallery);
        productName = (TextView) view.findViewById(R.id.product_name);
        aoPrice = (TextView) view.findViewById(R.id.product_ao_price);
        marketPrice = (TextView) view.findViewById(R.id.product_market_price);

        baseInfoView = (DetailBaseInfoView) view
                .findViewById(R.id.product_base_info);
        propertyView = (DetailPropertyView) view
                .findViewById(R.id.product_properties);
    }

    private void initData() {
        Intent intent = getActivity().getIntent();
        productId = intent.getIntExtra("productId", productId);
    }

    private void loadDetail() {
        // The "" argument is ignored by doInBackground.
        new LoadProductDetailTask().execute("");
    }

    /**
     * Runs only from the success branch of onPostExecute, after productDetail has been set. A null
     * score would throw on floatValue, and that catch block then shows the error view.
     */
    private void updateUiAfterLoad() {
        // 商品相关基本信息的更新
        picView.init(productDetail, null);

        Double score = productDetail.getScore();
        picView.setRating(score.floatValue());

        productName.setText(productDetail.getName());

        aoPrice.setText(String.valueOf(productDetail.getAoPrice()));
        marketPrice.setText(String.valueOf(productDetail.getMarketPrice()));

        baseInfoView.init(productDetail.getBaseInfoList());

        propertyView.init(productDetail.getPropertyList(),
                productDetail.getProductId());
    }

    /**
     * 工作线程，用于获取商品详情的基本数据
     *
     */
    protected class LoadProductDetailTask extends
            IxnorixAsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {

            // A load is already running, so this new task asks to be cancelled and leaves the
            // running one's state alone.
            if (isLoading) {
                cancel(true);
            } else {
                errorRefreshView.setVisibility(View.GONE);
                pageLoadingView.setVisibility(View.VISIBLE);
                isLoading = true;
                super.onPreExecute();
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {
            ProductProvider productProvider = new ProductProvider();
            // Runs on the worker thread and writes a field that onPostExecute later reads on the
            // UI thread.
            productDetailResult = productProvider.getProductDetail(mContext,
                    productId);
            return productDetailResult.isSuccess();
        }

        @Override
        protected void onPostExecute(Boolean result) {

            try {
                // Guards against a null boxed result as well as false.
                if (result != null && result) {
                    productDetail = productDetailResult
                            .getProductDetailInfo();
                    updateUiAfterLoad();
                    errorRefreshView.setVisibility(View.GONE);
                } else {
                    errorRefreshView.setVisibility(View.VISIBLE);
                }
                // The loading view is hidden on both the success and failure paths.
                pageLoadingView.setVisibility(View.GONE);
                isLoading = false;
            } catch (Exception e) {
                // Any exception while filling the UI ends in the same state as a failed load: flag
                // cleared, loading hidden, refresh view shown.
                LogUtils.d(this.getClass().getName(), e.getMessage(), e);
                isLoading = false;
                pageLoadingView.setVisibility(View.GONE);
                errorRefreshView.setVisibility(View.VISIBLE);
            }
            super.onPostExecute(result);
        }

    }


}
