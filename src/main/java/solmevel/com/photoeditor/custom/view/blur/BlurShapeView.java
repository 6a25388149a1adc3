package solmevel.com.photoeditor.custom.view.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import solmevel.com.photoeditor.bitmap.BitmapBlurrer;
import solmevel.com.photoeditor.custom.view.ShapeView;
import solmevel.com.photoeditor.util.BitmapRecycler;

/**
 * The photo sharp inside the shape and blurred outside it.
 */
public class BlurShapeView extends ShapeView {
    /**
     * The blur is worked out on a copy this much smaller and stretched back over the photo.
     */
    private static final float BLUR_SCALE = 0.25f;

    private Bitmap blurred;
    private int blurSize = 70;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public BlurShapeView(Context context) {
        super(context);
    }

    @Override
    public void setImage(Bitmap image, float scale) {
        super.setImage(image, scale);
        blur();
    }

    /**
     * Size runs from 0 (sharp) to 100; each 10 add a pixel of radius on the smaller copy.
     */
    public void setBlurSize(int size, Context context) {
        blurSize = size;
        blur();
    }

    private void blur() {
        BitmapRecycler.recycle(blurred);
        int radius = blurSize / 10;
        blurred = image == null ? null : BitmapBlurrer.blur(image, radius < 1 ? 1f : BLUR_SCALE, radius, false);
        invalidate();
    }

    @Override
    public void release() {
        super.release();
        BitmapRecycler.recycle(blurred);
        blurred = null;
    }

    @Override
    protected void drawLayer(Canvas canvas, boolean inside) {
        if (inside) {
            canvas.drawBitmap(image, 0, 0, null);
        } else {
            canvas.drawBitmap(blurred, null, new Rect(0, 0, image.getWidth(), image.getHeight()), paint);
        }
    }
}
