/*
 * Keeps the app's on-disk caches: image files and ticket pictures on external storage, camera temp
 * file paths, serialized objects in the app's private cache directory, and text records that carry
 * an expiry value in front of their data. Cache names for images, tickets, objects and expiring
 * records all come from buildCacheFilePath, which turns a url or tag into a directory plus the
 * url's last path segment, the url's hash and an extension, so a read finds what a write stored
 * for the same key. Most writers and readers first check the storage permission on API 23 and
 * above and that external storage is mounted; most failures return false or null and delete the
 * partial or unreadable file. Serialized objects can be loaded in bulk into memoryCache by
 * preloadCacheViews, and readCacheObjectData takes each of those entries out of memory once before
 * falling back to disk.
 */
package com.ixnorix.android.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.ixnorix.android.application.AppDataCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Static-only holder: the private constructor blocks instances, and all state lives in the static
 * fields below, shared by every caller in the process.
 */
public final class CacheManager {
    public static final String TAG = "CacheManager";
    public static final String ALL_APP_TYPE_LIST_KEY = "all_app_type_list_v";
    /**
     * Default extensions handed to buildCacheFilePath when a key's last segment has no extension:
     * .v for serialized objects and .en for expiring byte records.
     */
    public static final String VIEW_EXT = ".v";
    public static final String ENC_EXT = ".en";

    /**
     * Hidden root on external storage; clearAllCache empties it and getCachedFileSize counts it.
     */
    private static final String ROOT_DIR = Environment.getExternalStorageDirectory() + "/.Ixnorix/";
    private static final String PIC_DIR = ROOT_DIR + "/pic";
    private static final String CAMERA_DIR = ROOT_DIR + "camera";
    /**
     * Ticket pictures go to a visible directory outside ROOT_DIR, so clearAllCache does not remove
     * them.
     */
    private static final String TICKET_DIR = Environment.getExternalStorageDirectory() + "/Ixnorix/tickets";
    private static final String VIEW_DIR = ROOT_DIR + "/view";
    /**
     * Path of the most recent getNewCameraTempFilePath result; it stays empty until that method
     * runs and is shared by all callers.
     */
    private static String lastCameraTempFilePath = "";
    /**
     * Read only by readCacheByteArrayData; while true, that method returns data only for urls
     * naming one of its listed requests.
     */
    private static boolean useWhitelist = true;
    /**
     * Deserialized objects keyed by their full file path under getObjectViewDir; the synchronized
     * wrapper makes each single map call atomic. Filled by loadCachedViews and drained by
     * readCacheObjectData.
     */
    private static final Map<String, Serializable> memoryCache = Collections.synchronizedMap(new CacheLRU<String, Serializable>(5, 10));

    private CacheManager() {
    }

    /**
     * Image cache path under PIC_DIR; .jpg is used only when the url's last segment has no
     * extension of its own.
     */
    public static String getImgFileName(String url) {
        return buildPicFileName(url, ".jpg");
    }

    /**
     * Same naming as image files but under TICKET_DIR; writeTicketImage passes a ticket code here
     * in place of a url.
     */
    public static String getTicketImgFileName(String url) {
        return buildCacheFilePath(TICKET_DIR, url, ".jpg");
    }

    private static String buildPicFileName(String url, String defaultExt) {
        return buildCacheFilePath(PIC_DIR, url, defaultExt);
    }

    public static String getViewFileName(String url, String defaultExt) {
        return buildCacheFilePath(VIEW_DIR, url, defaultExt);
    }

    /**
     * 序列化对象的缓存放在应用私有的缓存目录，其他应用无法写入
     */
    private static String getObjectViewDir() {
        // Calls getCacheDir on AppGlobals.getContext() each time, so that context must be
        // available before any object cache method runs.
        return new File(AppGlobals.getContext().getCacheDir(), "view").getPath();
    }

    public static String getIxnorixCameraPath() {
        return CAMERA_DIR;
    }

