package com.ixnorix.android.phone;

import com.ixnorix.android.phone.provider.ApiDataProvider;
import com.ixnorix.android.utils.IxnorixAsyncTask;

/**
 * Loads the order categories; the provider keeps them in the "order_categpries" preference, where
 * the order list reads them.
 */
class OrderCategoriesTask extends IxnorixAsyncTask<String, Void, Boolean> {

    private final Main main;

    OrderCategoriesTask(Main main) {
        this.main = main;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return new ApiDataProvider().OrderCategpries(main.context).isSuccess();
    }
}
