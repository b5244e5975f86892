/*
 * Asks ApiDataProvider in the background for the splash images newer than the saved version. When
 * the call succeeds and returns images, it saves the new version and image list, clears the list
 * of loaded images and has Main cache the new ones. doInBackground stores dataResult, which
 * onPostExecute later reads on the main thread.
 */
package com.ixnorix.android.phone;

import com.ixnorix.android.phone.provider.ApiDataProvider;
import com.ixnorix.android.phone.provider.entity.LoadingImageUrlEntity.LoadingImageEntity;
import com.ixnorix.android.phone.provider.result.LoadingImageUrlDataResult;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the splash images newer than the saved version and caches them for the next start.
 */
class LoadingImageTask extends IxnorixAsyncTask<String, Void, Boolean> {

    private final Main main;
    private LoadingImageUrlDataResult dataResult;

    LoadingImageTask(Main main) {
        this.main = main;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            dataResult = new ApiDataProvider().getLoadingImageUrl(main.context, AppPrefs.getLoadingVersion());
            // A null result throws inside the try, and like any other exception it turns into
            // false.
            return dataResult.isSuccess();
        } catch (Exception e) {
            LogUtils.d(this.getClass().getName(), e.getMessage(), e);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // dataResult is only touched when the result is true, which means doInBackground set it.
        if (result != null && result && dataResult.getLoadingImageEntity() != null) {
            List<LoadingImageEntity> images = dataResult.getLoadingImageEntity().getImages();
            // An empty or missing image list leaves the saved version unchanged, so the next start
            // asks again with the same version.
            if (images != null && images.size() > 0) {
                AppPrefs.saveLoadingVersion(dataResult.getLoadingImageEntity().getVersion());
                AppPrefs.saveLoadingImageUrls(images);
                // Empty, so none of the new images count as loaded yet.
                AppPrefs.saveLoadedLoadingImageUrls(new ArrayList<LoadingImageEntity>());
                main.cacheLoadingImages(images);
            }
        }
        // The base class's post-execute step runs after the new values are saved.
        super.onPostExecute(result);
    }
}
