/*
 * Supplies ShapeView's drawLayer hook with the inherited image, drawn at the origin either plain
 * or through a paint whose colour filter removes all saturation. The inside flag is compared with
 * the current style to pick the paint. setStyleMode swaps the style and invalidates, so the next
 * draw uses it.
 */
package solmevel.com.photoeditor.custom.view.splash;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import solmevel.com.photoeditor.custom.view.ShapeView;

/**
 * The photo in colour on one side of the shape and in grey on the other, as the style says.
 */
public class SplashShapeView extends ShapeView {

    public enum ShapeStyle {
        COLOR_INSIDE, GRAY_INSIDE
    }

    private ShapeStyle style = ShapeStyle.COLOR_INSIDE;
    private final Paint grayPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public SplashShapeView(Context context) {
        super(context);
        ColorMatrix matrix = new ColorMatrix();
        // A saturation of 0 turns every pixel to its grey level, which is the only filter
        // grayPaint carries.
        matrix.setSaturation(0);
        grayPaint.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    public void setStyleMode(ShapeStyle style) {
        this.style = style;
        invalidate();
    }

    @Override
    protected void drawLayer(Canvas canvas, boolean inside) {
        // Colour is drawn when the inside flag matches COLOR_INSIDE: inside with COLOR_INSIDE
        // gives true == true, so no paint is used; outside gives false == true, so grey is used;
        // GRAY_INSIDE reverses both.
        canvas.drawBitmap(image, 0, 0, inside == (style == ShapeStyle.COLOR_INSIDE) ? null : grayPaint);
    }
}
