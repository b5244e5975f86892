/*
 * Loads images into ImageViews by URL and decodes bitmaps at a size near what is needed. A request
 * first checks a memory LRU cache. On a miss it records the view in pendingViews under its URL and
 * starts at most one asynchronous load per URL, and ImageLoadCallback later sets the result on
 * every waiting view whose tag still equals that URL. The view tag is the shared link between
 * request and delivery, so setDrawable must set the tag before loading. The decode helpers share
 * one BitmapFactory.Options object, run a bounds-only pass to pick a sample size, then decode,
 * halving resolution after OutOfMemoryError.
 */
package com.ixnorix.android.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.ixnorix.android.activities.view.CircleImageView;
import com.ixnorix.android.activities.view.DragImageView;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.AppUtils;
import com.ixnorix.android.utils.LogUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class ImageUtil {
    private static final String TAG = "ImageUtil";
    public static int DEFAULT_ANIMATION_DURATION = 450;
    /**
     * Read once by each fresh request in loadIntoView and then reset to the default, so a value
     * from setAnimationDuration affects only the next request that actually starts a load.
     */
    private static int animationDuration = DEFAULT_ANIMATION_DURATION;
    private static Drawable defaultDrawable;

    private static final Map<String, WeakReference<Drawable>> weakDrawableCache = Collections
            .synchronizedMap(new WeakHashMap<String, WeakReference<Drawable>>());
    /**
     * The limit is one eighth of the heap limit, e.g. a 67108864-byte maxMemory gives 8388608;
     * what one entry counts against it is decided by DrawableLruCache.
     */
    private static final LruCache<String, Drawable> drawableCache = new DrawableLruCache(
            (int) Runtime.getRuntime().maxMemory() / 8);
    /**
     * Maps a URL being downloaded to every view waiting for it; a key's presence means a load is
     * already in flight, which is what lets loadIntoView skip starting a duplicate load.
     */
    private static final Map<String, Set<ImageView>> pendingViews = Collections.synchronizedMap(new HashMap<String, Set<ImageView>>());
    private static final Set<String> unCleanCachedUrls = new HashSet<String>();

    /**
     * Package-visible per-thread scratch buffer, so each thread gets its own array.
     */
    static final ThreadLocal<byte[]> threadBuffer = new ThreadLocal<byte[]>();
    /**
     * Shared by every decode method, which set inSampleSize and inJustDecodeBounds before each
     * use; the bounds pass writes outWidth and outHeight here for computeSampleSize to read.
     */
    private static final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
    private static final Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    private static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

    /**
     * Cross-fades from the old drawable to the new one while reporting the new drawable's hash, so
     * setDrawableEx sees a view mid-transition to d as already showing d and does not animate
     * again.
     */
    static class TransitionDrawableWithHash extends TransitionDrawable {
        private int expectedHash = 0;

        public TransitionDrawableWithHash(Drawable[] layers) {
            super(layers);
            super.setCrossFadeEnabled(true);
            // Layer 1 is the incoming drawable; the constructor needs an array of at least two
            // layers.
            expectedHash = layers[1].hashCode();
        }

        @Override
        public void setBounds(int left, int top, int right, int bottom) {
            super.setBounds(left, top, right, bottom);
            // 只设置自身的没有用. 需要同时设置layer的bounds
            for (int i = 0; i < super.getNumberOfLayers(); i++) {
                super.getDrawable(i).setBounds(left, top, right, bottom);
            }
        }

        @Override
        public int hashCode() {
            return expectedHash;
        }
    }

    /**
     * One instance per fresh URL request; it is reused for its own retries, so retryCount counts
     * failures for that URL across attempts.
     */
    private static class ImageLoadCallback implements AsyncImageLoader.ImageLoadCallback {
        @Override
        public void imageLoaded(final Drawable drawable, final String url) {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            if (drawable == null) {
                LogUtils.warn(TAG, "get image fail from " + url + " at retryCnt:" + retryCount);
                Set<ImageView> vs = ImageUtil.pendingViews.get(url);
                if (vs != null) {
                    // Post-increment lets counts 0, 1 and 2 pass, so a URL is retried three times
                    // and the fourth failure drops its waiting views.
                    if (retryCount++ < 3) {
                        boolean validRecallUrl = false;
                        Iterator<ImageView> it = vs.iterator();
                        while (it.hasNext()) {
                            ImageView v = it.next();
                            // A view's tag changes when it is rebound to another URL, so a retry
                            // only happens if some waiting view still wants this one.
                            if (url.equals(v.getTag())) {
                                // 至少有一个view的tag还是当前url,才认为有效. 即url未被修改
                                validRecallUrl = true;
                                break;
                            }
                        }
                        if (validRecallUrl) {
                            // Uses the view-less load form and passes this same callback so the
                            // retry count carries over.
                            AsyncImageLoader.loadDrawable(url, this);
                            return;
                        }
                    }
                    ImageUtil.pendingViews.remove(url);
                    // 这里不对失败的url进行缓存,保持每次都会去尝试重新下载的处理
                }
                return;
            }

            // The result is cached before notifying views, so a view bound during notification
            // already finds it in memory.
            if (cacheResult) {
                ImageUtil.cacheDrawable(url, drawable);
            }
            // The reloadOnFailure field receives the playAnimation argument from loadIntoView and
            // is passed here as the animation flag.
            ImageUtil.notifyViews(url, drawable, reloadOnFailure, animationDuration);

            if( null != loadResultListener ) {
                loadResultListener.imageLoaded(true, url, drawable);
            }
        }

        @Override
        public void imageCanceled(final String url) {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            LogUtils.debug(TAG, "image task cancel: " + url);
            // Dropping the entry lets the next request for this URL start a new load instead of
            // joining a cancelled one.
            ImageUtil.pendingViews.remove(url);

            if( null != loadResultListener ) {
                loadResultListener.imageLoaded(false, null, null);
            }
        }

        private boolean reloadOnFailure = false;
        private boolean cacheResult = false;
        private int animationDuration;
        private int retryCount = 0;
        private com.ixnorix.android.activities.callback.ImageLoadCallback loadResultListener = null;

        public ImageLoadCallback(boolean reloadOnFailure, boolean cacheResult, int animationDuration) {
            this.reloadOnFailure = reloadOnFailure;
            this.cacheResult = cacheResult;
            this.animationDuration = animationDuration;
        }

        public void setLoadResultListener(com.ixnorix.android.activities.callback.ImageLoadCallback loadResultListener) {
            this.loadResultListener = loadResultListener;
        }

    }

    static {
        // Sets up a destination-in paint that keeps the destination only where the drawn shape is
        // opaque.
        paint.setFilterBitmap(false);
        paint.setXfermode(xfermode);
        paint.setColor(0xff000000);
        decodeOptions.inScreenDensity = 160;
        decodeOptions.inPurgeable = false;
        // RGB_565 stores two bytes per pixel with no alpha channel, half the memory of ARGB_8888.
        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
    }

    public static void setAnimationDuration(int duration) {
        animationDuration = duration;
    }

    /**
     * Returns false without setting the default when the context has no Resources.
     */
    public static boolean initDrawables(Context context) {
        Resources res = context.getResources();
        if (res == null) {
            return false;
        }
        defaultDrawable = res.getDrawable(R.drawable.no_image);

        return true;
    }

    /**
     * Lazily loads the placeholder if initDrawables was never called, so later identity checks
     * against defaultDrawable work.
     */
    public static Drawable getDefaultAppIcon(Context context) {
        if (defaultDrawable == null) {
            defaultDrawable = context.getResources().getDrawable(R.drawable.no_image);
        }
        return defaultDrawable;
    }

    public static void setDefaultIcon(ImageView v) {
        if (defaultDrawable != null) {
            v.setImageDrawable(defaultDrawable);
        } else {
            v.setImageResource(R.drawable.no_image);
        }
    }

    public static void setDefaultAdvIcon(ImageView v) {
        v.setImageResource(R.drawable.no_image);
    }

    public static void setDefaultDrawable(ImageView v) {
        setDefaultIcon(v);
    }

    /**
     * Compares by identity, so it is true only when the view holds the exact shared placeholder
     * instance.
     */
    public static boolean isDefaultDrawable(ImageView view) {
        if (getDefaultAppIcon(view.getContext()) == view.getDrawable()) {
            return true;
        }

        return false;
    }

    /**
     * Bypasses pendingViews: if cached images are disabled the callback gets null at once and the
     * tag is left untouched; a memory hit calls the callback synchronously, otherwise
     * AsyncImageLoader.loadCachedDrawable supplies it.
     */
    public static void setCachedImage(final ImageView v, final String imageUrl,
            final AsyncImageLoader.ImageLoadCallback callback) {

        LogUtils.info(TAG, "setAdDrawable url = " + imageUrl);
        if (!AppGlobals.isLoadCachedImage()) {
            callback.imageLoaded(null, imageUrl);
            return;
        }

        v.setTag(imageUrl);
        Drawable d = ImageUtil.getCachedDrawable(imageUrl);

        if (d != null) {
            callback.imageLoaded(d, imageUrl);
        } else {
            AsyncImageLoader.loadCachedDrawable(imageUrl, callback);
        }
    }

    public static void setDrawable(ImageView v, String url) {
        setDrawable(v, url, 0, AppGlobals.isAllowIconAnimation());
    }

    public static void setDrawable(ImageView v, String url, com.ixnorix.android.activities.callback.ImageLoadCallback loadListener) {
        setDrawable(v, url, 0, AppGlobals.isAllowIconAnimation(), loadListener);
    }

    /**
     * Looks up the key formed by plain concatenation, e.g. url "u" with extension "_s" reads key
     * "u_s"; on a miss it shows the placeholder and returns false without starting any load.
     */
    public static final boolean setRamCachedDrawable(ImageView v, String url, String extension) {
        Drawable d = getCachedDrawable(url + extension);

        if (d != null) {
            if (d != v.getDrawable()) {
                // DragImageView is given the drawable through setImageDrawable2 instead of
                // setImageDrawable.
                if( v instanceof DragImageView ) {
                    ((DragImageView)v).setImageDrawable2(d);
                } else {
                    v.setImageDrawable(d);
                }
            } else {
                LogUtils.debug(TAG, "reloadDrawable, return cacheDrawable for " + url);
            }
            return true;
        } else {
            setDefaultDrawable(v);
            return false;
        }
    }

    public static final boolean setRamCachedDrawable(ImageView v, String url) {
        Drawable d = getCachedDrawable(url);

        if (d != null) {
            if (d != v.getDrawable()) {
                if( v instanceof DragImageView ) {
                    ((DragImageView)v).setImageDrawable2(d);
                } else {
                    v.setImageDrawable(d);
                }
            } else {
                LogUtils.debug(TAG, "reloadDrawable, return cacheDrawable for " + url);
            }
            return true;
        } else {
            setDefaultDrawable(v);
            return false;
        }
    }

    /**
     * defaultDelay acts only as a flag here: any nonzero value shows the placeholder while loading
     * or when the URL is invalid.
     */
    public static void setDrawable(ImageView v, String url, int defaultDelay, boolean playAnimation) {
        LogUtils.debug(TAG, "setDrawable(v: " + v.toString() + ", url = " + url);
        if (!AppUtils.isUrl(url)) {
            LogUtils.warn(TAG, "setDrawable url is null, return: v.url=" + v.getTag());
            // url为空时清空之前旧的图片
            String oldUrl = (String) v.getTag();
            // Removing the view from the old URL's waiting set stops that download from being
            // delivered to it.
            if (!TextUtils.isEmpty(oldUrl) && pendingViews.containsKey(oldUrl)) {
                pendingViews.get(oldUrl).remove(v);
            }
            if (defaultDelay != 0 && !(v instanceof CircleImageView)) {
                setDefaultIcon(v);
            } else {
                // CircleImageView and a zero defaultDelay get an empty BitmapDrawable instead of
                // the placeholder, clearing any earlier image.
                v.setImageDrawable(new BitmapDrawable(v.getResources()));
            }
            v.setTag(null);
            return;
        }

        // URL有效的逻辑
        v.setTag(url);
        loadIntoView(v, defaultDelay, playAnimation);
    }

    /**
     * Same flow as the four-argument overload, except a fresh load also reports its outcome to
     * loadListener.
     */
    public static void setDrawable(ImageView v, String url, int defaultDelay, boolean playAnimation, com.ixnorix.android.activities.callback.ImageLoadCallback loadListener) {
        LogUtils.debug(TAG, "setDrawable(v: " + v.toString() + ", url = " + url);
        if (!AppUtils.isUrl(url)) {
            LogUtils.warn(TAG, "setDrawable url is null, return: v.url=" + v.getTag());
            // url为空时清空之前旧的图片
            String oldUrl = (String) v.getTag();
            if (!TextUtils.isEmpty(oldUrl) && pendingViews.containsKey(oldUrl)) {
                pendingViews.get(oldUrl).remove(v);
            }
            if (defaultDelay != 0 && !(v instanceof CircleImageView)) {
                setDefaultIcon(v);
            } else {
                v.setImageDrawable(new BitmapDrawable(v.getResources()));
            }
            v.setTag(null);
            return;
        }

        // URL有效的逻辑
        v.setTag(url);
        loadIntoViewWithListener(v, defaultDelay, playAnimation, loadListener);
    }

    /**
     * Reuses the URL already in the view's tag; a zero delay means no placeholder is shown, and
     * animation is requested.
     */
    public static void reloadDrawable(ImageView v) {
        loadIntoView(v, 0, true);
    }

    /**
     * Reads the URL from the tag, so callers must set the tag first.
     */
    private static void loadIntoView(ImageView v, int defaultDelay, boolean playAnimation) {
        String url = (String) v.getTag();

        if (!AppUtils.isUrl(url)) {
            LogUtils.warn(TAG, "reloadDrawable, url is null, return");
            return;
        }
        Drawable d = getCachedDrawable(url);

        if (d != null) {
            // Skips setImageDrawable when the view already shows this exact drawable, avoiding a
            // needless redraw.
            if (d != v.getDrawable()) {
                if( v instanceof DragImageView ) {
                    ((DragImageView)v).setImageDrawable2(d);
                } else {
                    v.setImageDrawable(d);
                }
            }
            LogUtils.debug(TAG, "reloadDrawable, return cacheDrawable for " + url);
            return;
        }

        if (defaultDelay != 0) {
            setDefaultIcon(v);
        }

        // A view joining an existing request adds no callback, so the first requester's
        // playAnimation and duration apply to all views in the set.
        if (pendingViews.containsKey(url)) {// 不应该重复去加载
            LogUtils.info(TAG, "The url[" + url + "] is requesting, add to wait queue");
            pendingViews.get(url).add(v);
        } else {
            // Initial capacity 5 for the usual small number of views sharing one URL.
            Set<ImageView> vs = new HashSet<ImageView>(5);
            vs.add(v);
            pendingViews.put(url, vs);
            LogUtils.info(TAG, "loadDrawable(v: " + v.toString() + ", url = " + url);
            AsyncImageLoader.loadDrawable(v, url, new ImageLoadCallback(playAnimation, true, animationDuration));
            animationDuration = DEFAULT_ANIMATION_DURATION;
        }
    }

    /**
     * Identical to loadIntoView except that the new callback carries loadListener; a view joining
     * an existing request does not attach its listener.
     */
    private static void loadIntoViewWithListener(ImageView v, int defaultDelay, boolean playAnimation, com.ixnorix.android.activities.callback.ImageLoadCallback loadListener) {
        String url = (String) v.getTag();

        if (!AppUtils.isUrl(url)) {
            LogUtils.warn(TAG, "reloadDrawable, url is null, return");
            return;
        }
        Drawable d = getCachedDrawable(url);

        if (d != null) {
            if (d != v.getDrawable()) {
                if( v instanceof DragImageView ) {
                    ((DragImageView)v).setImageDrawable2(d);
                } else {
                    v.setImageDrawable(d);
                }
            }
            LogUtils.debug(TAG, "reloadDrawable, return cacheDrawable for " + url);
            return;
        }

        if (defaultDelay != 0) {
            setDefaultIcon(v);
        }

        if (pendingViews.containsKey(url)) {// 不应该重复去加载
            LogUtils.info(TAG, "The url[" + url + "] is requesting, add to wait queue");
            pendingViews.get(url).add(v);
        } else {
            Set<ImageView> vs = new HashSet<ImageView>(5);
            vs.add(v);
            pendingViews.put(url, vs);
            LogUtils.info(TAG, "loadDrawable(v: " + v.toString() + ", url = " + url);
            ImageLoadCallback callback = new ImageLoadCallback(playAnimation, true, animationDuration);
            callback.setLoadResultListener(loadListener);
            AsyncImageLoader.loadDrawable(v, url, callback);
            animationDuration = DEFAULT_ANIMATION_DURATION;
        }
    }

    private static void notifyViews(String url, Drawable d, boolean playAnimation, int animationDuration) {
        // Removing the set before delivery means any request made after this point starts a fresh
        // load, or hits the cache just filled.
        Set<ImageView> vs = pendingViews.remove(url);
        if (vs != null) {
            for (ImageView v : vs) {
                // 借助tag, 检查view是否仍对应此url
                if (url.equals(v.getTag())) {
                    // Only plain ImageViews get the cross-fade; DragImageView goes through
                    // setDrawableEx2 and CircleImageView gets the drawable directly.
                    if (playAnimation && !(v instanceof CircleImageView) && !(v instanceof DragImageView)) {
                        setDrawableEx(v, d, animationDuration);
                    } else {
                        if( v instanceof DragImageView ) {
                            setDrawableEx2((DragImageView)v, d);
                        } else {
                            v.setImageDrawable(d);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the still-reachable drawable for the URL, or null after purging an entry whose
     * referent was collected or whose bitmap was recycled.
     */
    public static Drawable getDrawableFromWeakHasMap(String url) {
        if (!AppUtils.isUrl(url)) {
            LogUtils.warn(TAG, "getDrawableFromWeakHasMap url is null, return null");
            return null;
        }

        Drawable drawable = null;
        WeakReference<Drawable> reference = weakDrawableCache.get(url);

        if (reference != null) {
            drawable = reference.get();
            if (drawable != null) {
                if (drawable instanceof BitmapDrawable) {
                    Bitmap bm = ((BitmapDrawable) drawable).getBitmap();
                    if (bm.isRecycled()) {
                        // recycled, so delete from hashmap and return a null drawable.
                        weakDrawableCache.remove(url);
                        drawable = null;
                    }
                }
            } else {
                // the drawable referred by the weak reference was collected, so delete from hashmap.
                weakDrawableCache.remove(url);
            }
        }

        return drawable;
    }

    /**
     * Replaces the entry only when the live cached drawable is a different instance from d.
     */
    public static final void cacheDrawableToWeakHasMap(String url, Drawable d) {
        Drawable old = getDrawableFromWeakHasMap(url);

        if (old != d) {
            weakDrawableCache.put(url, new WeakReference<Drawable>(d));
        }
    }

    /**
     * Returns null for anything AppUtils.isUrl rejects, so keys stored under non-URL strings can
     * never be read back here.
     */
    public static final Drawable getCachedDrawable(String url) {
        if (!AppUtils.isUrl(url)) {
            LogUtils.warn(TAG, "getCachedDrawable url is null, return null");
            return null;
        }

        Drawable drawable = drawableCache.get(url);

        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                Bitmap bm = ((BitmapDrawable) drawable).getBitmap();
                // Recycled bitmaps are evicted lazily on read. A bitmap recycled elsewhere
                // while still cached disappears here on its next lookup.
                // Drawables that are not BitmapDrawable are returned unchecked.
                if (bm == null || bm.isRecycled()) {
                    // recycled, so delete from map and return null
                    drawableCache.remove(url);
                    drawable = null;
                }
            }

        }

        return drawable;
    }

    /**
     * Identity check so the shared placeholder never takes a slot in the LRU cache.
     */
    public static final void cacheDrawable(String url, Drawable d) {
        // 默认图不缓存
        if (defaultDrawable == d) {
            return;
        }
        drawableCache.put(url, d);
    }

    public static final Drawable getDrawable(String url) {
        return getDrawable(url, true);
    }

    /**
     * A miss always returns null; when loadFromDiskIfMissing is true it also starts a load with
     * CacheLoadCallback, and the caller must ask again later for the result.
     */
    public static final Drawable getDrawable(String url, boolean loadFromDiskIfMissing) {
        if (!AppUtils.isUrl(url)) {
            LogUtils.warn(TAG, "getDrawable url is null, return null");
            return null;
        }

        Drawable drawable = getCachedDrawable(url);
        if (drawable != null) {
            return drawable;
        }

        if (loadFromDiskIfMissing) {
            AsyncImageLoader.loadDrawable(url, new CacheLoadCallback());
        }

        return null;
    }

    /**
     * Fills the memory cache in up to three steps: an existing entry is kept, then a synchronous
     * local read through AsyncImageLoader.getDrawableFromLocal, and only if that yields null an
     * asynchronous load with CacheLoadCallbackCopy.
     */
    public static void cacheDrawable(String url) {
        if (!AppUtils.isUrl(url)) {
            LogUtils.warn(TAG, "cacheDrawable url is null, return");
            return;
        }

        Drawable drawable = ImageUtil.getCachedDrawable(url);

        if (drawable == null) {
            drawable = AsyncImageLoader.getDrawableFromLocal(url);

            if (drawable != null) {
                ImageUtil.cacheDrawable(url, drawable);
            } else {
                AsyncImageLoader.loadDrawable(url, new CacheLoadCallbackCopy());
            }
        }
    }

    public static int getCachedDrawableSize() {
        return drawableCache.size();
    }

    /**
     * Exposes pendingViews so other code can claim or clear waiting views; removing a key makes
     * the next request for it start a new load.
     */
    public static Set<ImageView> removeRequestDrawable(String key) {
        return pendingViews.remove(key);
    }

    public static void clearRequestDrawableMap() {
        pendingViews.clear();
    }

    public static Set<ImageView> getRequestDrawable(String key) {
        return pendingViews.get(key);
    }

    public static void addRequestDrawable(String key, Set<ImageView> value) {
        pendingViews.put(key, value);
    }

    public static boolean requestDrawableMapContains(String url) {
        return pendingViews.containsKey(url);
    }

    public static void addUnCleanCachedDrawable(String url) {
        if (!unCleanCachedUrls.contains(url)) {
            unCleanCachedUrls.add(url);
        }
    }

    public static void free() {
    }

    /**
     * Bitmaps carrying a nine-patch chunk become NinePatchDrawable so their stretch regions are
     * honored; others become BitmapDrawable, and null resources selects the constructors without
     * Resources.
     */
    public static Drawable createDrawable(Resources resources, Bitmap bitmap) {
        Drawable drawable = null;
        byte[] chunk;

        if (NinePatch.isNinePatchChunk(chunk = bitmap.getNinePatchChunk())) {
            NinePatch patch = new NinePatch(bitmap, chunk, null);
            drawable = resources != null ? new NinePatchDrawable(resources, patch) : new NinePatchDrawable(patch);
        } else {
            drawable = resources != null ? new BitmapDrawable(resources, bitmap) : new BitmapDrawable(bitmap);
        }

        return drawable;
    }

    public static Drawable createDrawable(Bitmap bitmap) {
        return createDrawable(AppGlobals.getResources(), bitmap);
    }

    /**
     * The bitmap is decoded with the given resources but wrapped using AppGlobals resources
     * through createDrawable(Bitmap).
     */
    public static Drawable createDrawable(Resources resources, int id) {
        Bitmap bitmap = decodeResource(resources, id);
        return bitmap == null ? null : createDrawable(bitmap);
    }

    public static Drawable createDrawable(Resources resources, int id, int width, int height) {
        Bitmap bitmap = decodeResource(resources, id, width, height);
        return bitmap == null ? null : createDrawable(bitmap);
    }

    public static Drawable createDrawable(InputStream stream) {
        Bitmap bitmap = decodeStream(stream);
        return bitmap == null ? null : createDrawable(bitmap);
    }

    public static Drawable createDrawable(InputStream stream, int width, int height) {
        Bitmap bitmap = decodeStream(stream, width, height);
        return bitmap == null ? null : createDrawable(bitmap);
    }

    public static Drawable createDrawable(byte[] bytes) {
        Bitmap bitmap = decodeByteArray(bytes);
        return bitmap == null ? null : createDrawable(bitmap);
    }

    public static Drawable createDrawable(byte[] bytes, int width, int height) {
        Bitmap bitmap = decodeByteArray(bytes, width, height);
        return bitmap == null ? null : createDrawable(bitmap);
    }

    /**
     * Uses the smaller of the two ratios so neither side falls below the target. Example: a
     * 2000x1000 image for 480x800 gives 4.17 and 1.25, min 1.25, ceil 2, so the decode is half
     * size; results below 1 become 1.
     */
    private static int computeSampleSize(BitmapFactory.Options options, int width, int height) {
        return Math
                .max(1, (int) Math.ceil(Math.min(options.outWidth * 1.0 / width, options.outHeight * 1.0 / height)));
    }

    public static final Bitmap decodeResource(Resources resources, int id, int width, int height) {
        Bitmap bitmap = null;

        // Returns null when resources are null or either target side is below 1.
        if (resources != null && width >= 1 && height >= 1) {
            // compute bitmap sample size
            decodeOptions.inSampleSize = 1;
            decodeOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(resources, id, decodeOptions);
            decodeOptions.inJustDecodeBounds = false;
            decodeOptions.inSampleSize = computeSampleSize(decodeOptions, width, height);
            // transcode
            bitmap = BitmapFactory.decodeResource(resources, id, decodeOptions);
        }

        return bitmap;
    }

    public static final Bitmap decodeResource(Resources resources, int id) {
        Bitmap bitmap = null;

        if (resources != null) {
            decodeOptions.inSampleSize = 1;
            bitmap = BitmapFactory.decodeResource(resources, id, decodeOptions);
        }

        return bitmap;
    }

    /**
     * On OutOfMemoryError the scale doubles and decoding retries while the failed scale is below
     * 8, so 1 goes 2, 4, 8 and a failure at 8 returns null.
     */
    public static final Bitmap decodeStream(InputStream stream, Rect padding, int scale) {
        decodeOptions.inSampleSize = scale;
        Bitmap bitmap;

        try {
            bitmap = BitmapFactory.decodeStream(stream, padding, decodeOptions);
        } catch (OutOfMemoryError e) {
            if (scale < 8) {
                bitmap = decodeStream(stream, padding, scale * 2);
            } else {
                bitmap = null;
            }
        }

        return bitmap;
    }

    public static final Bitmap decodeStream(InputStream stream, Rect padding, int width, int height) {
        Bitmap bitmap = null;

        if (stream != null && width >= 1 && height >= 1) {
            // Marking needs a stream that supports it, so a plain stream is wrapped in
            // BufferedInputStream.
            if (!stream.markSupported()) {
                stream = new BufferedInputStream(stream);
            }
            // The bounds pass consumes the stream; the mark with an unbounded limit lets reset
            // rewind it for the real decode, and a failed reset returns null.
            stream.mark(Integer.MAX_VALUE);
            // compute bitmap sample size
            decodeOptions.inSampleSize = 1;
            decodeOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(stream, padding, decodeOptions);
            decodeOptions.inJustDecodeBounds = false;
            try {
                stream.reset();
            } catch (IOException e) {
                return null;
            }
            // transcode
            bitmap = decodeStream(stream, padding, computeSampleSize(decodeOptions, width, height));
        }

        return bitmap;
    }

    public static final Bitmap decodeStream(InputStream stream, int width, int height) {
        return decodeStream(stream, (Rect) null, width, height);
    }

    /**
     * Targets the screen size. A 4000x3000 file on a 1080x1920 screen gives ratios 3.70 and 1.56,
     * so sample size 2 and a 2000x1500 bitmap.
     */
    public static final Bitmap decodeStream(InputStream stream) {
        DisplayMetrics display = AppGlobals.getResources().getDisplayMetrics();
        return decodeStream(stream, (Rect) null, display.widthPixels, display.heightPixels);
    }

    /**
     * Same OutOfMemoryError halving as decodeStream, with size as the starting sample size.
     */
    public static final Bitmap decodeByteArray(byte[] bytes, int size) {
        decodeOptions.inSampleSize = size;
        Bitmap bitmap;

        try {
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, decodeOptions);
        } catch (OutOfMemoryError e) {
            if (size < 8) {
                bitmap = decodeByteArray(bytes, size * 2);
            } else {
                bitmap = null;
            }
        }

        return bitmap;
    }

    public static final Bitmap decodeByteArray(byte[] bytes, int width, int height) {
        Bitmap bitmap = null;

        // A byte array can be read twice, so no mark or reset is needed between the bounds pass
        // and the decode.
        if (bytes != null && bytes.length != 0 && width >= 1 && height >= 1) {
            // compute bitmap sample size
            decodeOptions.inSampleSize = 1;
            decodeOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, decodeOptions);
            decodeOptions.inJustDecodeBounds = false;
            // transcode
            bitmap = decodeByteArray(bytes, computeSampleSize(decodeOptions, width, height));
        }

        return bitmap;
    }

    public static final Bitmap decodeByteArray(byte[] bytes) {
        // Decodes at full resolution, returning null for a null or empty array without calling
        // BitmapFactory.
        return bytes == null || bytes.length == 0 ? null : decodeByteArray(bytes, 1);
    }

    public static final Bitmap decodeFile(String path, int scale) {
        decodeOptions.inSampleSize = scale;
        Bitmap bitmap;

        try {
            bitmap = BitmapFactory.decodeFile(path, decodeOptions);
        } catch (OutOfMemoryError e) {
            if (scale < 8) {
                bitmap = decodeFile(path, scale * 2);
            } else {
                bitmap = null;
            }
        }
        return bitmap;
    }

    public static final Bitmap decodeFile(String path, int width, int height) {
        Bitmap bitmap = null;

        // Requires a non-empty path to an existing file and target sides of at least 1; otherwise
        // returns null.
        if (!TextUtils.isEmpty(path) && new File(path).exists() && width >= 1 && height >= 1) {
            // compute bitmap sample size
            decodeOptions.inSampleSize = 1;
            decodeOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, decodeOptions);
            decodeOptions.inJustDecodeBounds = false;
            int scale = computeSampleSize(decodeOptions, width, height);

            // transcode
            bitmap = decodeFile(path, scale);
        }

        return bitmap;
    }

    public static final Bitmap decodeFile(String path) {
        DisplayMetrics display = AppGlobals.getResources().getDisplayMetrics();
        return decodeFile(path, display.widthPixels, display.heightPixels);
    }

    /**
     * Only a BitmapDrawable is considered, so a view showing a TransitionDrawableWithHash or
     * nine-patch is left alone; snapshot copies the cache to test whether the drawable is still
     * held there.
     */
    public static void recycleImageView(ImageView iv) {
        if ((iv != null) && (iv.getDrawable() != null) && (iv.getDrawable() instanceof BitmapDrawable)) {
            Bitmap b = ((BitmapDrawable) iv.getDrawable()).getBitmap();
            if (b != null && !b.isRecycled() && !drawableCache.snapshot().containsValue(iv.getDrawable())) {
                // A drawable still held in drawableCache may be shown by other views, so it is
                // not recycled here.
                b.recycle();
            }
        }
    }

    /**
     * A null d shows the placeholder. With animation allowed, an old drawable and a non-default d,
     * nothing changes when d has the same identity or hash as the current drawable; a new
     * BitmapDrawable cross-fades over animationDuration milliseconds, and other drawable types are
     * set directly.
     */
    public static void setDrawableEx(ImageView v, Drawable d, int animationDuration) {
        if (d == null) {
            v.setImageDrawable(defaultDrawable);
            return;
        }
        Drawable old = v.getDrawable();
        // 1. 新old都不为null && 2.新替换上,不是默认头像 && 3.允许动画, 才走动画
        if (old != null && d != defaultDrawable && AppGlobals.isAllowIconAnimation())
        {
            if (d != old && d.hashCode() != old.hashCode()) {
                if (d instanceof BitmapDrawable) {
                    final TransitionDrawableWithHash img = new TransitionDrawableWithHash(
                            new Drawable[]{old, d});

                    v.setImageDrawable(img);
                    img.startTransition(animationDuration);
                } else {
                    v.setImageDrawable(d);
                }
            }
        }
        // 直接设置
        else {
            v.setImageDrawable(d);
        }
    }

    /**
     * Follows setDrawableEx's rules without a transition, since DragImageView only receives
     * drawables through setImageDrawable2; a d matching the current drawable by identity or hash
     * is not set again.
     */
    public static void setDrawableEx2(DragImageView v, Drawable d) {
        if (d == null) {
            v.setImageDrawable2(defaultDrawable);
            return;
        }
        Drawable old = v.getDrawable();
        // 1. 新old都不为null && 2.新替换上,不是默认头像 && 3.允许动画, 才替换
        if (old != null && d != defaultDrawable && AppGlobals.isAllowIconAnimation())
        {
            if (d != old && d.hashCode() != old.hashCode()) {
                v.setImageDrawable2(d);
            }
        }
        // 直接设置
        else {
            v.setImageDrawable2(d);
        }
    }
    
    /**
     * Puts straight into the LRU cache, skipping the URL check and placeholder check of
     * cacheDrawable; getCachedDrawable can only read the entry back if the key passes
     * AppUtils.isUrl.
     */
    public static void cacheBitmap(Context context , String downLoadURLStr,Bitmap bitmap) {
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        drawableCache.put(downLoadURLStr, drawable);
    }
}
