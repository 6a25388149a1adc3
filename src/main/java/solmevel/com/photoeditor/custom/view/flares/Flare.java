package solmevel.com.photoeditor.custom.view.flares;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * One flare image, placed by its centre (x, y) and width, as fractions of the layer's size.
 */
public class Flare {
    private final Bitmap bitmap;
    private final float x, y, size;

    public Flare(Bitmap bitmap, float x, float y, float size) {
        this.bitmap = bitmap;
        this.x = x;
        this.y = y;
        this.size = size;
    }

    public void draw(Canvas canvas, int width, int height, Paint paint) {
        float half = size * width / 2;
        canvas.drawBitmap(bitmap, null, new RectF(x * width - half, y * height - half, x * width + half, y * height + half), paint);
    }
}
