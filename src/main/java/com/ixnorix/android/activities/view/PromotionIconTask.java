/*
 * Async task that asks the API for the promotion icon in the background and, back on the main
 * thread, tells the featured view to show it. The generic doInBackground and onPostExecute
 * delegate to the typed helpers below.
 */
package com.ixnorix.android.activities.view;

import com.ixnorix.android.phone.provider.ApiDataProvider;
import com.ixnorix.android.utils.IxnorixAsyncTask;

class PromotionIconTask extends IxnorixAsyncTask {

    final FeaturedView featuredView;

    PromotionIconTask(FeaturedView featuredView) {
        this.featuredView = featuredView;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadPromotionIcon((String[]) params);
    }

    @Override
    protected void onPostExecute(Object object) {
        onIconLoaded((Boolean) object);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected Boolean loadPromotionIcon(String... params) {
        ApiDataProvider apiDataProvider = new ApiDataProvider();
        // Only the response's success flag is returned.
        return apiDataProvider.PromotionIcon(featuredView.context).isSuccess();
    }

    protected void onIconLoaded(Boolean result) {
        super.onPostExecute(result);
        // showPromotionIcon runs whether the request succeeded or failed, because the result is
        // not checked here.
        featuredView.showPromotionIcon();
    }
}
