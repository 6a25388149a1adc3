/*
 * Draws each Flare of the chosen array across the view's full size, all with one shared Paint
 * whose alpha sets the layer's opacity. getFlareBitmap renders the same drawing into a new bitmap
 * of the view's current size, so the view must be laid out first. Size changes are passed on to an
 * optional listener, so the owner learns when the layer's size is known.
 */
package solmevel.com.photoeditor.custom.view.flares;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The flare layer laid over the photo: the chosen flares at the group's alpha.
 */
public class FlareView extends View {

    public interface SizeChangedListener {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }

    private SizeChangedListener listener;
    private Flare[] flares;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    /**
     * The AttributeSet constructor lets the view be inflated from a layout.
     */
    public FlareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSizeChangedListener(SizeChangedListener listener) {
        this.listener = listener;
    }

    public void setFlareGroup(Flare[] flares) {
        this.flares = flares;
        invalidate();
    }

    /**
     * Alpha from 0 (hidden) to 100 (opaque).
     */
    public void setGroupAlpha(int alpha) {
        // Integer maths maps 0..100 onto 0..255: 50 gives 12750 / 100 = 127, and 100 gives 255.
        paint.setAlpha(alpha * 255 / 100);
        invalidate();
    }

    /**
     * The layer at the view's size, or null while no flares are chosen.
     */
    public Bitmap getFlareBitmap() {
        if (flares == null) {
            return null;
        }
        // createBitmap throws when the width or height is 0, as it is before layout.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        // Reuses onDraw, so the saved layer matches the screen, alpha included.
        onDraw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (flares != null) {
            for (Flare flare : flares) {
                // Flares place themselves by fractions of these sizes, so the layer scales with
                // the view.
                flare.draw(canvas, getWidth(), getHeight(), paint);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The view's own handling runs first, then the listener hears of the new size.
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null) {
            listener.onSizeChanged(w, h, oldw, oldh);
        }
    }
}
