/*
 * Fetches the splash image list off the main thread and hands it to LoadingActivity to download.
 * doInBackground requests the list using the saved version and keeps the result in a field.
 * onPostExecute reads that field on the main thread.
 */
package com.ixnorix.android.activities;

import com.ixnorix.android.phone.provider.ApiDataProvider;
import com.ixnorix.android.phone.provider.entity.LoadingImageUrlEntity.LoadingImageEntity;
import com.ixnorix.android.phone.provider.result.LoadingImageUrlDataResult;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动页图片地址加载任务
 *
 */
class LoadImageUrlTask extends IxnorixAsyncTask<String, Void, Boolean> {

	private final LoadingActivity activity;
	private LoadingImageUrlDataResult dataResult;

	LoadImageUrlTask(LoadingActivity activity) {
		this.activity = activity;

	}

	@Override
	protected Boolean doInBackground(String... params) {

		Boolean success = null;
		try {
			
			ApiDataProvider apiDataProvider = new ApiDataProvider();
			// The stored splash version is sent with the request.
			long ver=AppPrefs.getLoadingVersion();
			dataResult = apiDataProvider.getLoadingImageUrl(activity.context,ver);
			success = dataResult.isSuccess();
		} catch (Exception e1) {
			// Any exception during the request ends the task with a null result.
			return success;
		}

		return success;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		try {
			// A new non-empty list replaces the stored version and URL list and clears the record
			// of downloaded images before downloading starts. An empty list downloads the
			// previously saved list again.
			if (result) {
				if (dataResult.getLoadingImageEntity().getImages().size() > 0) {
					AppPrefs.saveLoadingVersion(dataResult.getLoadingImageEntity().getVersion());
					AppPrefs.saveLoadingImageUrls(dataResult.getLoadingImageEntity().getImages());
					AppPrefs.saveLoadedLoadingImageUrls(new ArrayList<LoadingImageEntity>());
					activity.loadImageFromNetWork(dataResult.getLoadingImageEntity().getImages()); 
				}else{
					List<LoadingImageEntity> loadList = AppPrefs.getLoadingImageUrls();
					activity.loadImageFromNetWork(loadList); 
				}

			}

		} catch (Exception e) {
			// Failures here are only logged, so the splash screen continues unaffected.
			LogUtils.d(this.getClass().getName(), e.getMessage(), e);
		}

		super.onPostExecute(result);
	}
}
