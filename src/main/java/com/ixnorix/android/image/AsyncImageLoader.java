/*
 * Loads images off the main thread from a disk cache, the network or the package manager, and
 * returns them through ImageLoadCallback. View-bound and plain URL requests are first posted to
 * mainHandler as load messages. ImageHandler then calls startLoad or createTask on the main
 * thread, which submits a DrawableLoadRunnable to a pool chosen by network type. Worker runnables
 * post loaded messages back to the same handler, and cancelTask posts canceled ones. pendingTasks
 * maps each view to its latest task, so a new request for a view cancels the older one.
 */
package com.ixnorix.android.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ixnorix.android.net.HttpReturn;
import com.ixnorix.android.request.ItripClient;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.AppUtils;
import com.ixnorix.android.utils.CacheManager;
import com.ixnorix.android.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 异步加载URL的Image图片到View
 */
public final class AsyncImageLoader {

    /**
     * Callbacks sent through mainHandler run on the main thread, but loadCachedDrawable calls
     * imageLoaded directly on its pool thread. imageLoaded may receive a null drawable when every
     * source failed.
     */
    public interface ImageLoadCallback {
        public void imageLoaded(Drawable imageDrawable, String imageUrl);

        public void imageCanceled(String imageUrl);
    }

    public interface ImageDataCallback {
        public void imageDataLoaded(byte[] bytes, String imageUrl);
    }

    // image loading task
    static final class ImageTask {
        /**
         * Kept so cancelTask can stop the run and tell the same callback which URL was dropped.
         */
        private Future<?> future;
        private ImageLoadCallback callback;
        private String url;

        private ImageTask(Future<?> future, ImageLoadCallback callback,
                          String url) {
            this.future = future;
            this.callback = callback;
            this.url = url;
        }
    }

    private static final String LOG_TAG = "AsyncImageLoader";

    /**
     * These what codes must match ImageHandler and the runnables, which test and send the literal
     * values 0, 1 and 2.
     */
    private static final int MSG_LOADED = 0;
    private static final int MSG_LOAD = 1;
    private static final int MSG_CANCELED = 2;
    // 线程池
    private static final ExecutorService drawablePool = Executors.newFixedThreadPool(1);
    /**
     * Normal image loads use seven threads. On 2G, createTask switches to the two-thread
     * fastNetworkPool, and loadAdDrawable moves from networkPool to the single-thread adPool.
     */
    private static final ExecutorService networkPool = Executors.newFixedThreadPool(7);
    private static final ExecutorService adPool = Executors.newFixedThreadPool(1);
    private static final ExecutorService fastNetworkPool = Executors.newFixedThreadPool(2);
    /**
     * A single thread, so icon lookups run one at a time in the order they were submitted.
     */
    private static final ExecutorService appIconPool = Executors.newFixedThreadPool(1);

    /**
     * Holds the last task started for each view. startLoad adds entries; cancelTask removes them,
     * as does DrawableLoadRunnable when it finishes with a view.
     */
    static final Map<ImageView, ImageTask> pendingTasks = new HashMap<ImageView, ImageTask>();

    /**
     * Bound to the main looper, so every message it handles and every callback it sends runs on
     * the UI thread, whichever pool posted it.
     */
    @SuppressLint("HandlerLeak")
    static final Handler mainHandler = new ImageHandler(Looper.getMainLooper());

    /**
     * 私有构造
     */
    private AsyncImageLoader() {
    }

    private static void putTask(ImageView view, ImageTask task) {
        pendingTasks.put(view, task);
    }

