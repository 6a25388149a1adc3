package solmevel.com.photoeditor.bitmap;

import android.graphics.Bitmap;

/**
 * Hands bitmaps between the editor and its tools: the editor puts its current photo in
 * sourceBitmap before opening a tool, and the tool leaves its saved result in resultBitmap.
 */
public class BitmapHolder {
    public static Bitmap sourceBitmap;
    public static Bitmap resultBitmap;
}