    /**
     * Creates the camera directory and its parent with mkdir, one level each, then names a file
     * after the current time in milliseconds and records it in lastCameraTempFilePath. Only the
     * path is returned; the file itself is not created. Two calls in the same millisecond yield
     * the same name.
     */
    public static File getNewCameraTempFilePath() {
        final File cameraFile = new File(CAMERA_DIR);
        final File file = new File(cameraFile.getParent());
        if (!file.exists()) {
            file.mkdir();
        }
        if (!cameraFile.exists()) {
            cameraFile.mkdir();
        }

        lastCameraTempFilePath = CAMERA_DIR + File.separator + System.currentTimeMillis() + ".jpg";
        return new File(lastCameraTempFilePath);
    }

    /**
     * Same directory setup and naming as getNewCameraTempFilePath, but the path is not recorded,
     * so getLastCameraTempFilePath keeps returning the earlier path.
     */
    public static File getNewCompressCameraTempFilePath() {
        final File cameraFile = new File(CAMERA_DIR);
        final File file = new File(cameraFile.getParent());
        if (!file.exists()) {
            file.mkdir();
        }
        if (!cameraFile.exists()) {
            cameraFile.mkdir();
        }

        return new File(CAMERA_DIR + File.separator + System.currentTimeMillis() + ".jpg");
    }

    public static String getLastCameraTempFilePath() {
        return lastCameraTempFilePath;
    }

    private static String buildCacheFilePath(String dir, String url, String defaultExt) {
        int n = url.lastIndexOf('?');
        String path = url;
        if (n >= 0) {
            path = (String) url.subSequence(0, n);
        }
        n = path.lastIndexOf('/');
        if (n >= 0) {
            path = path.substring(n);
        }
        // A slash is added only when no '/' was found in the url, since a cut at lastIndexOf('/')
        // keeps the slash at the start of path.
        String root = new StringBuilder(dir).append(path.startsWith("/") ? "" : "/").toString();
        n = path.lastIndexOf('.');
        String out;
        String ext;
        // n > 0 rather than >= 0: a segment such as /b.png has its dot at 2, but a bare segment
        // such as .hidden has its dot at 0, so it keeps defaultExt and the whole segment becomes
        // the base name.
        if (n > 0) {
            out = path.substring(0, n);
            ext = path.substring(n);
        } else {
            out = path;
            ext = defaultExt;
        }
        // the hash of the full url keeps names unique for urls sharing a file name
        root = new StringBuilder(root).append(out).append(url.hashCode()).append(ext).toString().replace(':', '_');
        return root;
    }

    /**
     * Storage counts as available only when it is mounted, its directory exists and its canonical
     * path does not begin with /data in any letter case; any exception also yields false.
     */
    private static boolean isExternalStorageAvailable() {
        try {
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state) == false) {
                return false;
            }

