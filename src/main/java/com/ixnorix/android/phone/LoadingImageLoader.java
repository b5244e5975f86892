/*
 * Background pass over a list of loading-screen image entries that makes sure each image is cached
 * locally and recorded in the saved list of loaded images in AppPrefs. Images already in local
 * storage are only recorded. Others are fetched with ItripClient; on HTTP 200 they are cached by a
 * separate ImageCacheTask thread and then recorded. Recording reads the saved list, appends the
 * entry unless one with the same image url is already present, and saves the list back.
 */
package com.ixnorix.android.phone;

import com.ixnorix.android.image.AsyncImageLoader;
import com.ixnorix.android.net.HttpReturn;
import com.ixnorix.android.phone.provider.entity.LoadingImageUrlEntity;
import com.ixnorix.android.request.ItripClient;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.LogUtils;

import java.util.List;

import org.apache.http.HttpStatus;

class LoadingImageLoader implements Runnable {
    final List imageUrls;
    final Main main;

    LoadingImageLoader(Main main, List imageUrls) {
        this.main = main;
        this.imageUrls = imageUrls;
    }

    @Override
    public void run() {
        boolean existed = false;
        for (int i = 0; i < this.imageUrls.size(); i++) {
            String url = ((LoadingImageUrlEntity.LoadingImageEntity) this.imageUrls.get(i)).getImg();
            if (AsyncImageLoader.getDrawableFromLocal(url, null) == null) {
                try {
                    HttpReturn httpReturn = ItripClient.execute(this.main.context, url);
                    // Non-200 responses are neither cached nor recorded.
                    if (httpReturn.code == HttpStatus.SC_OK) {
                        // The cache write runs on its own thread, so the list below may be saved
                        // before the bytes reach the cache.
                        new Thread(new ImageCacheTask(this, url, httpReturn)).start();
                        List loadedImageUrls = AppPrefs.getLoadedLoadingImageUrls();
                        existed = false;
                        for (int j = 0; j < loadedImageUrls.size(); j++) {
                            if (url.equals(((LoadingImageUrlEntity.LoadingImageEntity) loadedImageUrls.get(j)).getImg())) {
                                existed = true;
                                break;
                            }
                        }
                        if (!existed) {
                            loadedImageUrls.add(this.imageUrls.get(i));
                        }
                        AppPrefs.saveLoadedLoadingImageUrls(loadedImageUrls);
                    }
                } catch (Exception e) {
                    // Errors are logged and the loop continues with the next entry.
                    LogUtils.debug(this.main.logTag, "loadImageFromUrl", e);
                }
            } else {
                // Example: if image A is cached and already listed, the list is saved unchanged;
                // if image B is cached but unlisted, B is appended.
                List loadedImageUrls2 = AppPrefs.getLoadedLoadingImageUrls();
                existed = false;
                for (int k = 0; k < loadedImageUrls2.size(); k++) {
                    if (url.equals(((LoadingImageUrlEntity.LoadingImageEntity) loadedImageUrls2.get(k)).getImg())) {
                        existed = true;
                        break;
                    }
                }
                if (!existed) {
                    loadedImageUrls2.add(this.imageUrls.get(i));
                }
                AppPrefs.saveLoadedLoadingImageUrls(loadedImageUrls2);
            }
        }
    }
}
