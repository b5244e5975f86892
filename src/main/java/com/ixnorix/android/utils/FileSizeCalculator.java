package com.ixnorix.android.utils;

import java.io.File;
import java.util.Locale;

/**
 * 计算文件或目录大小（缓存清理）
 */
class FileSizeCalculator {
    private static final FileSizeCalculator instance = new FileSizeCalculator();

    static FileSizeCalculator getInstance() {
        return instance;
    }

    /** Bytes of a file, or of everything under a directory; 0 when it does not exist. */
    long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /** e.g. 1572864 → "1.5MB"; the same unit as CacheManager's "0.0MB". */
    String formatFileSize(long size) {
        return String.format(Locale.US, "%.1fMB", size / 1024f / 1024f);
    }
}
