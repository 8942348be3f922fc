/*
 * Turns document URIs into file system paths for three providers: external storage, downloads and
 * media. External storage paths are built directly from the document id. The other two look up the
 * file path column through the content resolver. Any exception is reported to statistics, and the
 * result is then null.
 */
package com.easy.songs.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.syretec.common.utils.StatisticsUtils;

public class UriPathUtils {

    /**
     * 根据文档 uri 获取文件路径
     */
    public static String getPath(Context context, Uri uri) {
        try {
            // Non-document URIs, unknown authorities and non-primary volumes all fall through and
            // return null.
            if (DocumentsContract.isDocumentUri(context, uri)) {
                if (isExternalStorageDocument(uri)) {
                    String docId = DocumentsContract.getDocumentId(uri);
                    // For example, "primary:Music/a.mp3" splits into "primary" and "Music/a.mp3",
                    // giving the external storage root plus "/Music/a.mp3".
                    String[] split = docId.split(":");
                    String type = split[0];
                    if ("primary".equalsIgnoreCase(type)) {
                        return Environment.getExternalStorageDirectory() + "/" + split[1];
                    }
                } else if (isDownloadsDocument(uri)) {
                    String id = DocumentsContract.getDocumentId(uri);
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                    return getDataColumn(context, contentUri, null, null);
                } else if (isMediaDocument(uri)) {
                    String docId = DocumentsContract.getDocumentId(uri);
                    // An id such as "audio:42" selects the audio table and queries the row whose
                    // _id is 42.
                    String[] split = docId.split(":");
                    String uriType = split[0];
                    // Types other than image, video and audio leave this null before the query.
                    Uri contentUri = null;
                    if ("image".equals(uriType)) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(uriType)) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(uriType)) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                    // The id is bound as a selection argument rather than concatenated into the
                    // SQL.
                    String selection = "_id=?";
                    String[] selectionArgs = new String[]{split[1]};
                    return getDataColumn(context, contentUri, selection, selectionArgs);
                }
            }
        } catch (Exception e) {
            StatisticsUtils.reportException(e);
        }
        return null;
    }

    /**
     * Queries a single row for the file path column and returns its text, or null when the cursor
     * is null or empty. It does not catch query errors itself; callers such as getPath handle
     * them.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        // The path column is shared by the MediaStore tables, so the images constant also works
        // for downloads, video and audio.
        String column = MediaStore.Images.Media.DATA;
        String[] projection = {column};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } finally {
            // The cursor is closed on every path, including when the query or read throws.
            if (cursor != null) cursor.close();
        }
        return null;
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        // Each provider check compares only the URI authority.
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    /**
     * 判断是否是下载uri
     */
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }
}