            File extFile = Environment.getExternalStorageDirectory();
            if (extFile == null || extFile.exists() == false) {
                return false;
            }
            try {
                String canonPath = extFile.getCanonicalPath();
                if (canonPath.toLowerCase().startsWith("/data")) {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "" + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * 根据URL读取缓存数据
     */
    public static byte[] readCacheData(String url) {
        // The runtime permission check applies only from API 23; earlier versions have no runtime
        // grant to test.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(AppGlobals.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
        }
        if (isExternalStorageAvailable() == false || TextUtils.isEmpty(url)) {
            return null;
        }

        // Reads the same PIC_DIR path writeCacheData uses, so a hit needs the identical url
        // string, query included, because the hash covers the full url.
        String name = getImgFileName(url);
        File file = new File(name);
        if (file.exists() == false) {
            return null;
        }

        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            int count = 0;
            int total = 0;
            // The buffer is sized from the file length up front; the loop reads until it is full
            // or read returns -1 at the end of the stream.
            byte[] buffer = new byte[(int) file.length()];
            while (total < buffer.length && count >= 0) {
                count = in.read(buffer, total, buffer.length - total);
                total += count;
            }
            return buffer;
        } catch (Exception e) {
            LogUtils.e(TAG, "readCacheData", e);
        } catch (OutOfMemoryError t) {
            LogUtils.e(TAG, "readCacheData", t);
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        // Reached only after an exception or OutOfMemoryError; the file is deleted so a later read
        // does not hit the same bad entry again.
        file.delete();
        return null;
    }

    /**
     * These overloads pass only the url on, so the context and extension arguments do not change
     * the file name, which always follows getImgFileName.
     */
    public static byte[] readCacheData(Context context, String url) {
        return readCacheData(url);
    }

    public static byte[] readCacheData(String url, String defaultExt) {
        return readCacheData(url);
    }

    public static byte[] readCacheData(Context context, String url, String defaultExt) {
        return readCacheData(url, defaultExt);
    }

    /**
     * 写入缓存
     *
     * @param url  网站地址(图片)
     * @param data 数据
     */
    public static synchronized Boolean writeCacheData(String url, byte[] data) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(AppGlobals.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        if (isExternalStorageAvailable() == false) {
            return false;
        }

        if (TextUtils.isEmpty(url)) {
            return false;
        }

        File dir = new File(PIC_DIR);
        if (dir.exists() == false) {
            dir.mkdirs();
        }
        String name = getImgFileName(url);
        File file = new File(name);

        boolean ok = false;
        FileOutputStream fos = null;
        try {
            // An existing entry is replaced: it is deleted, then a fresh empty file must be
            // created or the method returns false before any stream is opened.
            if (file.exists()) {
                file.delete();
            }
            if (false == file.createNewFile()) {
                return false;
            }
            fos = new FileOutputStream(file);
            fos.write(data);
            fos.flush();
            ok = true;
        } catch (IOException e) {
            LogUtils.e(TAG, "writeCacheData(file:" + name, e);
        } finally {
            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
        // ok stays false after an IOException, so the partly written file is removed and false is
        // returned.
        if (false == ok) {
            file.delete();
        }

        return ok;
    }

    /**
     * 写入缓存
     *
     * @param url 网站地址(图片)
     * @param bmp bitmap对象
     */
    public static synchronized Boolean writeCacheData(String url, Bitmap bmp) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(AppGlobals.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        if (isExternalStorageAvailable() == false) {
            return false;
        }

        if (TextUtils.isEmpty(url)) {
            return false;
        }

        File dir = new File(PIC_DIR);
        if (dir.exists() == false) {
            dir.mkdirs();
        }
        String name = getImgFileName(url);
        File file = new File(name);

        boolean ok = false;
        FileOutputStream fos = null;
        try {
            if (file.exists()) {
                file.delete();
            }
            if (false == file.createNewFile()) {
                return false;
            }
            fos = new FileOutputStream(file);
            // Format choice, traced: a url ending in .JPG or containing .jpg? gives JPEG at
            // quality 100; .png or .png? gives PNG; anything else, such as .webp or no extension,
            // gives JPEG at quality 80.
            String urllMin = url.toLowerCase();
            if (urllMin.endsWith(".jpg") || urllMin.contains(".jpg?")) {
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } else if (urllMin.endsWith(".png") || urllMin.contains(".png?")) {
                bmp.compress(Bitmap.CompressFormat.PNG, 0, fos);
            } else {
                bmp.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            }
            fos.flush();
            ok = true;
        } catch (IOException e) {
            LogUtils.e(TAG, "writeCacheData(file:" + name, e);
        } finally {
            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
        if (false == ok) {
            file.delete();
        }

        return ok;
    }

    /**
     * 写入缓存
     *
     * @param ticketCode 当前票号(作为文件名)
     * @param bmp        bitmap对象
     */
    public static synchronized Boolean writeTicketImage(Context context, String ticketCode, Bitmap bmp) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(AppGlobals.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        if (isExternalStorageAvailable() == false) {
            return false;
        }

        if (TextUtils.isEmpty(ticketCode)) {
            return false;
        }

        File dir = new File(TICKET_DIR);
        if (dir.exists() == false) {
            dir.mkdirs();
        }
        String name = getTicketImgFileName(ticketCode);
        File file = new File(name);

        boolean ok = false;
        FileOutputStream fos = null;
        try {
            if (file.exists()) {
                file.delete();
            }
            if (false == file.createNewFile()) {
                return false;
            }
            fos = new FileOutputStream(file);
            // ticketCode takes the url's role in the format choice, so a plain code with no image
            // suffix is saved as JPEG at quality 80.
            String urllMin = ticketCode.toLowerCase();
            if (urllMin.endsWith(".jpg") || urllMin.contains(".jpg?")) {
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } else if (urllMin.endsWith(".png") || urllMin.contains(".png?")) {
                bmp.compress(Bitmap.CompressFormat.PNG, 0, fos);
            } else {
                bmp.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            }
            fos.flush();
            AppUtils.scanPhotos(name, context);
            ok = true;
        } catch (IOException e) {
            LogUtils.e(TAG, "writeCacheData(file:" + name, e);
        } finally {
            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
        if (false == ok) {
            file.delete();
        }

        return ok;
    }

    /**
     * Context and extension arguments are not passed on; the byte-array writer decides the file
     * name from the url alone.
     */
    public static Boolean writeCacheData(Context context, String url, byte[] data) {
        return writeCacheData(url, data);
    }

    public static Boolean writeCacheData(String url, byte[] data, String defaultExt) {
        return writeCacheData(url, data);
    }

    public static Boolean writeCacheData(Context context, String url, byte[] data, String defaultExt) {
        return writeCacheData(url, data, defaultExt);
    }

    /**
     * 检测缓存中是否已经存在
     */
    public static boolean existCacheObjectData(String url) {
        boolean hasEd = false;
        if (isExternalStorageAvailable() == false || TextUtils.isEmpty(url)) {
            return false;
        }

        String name = getImgFileName(url);
        File file = new File(name);
        if (file.exists()) {
            hasEd = true;
        }
        return hasEd;
    }

    /**
     * 清空缓存
     */
    public static Boolean clearCacheObjectData() {
        boolean ok = false;
        if (isExternalStorageAvailable() == false) {
            return ok;
        }

        File file = new File(PIC_DIR);
        if (file.exists() == false) {
            file.mkdirs();
            return true;
        } else if (file.isFile()) {
            file.delete();
            file.mkdirs();
            ok = true;
            return ok;
        }

        String path = PIC_DIR;
        ok = deleteFileOrDir(path, false);
        return ok;
    }

    /**
     * Removes one url's image file and returns true whether or not that file existed, after the
     * same directory repair as the no-argument form.
     */
    public static Boolean clearCacheObjectData(String url) {
        boolean ok = false;
        if (isExternalStorageAvailable() == false) {
            return ok;
        }

        if (TextUtils.isEmpty(url)) {
            return false;
        }

        File file = new File(PIC_DIR);
        if (file.exists() == false) {
            file.mkdirs();
            return true;
        } else if (file.isFile()) {
            file.delete();
            file.mkdirs();
            ok = true;
            return ok;
        }

        String name = getImgFileName(url);
        File fileR = new File(name);
        if (fileR.exists()) {
            fileR.delete();
        }
        return true;
    }

    /**
     * Empties the named subdirectory of PIC_DIR and keeps the subdirectory itself; a missing
     * PIC_DIR or subdirectory is created and counts as success.
     */
    public static Boolean clearCacheObjectDataByPath(String dir) {
        boolean ok = false;
        if (isExternalStorageAvailable() == false) {
            return ok;
        }

        if (TextUtils.isEmpty(dir)) {
            return false;
        }

        File file = new File(PIC_DIR);
        if (file.exists() == false) {
            file.mkdirs();
            return true;
        }

        String path = PIC_DIR + File.separator + dir;
        file = new File(path);
        if (file.exists() == false) {
            file.mkdirs();
            return true;
        }

        ok = deleteFileOrDir(path, false);
        return ok;
    }

    /**
     * Empties ROOT_DIR without the storage check the other clear methods make; the root itself
     * stays, and TICKET_DIR and the app-private object cache lie outside it.
     */
    public static void clearAllCache() {
        deleteFileOrDir(ROOT_DIR, false);
    }

    /**
     * Recursive delete: children are always removed with delSelf true, depth first, so each
     * directory is emptied before its own delete; the top path goes only when delSelf is true.
     * Returns false only for an empty or missing path, and true otherwise even if some deletes
     * fail.
     */
    private static boolean deleteFileOrDir(String path, boolean delSelf) {
        boolean ok = false;
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        File file = new File(path);
        if (file.exists() == false) {
            return ok;
        }

        if (file.isDirectory()) {
            String[] children = file.list();
            if (children == null) {
                return true;
            }
            int len = children.length;
            for (int i = 0; i < len; i++) {
                deleteFileOrDir(path + File.separator + children[i], true);
            }
            if (delSelf) {
                file.delete();
            }
        } else {
            file.delete();
        }
        ok = true;

        return ok;
    }

    /**
     * Deletes files directly inside PIC_DIR whose names SuffixFilter accepts for ext;
     * subdirectories are not entered. Returns true when PIC_DIR is absent.
     */
    public static Boolean clearCacheObjectDataByExt(String ext) {
        boolean ok = false;
        if (isExternalStorageAvailable() == false) {
            return ok;
        }

        if (TextUtils.isEmpty(ext)) {
            return false;
        }

        File file = new File(PIC_DIR);
        if (file.exists() == false) {
            return true;
        }
        String[] pLists = file.list(new SuffixFilter(ext));
        int len = pLists.length;
        File pFile;
        for (int i = 0; i < len; i++) {
            pFile = new File(file, pLists[i]);
            pFile.delete();
        }
        ok = true;
        return ok;
    }

    /**
     * Like clearCacheObjectDataByExt but inside a PIC_DIR subdirectory with SuffixFilterTwo;
     * missing directories are created and reported as success.
     */
    public static Boolean clearCacheObjectDataByPath(String dir, String ext) {
        boolean ok = false;
        if (isExternalStorageAvailable() == false) {
            return ok;
        }

        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(ext)) {
            return false;
        }

        File file = new File(PIC_DIR);
        if (file.exists() == false) {
            file.mkdirs();
            return true;
        }

        String path = PIC_DIR + File.separator + dir;
        File subDir = new File(path);
        if (subDir.exists() == false) {
            subDir.mkdirs();
            return true;
        }

        String[] pLists = subDir.list(new SuffixFilterTwo(ext));
        int len = pLists.length;
        File pFile;
        for (int i = 0; i < len; i++) {
            pFile = new File(subDir, pLists[i]);
            pFile.delete();
        }
        ok = true;
        return ok;
    }

    /**
     * 自动加载View类型的Cache
     */
    public static boolean preloadCacheViews() {
        // Call this before readCacheObjectData or isCachedObjectData so memory hits are possible;
        // isCachedObjectData sees only entries loaded here.
        return loadCachedViews(getObjectViewDir(), ".v");
    }

    /**
     * Reads every file SuffixFilterThree accepts for ext and stores each deserialized object under
     * dir + "/" + file name, matching the key readCacheObjectData builds for the url that wrote
     * the file. Files that fail to deserialize come back null from readObjectFile, which deletes
     * them, and are skipped. Returns false when external storage is unavailable even though dir is
     * app-private.
     */
    private static boolean loadCachedViews(String dir, String ext) {
        boolean ok = false;
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(ext) || isExternalStorageAvailable() == false) {
            return false;
        }

        File file = new File(dir);
        if (file.exists() == false) {
            file.mkdirs();
            return true;
        }

        String[] pLists = file.list(new SuffixFilterThree(ext));
        int len = pLists.length;
        String cacheFilePath = "";
        Serializable cacheObject = null;
        for (int i = 0; i < len; i++) {
            cacheFilePath = dir + "/" + pLists[i];
            cacheObject = readObjectFile(cacheFilePath);
            if (cacheObject != null) {
                LogUtils.e("cache", "load cache:" + cacheFilePath);
                memoryCache.put(cacheFilePath, cacheObject);
            }
        }

        ok = true;
        return ok;
    }

    /**
     * 写入View为缓存
     *
     * @param url  special tag
     * @param data data object serializable
     */
    public static synchronized Boolean writeCacheObjectData(String url, Serializable data) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(AppGlobals.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        if (isExternalStorageAvailable() == false) {
            return false;
        }

        File dir = new File(getObjectViewDir());
        if (dir.exists() == false) {
            dir.mkdirs();
        }
        String name = buildCacheFilePath(getObjectViewDir(), url, VIEW_EXT);
        File file = new File(name);
        try {
            if (file.exists()) {
                file.delete();
            }
            if (false == file.createNewFile()) {
                return false;
            }
            LogUtils.e("cache", "write cache:" + name);
            FileOutputStream fout = new FileOutputStream(file);
            ObjectOutputStream oos = new ObjectOutputStream(fout);
            oos.writeObject(data);
            oos.flush();
            oos.close();
            return true;
        } catch (Exception e) {
            LogUtils.e(TAG, "writeCacheObjectData(file:" + name, e);
            file.delete();
        }

        return false;
    }

    /**
     * A memory hit is removed as it is returned, so each preloaded object is served once and later
     * calls read the file from disk. The memory check runs before the storage check, so preloaded
     * objects are returned even when external storage is unavailable.
     */
    public static Serializable readCacheObjectData(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(AppGlobals.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
        }

        String cacheKey = buildCacheFilePath(getObjectViewDir(), url, VIEW_EXT);
        if (memoryCache.containsKey(cacheKey)) {
            LogUtils.e("cache", "read cache:" + cacheKey);
            return memoryCache.remove(cacheKey);
        }

        if (isExternalStorageAvailable() == false) {
            return null;
        }

        return readObjectFile(cacheKey);
    }

    /**
     * Looks only in memoryCache, never on disk, so it reports false once readCacheObjectData has
     * taken the entry, even if the file remains.
     */
    public static boolean isCachedObjectData(String url) {
        boolean has = false;
        if (TextUtils.isEmpty(url)) {
            return has;
        }
        String cacheKey = buildCacheFilePath(getObjectViewDir(), url, VIEW_EXT);
        if (memoryCache.containsKey(cacheKey)) {
            has = true;
            LogUtils.e("cache", url + " has cache");
        } else {
            LogUtils.e("cache", url + " no cache");
        }
        return has;
    }

    /**
     * Any failure, such as a truncated file or a class that cannot be resolved, closes the
     * streams, deletes the file and returns null; the finally block then closes them again, which
     * has no effect on streams already closed.
     */
    private static Serializable readObjectFile(String cacheFilePath) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(AppGlobals.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
        }

        File file = new File(cacheFilePath);
        if (file.exists() == false) {
            return null;
        }

        FileInputStream fin = null;
        ObjectInputStream ois = null;
        try {
            fin = new FileInputStream(file);
            ois = new ObjectInputStream(fin);
            return (Serializable) ois.readObject();
        } catch (Exception e) {
            LogUtils.e(TAG, "readCacheFileData(file:" + cacheFilePath, e);
            if (null != ois) {
                try {
                    ois.close();
                } catch (IOException e1) {
                }
            }
            if (null != fin) {
                try {
                    fin.close();
                } catch (IOException e1) {
                }
            }
            file.delete();
            return null;
        } finally {
            if (null != ois) {
                try {
                    ois.close();
                } catch (IOException e) {
                }
            }
            if (null != fin) {
                try {
                    fin.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 写入cache
     *
     * @param url  special tag
     * @param data data bytes
     */
    public static synchronized Boolean writeCacheByteArrayData(String url, long expireTime, byte[] data) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(AppGlobals.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        if (isExternalStorageAvailable() == false) {
            return false;
        }

        File dir = new File(VIEW_DIR);
        if (dir.exists() == false) {
            dir.mkdirs();
        }
        String name = getViewFileName(url, ENC_EXT);
        File file = new File(name);
        boolean ok = false;
        FileOutputStream fos = null;
        try {
            if (file.exists()) {
                file.delete();
            }
            if (false == file.createNewFile()) {
                return false;
            }
            LogUtils.e("cache", "write cache:" + name);
            StringBuilder sb = new StringBuilder("expire:").append(expireTime < 0 ? 0 : expireTime).append("&data:")
                    .append(new String(data));
            fos = new FileOutputStream(file);
            fos.write(sb.toString().getBytes());
            fos.flush();
            ok = true;
        } catch (Exception e) {
            LogUtils.e(TAG, "writeCacheObjectData(file:" + name, e);
        } finally {
            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (false == ok) {
            file.delete();
        }

        return ok;
    }

    /**
     * Returns the whole stored record, header included; callers pass it to getExpireTime and
     * getCacheDataWithOutExpire to get the expiry and payload.
     */
    public static byte[] readCacheByteArrayData(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(AppGlobals.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
        }

        // With useWhitelist set, a url that contains none of the listed request names returns null
        // before any file access.
        if (useWhitelist) {
            if (!(null != url && (url.contains("getOrderList") || url.contains("getCouponList") || url.contains("getCommentList")
                    || url.contains("getTicketList") || url.contains("getMotionEventJson") || url.contains("getOrderTypeList")))) {
                return null;
            }
        }

        if (isExternalStorageAvailable() == false) {
            return null;
        }

        String name = getViewFileName(url, ENC_EXT);
        File file = new File(name);
        if (file.exists() == false) {
            return null;
        }

        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // available() on a FileInputStream gives the remaining byte count, so the buffer is
            // sized to the file before a single read call.
            byte[] data = new byte[in.available()];
            in.read(data);
            return data;
        } catch (Exception e) {
            LogUtils.e(TAG, "readCacheByteArrayData(file:" + name + ")", e);
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        // Reached only after an exception; the unreadable record is deleted.
        file.delete();
        return null;
    }

    /**
     * 清除对应模块的缓存
     *
     * @param pageName
     */
    public static boolean clearPagesCache(String pageName) {
        // pageName is compiled as a regular expression followed by [\s\S]*, which matches any
        // characters including line breaks, so regex metacharacters in pageName keep their
        // meaning; PatternSuffixFilter decides which VIEW_DIR files match. Unavailable storage
        // returns true, unlike the other clear methods, while an empty pageName returns false.
        boolean ok = false;
        if (TextUtils.isEmpty(pageName)) {
            return ok;
        }
        if (isExternalStorageAvailable() == false) {
            return true;
        }
        Pattern pattern = Pattern.compile(new StringBuilder(pageName).append("[\\s\\S]*").toString());
        File file = new File(VIEW_DIR);
        if (file.exists() == false) {
            file.mkdirs();
            return true;
        }
        String[] pLists = file.list(new PatternSuffixFilter(pattern));
        int len = pLists.length;
        File pFile;
        for (String p : pLists) {
            pFile = new File(file, p);
            pFile.delete();
        }
        ok = true;
        return ok;
    }

    /**
     * @param data byte[]
     * @return 过期时间,取出错误时为0
     */
    public static long getExpireTime(byte[] data) {
        // The header must start the record: start is fixed at 7, the length of expire:, and end is
        // the first &data:. Example: expire:1500&data:abc gives end 11 and parses 1500. A missing
        // marker, a marker at or before index 7, or a non-numeric value yields 0.
        if (data == null) {
            return 0;
        }
        String view = new String(data);
        int start = "expire:".length();
        int end = view.indexOf("&data:");
        long time = 0;
        if (start < end) {
            String timer = view.substring(start, end);
            try {
                time = Long.parseLong(timer);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return 0;
            }
            return time;
        }
        return 0;
    }

    /**
     * 取出截取时间后的实际数据
     *
     * @param data 原始的数据
     * @return 真实的数据
     */
    public static byte[] getCacheDataWithOutExpire(byte[] data) {
        // Returns the bytes after the first &data: marker, re-encoded with the default charset;
        // without a marker the input array itself is returned. Example: expire:1500&data:abc
        // yields abc.
        if (data == null) {
            return null;
        }
        byte[] realData = new byte[data.length];
        String view = new String(data);
        int i = view.indexOf("&data:");
        if (i >= 0) {
            realData = view.substring(i + "&data:".length()).getBytes();
            return realData;
        }
        return data;
    }

    /**
     * 获取缓存文件夹的大小
     */
    public static String getCachedPicFileSize() {
        // Size of PIC_DIR as measured and formatted by FileSizeCalculator; any exception gives the
        // fixed text 0.0MB.
        try {
            File dir = new File(PIC_DIR);
            long fileS = FileSizeCalculator.getInstance().getFileSize(dir);
            String fileSizeString = FileSizeCalculator.getInstance().formatFileSize(fileS);
            return fileSizeString;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0.0MB";
    }

    public static String getCachedFileSize(Context context) {
        // Adds ROOT_DIR, the app cache directory and the web view cache directory from
        // AppDataCache before formatting one total; an exception in any step returns 0.0MB.
        try {
            long volley = FileSizeCalculator.getInstance().getFileSize(new File(ROOT_DIR));
            long imageCache = FileSizeCalculator.getInstance().getFileSize(context.getCacheDir());
            long webViewCache = FileSizeCalculator.getInstance().getFileSize(AppDataCache.getWebViewCacheDir(context));
            String fileSizeString = FileSizeCalculator.getInstance().formatFileSize(volley + imageCache + webViewCache);
            return fileSizeString;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0.0MB";
    }

    /**
     * 删除缓存
     *
     * @param context
     * @param trimBefore 修改时间早于此时间的文件将被删除
     */
    public static void clearAppCache(Context context, long trimBefore) {
        // The steps run in order inside one try, so an exception in any of them silently skips the
        // rest. The two deleteDatabase calls remove those databases whatever trimBefore is.
        try {
            deleteExpiredFiles(context.getCacheDir(), trimBefore);
            deleteExpiredFiles(AppDataCache.getWebViewCacheDir(context), trimBefore);
            context.deleteDatabase("webview.db");
            context.deleteDatabase("webviewCache.db");
        } catch (Exception e) {
        }
    }

    /**
     * Depth first: a subdirectory is trimmed before its own age is tested, and File.delete removes
     * a directory only when it is empty. trimBefore is compared with lastModified in milliseconds
     * since the epoch; with trimBefore set to now minus 7 days, a file modified 10 days ago is
     * deleted and one modified yesterday stays. The count includes deleted directories; an
     * exception ends the scan of the directory being listed and returns its count so far.
     */
    private static int deleteExpiredFiles(File dir, long trimBefore) {
        int deletedFileCount = 0;
        if (dir == null || !dir.isDirectory()) {
            return 0;
        }
        try {
            File[] files = dir.listFiles();
            for (File file : files) {
                if (file.isDirectory()) {
                    deletedFileCount += deleteExpiredFiles(file, trimBefore);
                }
                if (file.lastModified() < trimBefore) {
                    if (file.delete()) {
                        deletedFileCount++;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deletedFileCount;
    }

}
