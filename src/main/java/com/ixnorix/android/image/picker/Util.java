/*
 * Lists image file paths from the media store and decodes reduced thumbnails on a pool of two
 * background threads shared by every instance. imgExcute runs decodeThumbnail on that pool and
 * posts the result through a main-looper Handler, so callBack runs on the main thread.
 * listAlbumImages runs its query on the calling thread.
 */
package com.ixnorix.android.image.picker;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地图片工具：列出相册里的图片，在后台解码缩略图后回调。
 */
public class Util {

    /** Longest side of a decoded thumbnail, in pixels. */
    private static final int THUMB_SIZE = 200;

    /**
     * Static, so every Util instance shares the same two threads and extra requests wait in the
     * pool's queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public Util(Context context) {
        this.context = context;
    }

    /**
     * Paths of the images in the device's media store, newest first.
     */
    public List<String> listAlbumImages() {
        List<String> paths = new ArrayList<String>();
        Cursor cursor = null;
        try {
            // Only the DATA column, the file path, is requested, sorted by modification time with
            // the newest first.
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null) {
                    paths.add(path);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return paths;
    }

    /**
     * Decodes the image at path off the main thread and hands the thumbnail to callBack on it.
     */
    public void imgExcute(final ImageView imageView, final ImgCallBack callBack, final String path) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decodeThumbnail(path);
                // A failed decode never reaches the callback, so the view keeps its placeholder.
                if (bitmap != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.resultImgCall(imageView, bitmap);
                        }
                    });
                }
            }
        });
    }

    /**
     * The first decode reads only the dimensions, and the sample size doubles while both sides at
     * the next size would still be at least THUMB_SIZE. Example: 4000×3000 gives 2000×1500, then
     * 1000×750, then 500×375 at sample 8; at 16 the height would be 187, below 200, so the loop
     * stops at 8. When the dimensions cannot be read the loop does not run.
     */
    static Bitmap decodeThumbnail(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= THUMB_SIZE && options.outHeight / (sample * 2) >= THUMB_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
