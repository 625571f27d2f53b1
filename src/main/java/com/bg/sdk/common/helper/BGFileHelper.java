package com.bg.sdk.common.helper;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class BGFileHelper {

    /**
     * Uri 转文件路径
     */
    public static String getPath(Context context, Uri uri) {
        // file URIs give their path directly; every other URI, including one without a scheme, is
        // queried for the DATA column.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (null == cursor) {
            return null;
        }
        try {
            // Returns null when the provider gives no cursor or no rows; the cursor is closed
            // either way.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
