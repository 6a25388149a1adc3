package solmevel.com.photoeditor.util;

import android.graphics.Bitmap;

public class BitmapRecycler {
    /**
     * Recycles a bitmap that is there and not yet recycled.
     */
    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
