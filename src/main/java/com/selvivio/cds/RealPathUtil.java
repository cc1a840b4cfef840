/*
 * Resolves a file: or content: URI to a filesystem path: a file URI gives its own path, and a
 * content URI is asked for its DATA column through the content resolver. Any other scheme, or a
 * lookup that finds nothing, ends in FileNotFoundException.
 */
package com.selvivio.cds;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.FileNotFoundException;

/**
 * Turns a file: or content: URI into the absolute path of its file.
 */
public class RealPathUtil {
  public static String getRealPath(Context context, Uri uri) throws FileNotFoundException {
    if ("file".equalsIgnoreCase(uri.getScheme()) && uri.getPath() != null) {
      return uri.getPath();
    }
    if ("content".equalsIgnoreCase(uri.getScheme())) {
      String[] projection = {MediaStore.MediaColumns.DATA};
      // try-with-resources closes the cursor; a null cursor, an empty one or a null DATA value
      // each fall through to the exception below.
      try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
        if (cursor != null && cursor.moveToFirst()) {
          String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
          if (path != null) {
            return path;
          }
        }
      }
    }
    throw new FileNotFoundException("No file path for " + uri);
  }
}
