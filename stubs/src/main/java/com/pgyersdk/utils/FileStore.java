// Stand-in for Pgyer's FileStore: the folder feedback files (screenshots, voice) are kept in.
package com.pgyersdk.utils;

import android.content.Context;

import java.io.File;

public class FileStore {

    private static final FileStore INSTANCE = new FileStore();

    public static FileStore getInstance() {
        return INSTANCE;
    }

    public File getDirectory(Context context) {
        File dir = new File(context.getFilesDir(), "pgyer");
        dir.mkdirs();
        return dir;
    }

    /** Deletes the file, or the folder with all it holds. */
    public boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
