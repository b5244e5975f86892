/*
 * Turns the JSON productExtraInfo extra into a productId extra on the same intent, then lets
 * ProductDetailActivity start as usual. The parent call therefore has to come after the rewrite.
 */
package com.ixnorix.android.activities;

import org.json.JSONObject;

/**
 * 产品页：列表项带来的 productExtraInfo（JSON）中取出 productId，再按产品详情打开。
 */
public class ProductActivity extends ProductDetailActivity {

    @Override
    protected void createActivityImpl() {
        String extraInfo = getIntent().getStringExtra("productExtraInfo");
        if (extraInfo != null) {
            try {
                JSONObject extra = new JSONObject(extraInfo);
                // optInt yields 0 when productId is absent or not a number; malformed JSON is only
                // logged and leaves the intent unchanged.
                getIntent().putExtra("productId", extra.optInt("productId"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.createActivityImpl();
    }
}
