package solmevel.com.photoeditor.custom.view.square;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class SquareCropper {

    /**
     * The largest centred part of the bitmap with the aspect of width x height, scaled to that
     * size, as a new mutable bitmap.
     */
    public static Bitmap crop(Bitmap bitmap, int width, int height) {
        float scale = Math.min(bitmap.getWidth() / (float) width, bitmap.getHeight() / (float) height);
        int cropWidth = Math.round(width * scale);
        int cropHeight = Math.round(height * scale);
        int left = (bitmap.getWidth() - cropWidth) / 2;
        int top = (bitmap.getHeight() - cropHeight) / 2;
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(bitmap, new Rect(left, top, left + cropWidth, top + cropHeight),
                new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }
}
