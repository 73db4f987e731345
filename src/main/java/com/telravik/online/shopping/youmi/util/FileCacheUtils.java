/*
 * Measures and clears the app's internal and external cache directories. Both public methods
 * always cover the internal cache, and cover the external one only while external storage is
 * mounted. getFolderSize sums sizes recursively and getFormatSize turns the total into short text.
 * deleteDir removes contents depth-first but keeps the top directories themselves.
 */
package com.telravik.online.shopping.youmi.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小的统计与清除（内部缓存目录和外部缓存目录）
 */
public class FileCacheUtils {

    /**
     * 缓存总大小，如 "0K"、"12.5K"、"3.2M"
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    /**
     * 清除内部和外部缓存目录里的所有文件
     */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /** 删除目录下的所有内容，目录本身保留 */
    private static void deleteDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        // listFiles returns null on an I/O error or when permission is missing, so such a
        // directory is skipped.
        if (children == null) {
            return;
        }
        for (File child : children) {
            // A directory is emptied first because File.delete fails on a non-empty directory.
            if (child.isDirectory()) {
                deleteDir(child);
            }
            child.delete();
        }
    }

    /**
     * Recursively sums file lengths; a null or missing path counts as 0 and a plain file counts as
     * its own length.
     */
    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /** 字节数换成 K/M/G/T，不足 1K 时为 "0K" */
    private static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        // Example: 1536 bytes is 1.5 KB and prints as "1.50K"; anything below 1024 bytes prints
        // "0K".
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return scale(kiloByte) + "K";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return scale(megaByte) + "M";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return scale(gigaByte) + "G";
        }
        return scale(teraBytes) + "T";
    }

    private static String scale(double value) {
        // Going through Double.toString keeps the decimal text of the double, which is then
        // rounded half up to two places, so 3.456 becomes "3.46".
        return new BigDecimal(Double.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
