package solmevel.com.photoeditor.helper;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;

import solmevel.com.photoeditor.util.MediaUtil;

/**
 * Keeps the media store's image rows in step with the files the app writes and deletes.
 */
public class GalleryHelper {

    /**
     * Adds a row for an existing file the media store does not know yet, and drops the row of a
     * file that is gone.
     */
    public static void refreshGallery(Context context, String path) {
        if (!new File(path).exists()) {
            removeImage(context, path);
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + " = ?",
                new String[]{path}, null);
        boolean known = cursor != null && cursor.moveToFirst();
        if (cursor != null) {
            cursor.close();
        }
        if (!known) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            values.put(MediaStore.Images.Media.MIME_TYPE, path.endsWith(".png") ? "image/png" : "image/jpeg");
            values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
            resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
    }

    /**
     * Drops the photo's row, as MediaUtil.deleteImage does, which also deletes a file still there.
     */
    public static void removeImage(Context context, String path) {
        MediaUtil.deleteImage(context.getContentResolver(), path);
    }
}