    /**
     * cancel(false) does not interrupt a load that is already running. Such a task still finishes
     * and posts its own loaded message, so the same callback can get imageCanceled and then
     * imageLoaded. A task that had already completed reports isCancelled false, and no canceled
     * message is sent.
     */
    private static void cancelTask(ImageView view) {
        try {

            if (pendingTasks.containsKey(view)) {
                ImageTask task = pendingTasks.remove(view);
                if (task != null) {
                    task.future.cancel(false);
                    if (task.future.isCancelled()) {
                        // cancelled done
                        Message cmsg = mainHandler.obtainMessage(MSG_CANCELED);
                        cmsg.obj = new ImageRequest(view, task.callback,
                                task.url, null);
                        mainHandler.sendMessage(cmsg);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(LOG_TAG, "cancelImageTask", e);
        }
    }

    /**
     * Cancelling before submitting keeps at most one tracked task per view; the replaced task's
     * callback gets imageCanceled through the handler.
     */
    static void startLoad(ImageView view, String url,
                          ImageLoadCallback callback, Rect rect) {
        // 如果之前有任务就取消加载
        cancelTask(view);
        ImageTask task = createTask(view, url, callback, rect);

        putTask(view, task);
    }

    /**
     * is2GNetWork is checked on each call, so the pool follows the network type at submit time.
     * ImageHandler calls this with a null view and discards the returned task, so such loads
     * cannot be cancelled.
     */
    static ImageTask createTask(ImageView view, String url,
                                ImageLoadCallback callback, Rect rect) {
        ImageTask task;
        ExecutorService pool;
        pool = AppUtils.is2GNetWork() ? fastNetworkPool : networkPool;
        Future<?> future;
        Runnable runnable = new DrawableLoadRunnable(url, rect, callback, view);
        future = pool.submit(runnable);
        task = new ImageTask(future, callback, url);
        return task;
    }

    /**
     * 从服务器或缓存加载指定URL的图片，不带缩放。
     *
     * @param imageUrl 图片URL
     * @param callback 回调
     */
    public static void loadDrawable(final String imageUrl,
                                    final ImageLoadCallback callback) {
        loadDrawable(imageUrl, callback, null);
    }

    /**
     * 从服务器或缓存加载指定URL的图片，带缩放。
     *
     * @param imageUrl 图片URL
     * @param callback 回调
     * @param rect     缩放尺寸
     */
    public static void loadDrawable(final String imageUrl,
                                    final ImageLoadCallback callback, Rect rect) {
        // Posts instead of submitting directly, so the pool submission happens on the main thread
        // and queues behind earlier messages.
        ImageRequest ir = new ImageRequest(callback, imageUrl, rect);
        Message imsg = mainHandler.obtainMessage(MSG_LOAD);
        imsg.obj = ir;
        mainHandler.sendMessage(imsg);
    }

    /**
     * 从服务器或缓存加载指定URL的图片到View，不带缩放。
     *
     * @param view
     * @param imageUrl
     * @param callback
     */
    public static void loadDrawable(ImageView view, String imageUrl,
                                    final ImageLoadCallback callback) {
        loadDrawable(view, imageUrl, callback, null);
    }

    /**
     * 从服务器或缓存加载指定URL的图片到View，带缩放。
     *
     * @param view
     * @param imageUrl
     * @param callback
     * @param rect
     */
    public static void loadDrawable(ImageView view, String imageUrl,
                                    final ImageLoadCallback callback, Rect rect) {
        // startLoad runs later inside ImageHandler, so the view's previous task is cancelled on
        // the main thread, not on the caller's thread.
        ImageRequest ir = new ImageRequest(view, callback, imageUrl, rect);
        Message imsg = mainHandler.obtainMessage(MSG_LOAD);
        imsg.obj = ir;
        mainHandler.sendMessage(imsg);
    }

    /**
     * 从服务器或缓存加载广告的图片。
     *
     * @param imageUrl
     * @param callback
     */
    public static void loadAdDrawable(final String imageUrl,
                                      final ImageLoadCallback callback) {
        ExecutorService adPool1 = AppUtils.is2GNetWork() ? adPool : networkPool;
        adPool1.submit(new AdDrawableLoadRunnable(imageUrl, callback));
    }

    /**
     * 从本地缓存读取指定URL的图片
     *
     * @param imageUrl
     */
    public static void loadCachedDrawable(final String imageUrl,
                                          final ImageLoadCallback callback) {
        // Always uses networkPool; the runnable reports on that pool thread instead of through
        // mainHandler.
        networkPool.submit(new CachedDrawableLoadRunnable(imageUrl, callback));
    }

    /*
     * 从网络加载图片。
     */
    private static Drawable loadFromNetwork(Context cxt, String imageUrl,
                                            Rect rect) {
        // Only a 200 response is decoded, at rect's width and height when rect is given. A
        // nine-patch result is returned but not written to disk. Any other non-null drawable is
        // written on drawablePool, so the caller gets the image without waiting for the write.
        // Exceptions are logged and give null.
        Drawable drawable = null;
        if (!TextUtils.isEmpty(imageUrl)) {
            try {
                HttpReturn hr = ItripClient.execute(cxt,
                        imageUrl);
                if (hr.code == 200) {
                    Bitmap bm = rect != null ? ImageUtil.decodeByteArray(hr.bytes, rect.width(), rect.height()) : ImageUtil.decodeByteArray(hr.bytes);
                    if (NinePatchDrawable.class.isInstance(drawable = ImageUtil.createDrawable(bm))) {
                        LogUtils.i(LOG_TAG, "ninePatch image:" + imageUrl);
                    } else if (drawable != null) {
                        // Passes the raw response bytes as well as the drawable, so the writer can
                        // store the original encoding and use ImageUtil.cacheDrawable only if that
                        // write fails.
                        Runnable writeRunnable = new CacheWriteRunnable(imageUrl, hr, drawable);
                        drawablePool.execute(writeRunnable);
                    }
                }
            } catch (Exception e) {
                LogUtils.d(LOG_TAG, "loadImageFromUrl", e);
            }
        }
        return drawable;
    }

    /**
     * 根据URL获取本地缓存中的图像。
     *
     * @param imageUrl
     */
    public static Drawable getDrawableFromLocal(String imageUrl) {
        return getDrawableFromLocal(imageUrl, null);
    }

    /**
     * 根据URL获取本地缓存中的图像，带缩放。
     *
     * @param imageUrl
     */
    public static Drawable getDrawableFromLocal(String imageUrl, Rect rect) {
        // A null or zero-length read counts as a miss and returns null. DrawableLoadRunnable and
        // AdDrawableLoadRunnable take that null as the signal to go to the network.
        byte[] data = CacheManager.readCacheData(imageUrl);
        Drawable drawable = null;
        if (data != null && data.length > 0) {
            LogUtils.d(LOG_TAG, "Get Cached image Bytes:" + data.length
                    + " for " + imageUrl);
            drawable = rect != null ? ImageUtil.createDrawable(data, rect.width(), rect.height()) : ImageUtil.createDrawable(data);
            if (NinePatchDrawable.class.isInstance(drawable)) {
                LogUtils.i(LOG_TAG, "ninePatch cache image:" + imageUrl);
            }
        }
        return drawable;
    }

    /**
     * 将图片缓存到指定URL地址的本地缓存中。
     *
     * @param imageUrl
     * @param drawable
     */
    public static void saveDrawableToLocal(String imageUrl, Drawable drawable) {
        // Only a BitmapDrawable is saved; any other drawable, and null, is ignored without notice.
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            CacheManager.writeCacheData(imageUrl, bitmap);
        }
    }

    /**
     * 从URL下载图片
     *
     * @param imageUrl
     */
    public static Drawable getDrawableWithHttp(String imageUrl, Rect rect) {
        Drawable drawable = null;
        try {
            // When offline no request is made and null is returned, so callers cannot tell being
            // offline from a failed download.
            if (AppUtils.isConnected(AppGlobals.getContext())) {
                drawable = loadFromNetwork(AppGlobals.getContext(), imageUrl, rect);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }

    /**
     * 通过应用packetName加载图标
     *
     * @param packageName
     * @param callback
     */
    public static void loadAppDrawable(final Context cxt,
                                       final String packageName, final ImageLoadCallback callback) {
        // The package name travels through fields called url in AppIconLoadRunnable and
        // ImageRequest.
        AppIconLoadRunnable ai = new AppIconLoadRunnable(cxt, packageName, callback);
        appIconPool.submit(ai);
    }


    /**
     * 通过应用包名获取应用图标
     *
     * @param cxt
     * @param packageName
     * @return
     */
    static Drawable loadAppIcon(Context cxt, String packageName) {

        Drawable drawable = null;
        // An empty name, or a package the manager cannot find, gives null.
        if (!TextUtils.isEmpty(packageName)) {
            try {
                PackageManager pm = cxt.getPackageManager();
                ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
                drawable = info.loadIcon(pm);// 获取应用图片

            } catch (Exception e) {
                LogUtils.d(LOG_TAG, "loadImageFromApp", e);
            }
        }
        return drawable;
    }

    /**
     * One carrier for all three message kinds. Load requests fill view, URL and rect; results fill
     * callback, URL and drawable. Fields a constructor does not set stay null, so ImageHandler
     * reads only the fields of the kind it is handling.
     */
    static class ImageRequest {

        ImageView view;
        ImageLoadCallback callback;
        String url;
        Drawable drawable;
        Rect rect;

        /**
         * 加载URL图片到View。
         *
         * @param view
         * @param callback
         * @param url
         * @param rect
         */
        public ImageRequest(ImageView view, ImageLoadCallback callback,
                            String url, Rect rect) {
            this.view = view;
            this.callback = callback;
            this.url = url;
            this.drawable = null;
            this.rect = rect;
        }

        /**
         * 加载URL图片到回调。
         *
         * @param callback
         * @param url
         */
        public ImageRequest(ImageLoadCallback callback, String url, Rect rect) {
            this.view = null;
            this.callback = callback;
            this.url = url;
            this.drawable = null;
            this.rect = rect;
        }

        /**
         * 返回加载图片的结果到回调。
         *
         * @param callback
         * @param url
         * @param drawable
         */
        public ImageRequest(ImageLoadCallback callback, String url,
                            Drawable drawable) {
            this.view = null;
            this.callback = callback;
            this.url = url;
            this.drawable = drawable;
            this.rect = null;
        }

        public ImageView getView() {
            return view;
        }

        public ImageLoadCallback getCallback() {
            return callback;
        }

        public String getImageUrl() {
            return url;
        }

        public Drawable getDrawable() {
            return drawable;
        }

        public Rect getRect() {
            return rect;
        }
    }
}
