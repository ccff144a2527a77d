/*
 * Measures and empties the app's internal and external cache directories. Both public methods walk
 * the two roots recursively. The size is summed in bytes, then getFormatSize and format turn it
 * into a short KB, MB or GB label.
 */
package com.zalrara.app.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 缓存：内部缓存目录和外部缓存目录
 */
public class CacheUtils {

    /**
     * 缓存总大小，如 "0KB"、"12.3KB"、"1.2MB"
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        // getExternalCacheDir can return null when external storage is unavailable; getFolderSize
        // then counts it as 0.
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    /**
     * 清空两个缓存目录里的内容
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles returns null for an unreadable folder or an I/O error, and such a folder is
        // counted as empty.
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children are emptied first because File.delete removes only empty directories;
                // the two root folders themselves are kept.
                deleteContents(child);
                child.delete();
            }
        }
    }

    /**
     * 字节数格式化：不足 1MB 用 KB，不足 1GB 用 MB，再大用 GB，保留一位小数
     */
    private static String getFormatSize(long size) {
        double kb = size / 1024.0;
        if (kb < 1024) {
            return format(kb) + "KB";
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return format(mb) + "MB";
        }
        return format(mb / 1024) + "GB";
    }

    private static String format(double value) {
        // Rounds half up to one decimal, then drops a trailing zero. For example, 12,595 bytes is
        // 12.2998 KB, shown as "12.3KB"; 2,097,152 bytes is 2048 KB, then 2.0 MB, shown as "2MB".
        return new BigDecimal(value).setScale(1, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
