/*
 * Resolves a Uri into a readable local file path. getFileAbsolutePath dispatches on the scheme: a
 * file Uri gives its own path, a document Uri on KitKat and later goes through getDocumentPath,
 * and any other content Uri queries the DATA column through getDataColumn. When no readable path
 * comes back, copyToCache streams the content into a new file in the cache directory. The helpers
 * return null on failure, and only the entry point turns that into "".
 */
package com.telravik.online.shopping.youmi.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a picked content Uri into a file path that can be uploaded.
 */
public class FileUtil {

    /**
     * The file behind the Uri: a file Uri's own path, the media file a content Uri or a document
     * names, or else a copy of the content in the app's cache. Returns "" (never null) when
     * nothing can be read.
     */
    public static String getFileAbsolutePath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return "";
        }
        String path = null;
        String scheme = uri.getScheme();
        // A Uri without a scheme is treated as a plain path; other schemes such as http leave path
        // null, so the result is "".
        if (scheme == null || "file".equalsIgnoreCase(scheme)) {
            path = uri.getPath();
        } else if ("content".equalsIgnoreCase(scheme)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    && DocumentsContract.isDocumentUri(context, uri)) {
                path = getDocumentPath(context, uri);
            } else {
                path = getDataColumn(context, uri, null, null);
            }
            // The DATA column can be absent or can point to a file this app cannot read, and both
            // cases fall back to copying the stream.
            if (TextUtils.isEmpty(path) || !new File(path).canRead()) {
                path = copyToCache(context, uri);
            }
        }
        return path == null ? "" : path;
    }

    private static String getDocumentPath(Context context, Uri uri) {
        String docId = DocumentsContract.getDocumentId(uri);
        String authority = uri.getAuthority();
        // External storage document ids look like "primary:DCIM/a.jpg" and map to the external
        // storage directory plus "/DCIM/a.jpg". Only the primary volume is mapped; other volumes
        // return null and then fall back to the copy.
        if ("com.android.externalstorage.documents".equals(authority)) {
            String[] split = docId.split(":");
            if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
        } else if ("com.android.providers.downloads.documents".equals(authority)) {
            try {
                // A Downloads document id must be a numeric row id; a non-numeric id ends in the
                // catch and returns null.
                Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                return getDataColumn(context, contentUri, null, null);
            } catch (NumberFormatException e) {
                return null;
            }
        } else if ("com.android.providers.media.documents".equals(authority)) {
            // Media document ids look like "image:42": the prefix picks the MediaStore table and
            // the number is matched against _ID.
            String[] split = docId.split(":");
            if (split.length < 2) {
                return null;
            }
            Uri contentUri;
            if ("image".equals(split[0])) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(split[0])) {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else if ("audio".equals(split[0])) {
                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            } else {
                return null;
            }
            return getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = null;
        try {
            // Any exception from the query is printed and swallowed, which gives null; the finally
            // block closes the cursor on every path, including the early return.
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                // getColumnIndex returns -1 when the provider has no DATA column.
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            // The current millis make each name distinct, for example upload_1234.jpg, and the
            // copies stay in the cache directory until it is cleared, for instance by
            // FileCacheUtils.clearAllCache.
            File file = new File(context.getCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg");
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The streams are closed after both success and failure, and a close error is ignored
            // so it cannot replace the returned value.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {
            }
        }
    }
}
