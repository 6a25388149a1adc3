/*
 * Keeps two bitmaps between draws: preview, the image scaled to fit the view, and rendered, the
 * filtered preview. setImage and size changes drop both. setFilter and requestRender drop only
 * rendered, so the filter reruns on the cached preview without scaling again.
 */
package solmevel.com.lib_filter.filter.gpu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import solmevel.com.lib_filter.filter.gpu.core.BaseFilter;

/**
 * Shows its image through its filter, fitted and centred. The filter runs on a copy scaled to
 * the view's size when the view is next drawn after setImage, setFilter or requestRender.
 */
public class GPUImageView extends View {

    /**
     * The full-size source; the filter only ever runs on the scaled preview.
     */
    private Bitmap image;
    private Bitmap preview;
    private Bitmap rendered;
    private BaseFilter filter;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(Bitmap image) {
        this.image = image;
        preview = null;
        requestRender();
    }

    public void setFilter(BaseFilter filter) {
        this.filter = filter;
        requestRender();
    }

    public BaseFilter getFilter() {
        return filter;
    }

    public void requestRender() {
        rendered = null;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        preview = null;
        requestRender();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (image == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Fit scale example: a 400x200 image in a 200x200 view gives min(0.5, 1) = 0.5, so it is
        // drawn at 200x100 with left 0 and top (200 - 100) / 2 = 50.
        float scale = Math.min((float) getWidth() / image.getWidth(), (float) getHeight() / image.getHeight());
        float w = image.getWidth() * scale, h = image.getHeight() * scale;
        if (preview == null) {
            // Math.max(1, ...) stops a tiny scale from asking for a zero-size bitmap, which
            // createScaledBitmap rejects.
            preview = Bitmap.createScaledBitmap(image, Math.max(1, (int) w), Math.max(1, (int) h), true);
        }
        if (rendered == null) {
            // Filtering runs here on the UI thread, once per reset of rendered; with no filter the
            // preview is drawn as it is.
            rendered = filter == null ? preview : filter.apply(preview);
        }
        float left = (getWidth() - w) / 2, top = (getHeight() - h) / 2;
        // The bitmap is drawn into the float rectangle, so the fractional w and h stretch the
        // integer-sized preview slightly.
        canvas.drawBitmap(rendered, null, new RectF(left, top, left + w, top + h), paint);
    }
}
