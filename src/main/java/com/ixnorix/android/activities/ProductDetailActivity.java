/*
 * Opens a product detail page for a product id taken from a deep link or an intent extra, and
 * hands that id to ProductDetailBodyView to load and display. The id is also saved to preferences
 * and reported to analytics. Resume and pause are forwarded to the body view after the base class
 * runs. HomeItem events are handled on the main thread and can show a message dialog.
 */
package com.ixnorix.android.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ixnorix.android.activities.base.BaseActivityGroup;
import com.ixnorix.android.activities.view.ProductDetailBodyView;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.AppUtils;
import com.ixnorix.android.utils.DialogUtils;
import com.ixnorix.android.utils.HomeItem;
import com.renrovel.analytics.AnalyticsFacade;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 产品详细信息页
 *
 */
public class ProductDetailActivity extends BaseActivityGroup {
    private Intent intent;

    private int productId = 0;
    private ProductDetailBodyView detailBodyView;


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(HomeItem homeItem) {
        // Only the "product_dialog" message is acted on, showing the item's title and content in a
        // dialog; any other message is ignored.
        switch (homeItem.getMessage()){
            case "product_dialog":
                DialogUtils.mesggageDialog(this,homeItem.getTitle(),homeItem.getContent());
                break;
        }
    }

    @Override
    protected void createActivityImpl() {
        intent = getIntent();
        // initUI must run before initData, since initData calls initViewAndData on the view that
        // initUI finds.
        initUI();
        setListener();
        initData();
    }

    @Override
    protected void destroyActivityImpl() {
        ;
    }

    private void initData() {
        Uri uri = intent.getData();
        // The link's "id" query parameter takes precedence: a link ending in ?id=42 sets productId
        // to 42, and the "productId" extra is then not read.
        if (uri != null && !TextUtils.isEmpty(uri.toString())) {
            String idStr = uri.getQueryParameter("id");
            if (!TextUtils.isEmpty(idStr)) {
                productId = AppUtils.convertInteger(idStr);
            }
        }
        if (productId == 0) {
            productId = intent.getIntExtra("productId", productId);
        }
        // 0 means no id was found, so nothing is saved to preferences, though 0 is still passed to
        // analytics and to the body view.
        if (productId != 0) {
            AppPrefs.putProductId(String.valueOf(productId));
        }

        HashMap<String, String> sku = new HashMap<>();
        sku.put("productId", String.valueOf(productId));
        AnalyticsFacade.setSku(sku);

        detailBodyView.initViewAndData(productId);
    }

    @SuppressLint("InflateParams")
    private void initUI() {
        setContentView(getLayoutInflater().inflate(R.layout.product_detail, null),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        detailBodyView = (ProductDetailBodyView) findViewById(R.id.product_detail_body_view);
    }

    private void setListener() {
    }


    @Override
    protected void onResume() {
        HashMap<String, String> sku = new HashMap<>();
        // Uses the key "sp_pid", unlike the "productId" key set in initData.
        sku.put("sp_pid", String.valueOf(productId));
        AnalyticsFacade.setSku(sku);

        AnalyticsFacade.countView("产品详情");
        super.onResume();
        detailBodyView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        detailBodyView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
