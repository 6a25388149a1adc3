package solmevel.com.photoeditor.custom.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows an image in two layers: one outside a shape, the other inside it. The shape sits at the
 * image's centre at first and follows a dragging finger. The view draws the image scaled by the
 * scale given with it; drawTo draws it at the bitmap's own size.
 */
public abstract class ShapeView extends View {
    /**
     * Shapes are numbered from 1: circle, square, rounded rectangle, diamond, hexagon, star.
     */
    public static final int SHAPE_COUNT = 6;

    protected Bitmap image;
    private float scale;
    private int shape = 1;
    private float centreX, centreY, lastX, lastY;

    public ShapeView(Context context) {
        super(context);
    }

    public void setShape(int shape) {
        this.shape = shape;
        invalidate();
    }

    /**
     * A null image leaves the view empty.
     */
    public void setImage(Bitmap image, float scale) {
        this.image = image;
        this.scale = scale;
        if (image != null) {
            centreX = image.getWidth() / 2f;
            centreY = image.getHeight() / 2f;
        }
        invalidate();
    }

    /**
     * Drops the image; the view draws nothing after this.
     */
    public void release() {
        image = null;
        invalidate();
    }

    public void drawTo(Canvas canvas) {
        if (image == null) {
            return;
        }
        drawLayer(canvas, false);
        canvas.save();
        canvas.clipPath(shapePath(shape, centreX, centreY, 0.3f * Math.min(image.getWidth(), image.getHeight())));
        drawLayer(canvas, true);
        canvas.restore();
    }

    /**
     * Draws the whole image as it shows inside the shape or outside it, in bitmap coordinates.
     */
    protected abstract void drawLayer(Canvas canvas, boolean inside);

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.scale(scale, scale);
        drawTo(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            centreX += (event.getX() - lastX) / scale;
            centreY += (event.getY() - lastY) / scale;
            invalidate();
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    /**
     * The outline of a shape centred on (x, y) with half-size r.
     */
    public static Path shapePath(int shape, float x, float y, float r) {
        Path path = new Path();
        switch (shape) {
            case 2:
                path.addRect(x - r, y - r, x + r, y + r, Path.Direction.CW);
                break;
            case 3:
                path.addRoundRect(new RectF(x - 1.3f * r, y - 0.8f * r, x + 1.3f * r, y + 0.8f * r), r / 3, r / 3, Path.Direction.CW);
                break;
            case 4:
                polygon(path, x, y, r, r, 4);
                break;
            case 5:
                polygon(path, x, y, r, r, 6);
                break;
            case 6:
                polygon(path, x, y, r, 0.45f * r, 10);
                break;
            default:
                path.addCircle(x, y, r, Path.Direction.CW);
        }
        return path;
    }

    /**
     * n corners from the top, clockwise, alternately at distance r and inner from the centre.
     */
    private static void polygon(Path path, float x, float y, float r, float inner, int n) {
        for (int i = 0; i < n; i++) {
            double angle = -Math.PI / 2 + i * 2 * Math.PI / n;
            float d = i % 2 == 0 ? r : inner;
            float px = x + (float) (d * Math.cos(angle));
            float py = y + (float) (d * Math.sin(angle));
            if (i == 0) {
                path.moveTo(px, py);
            } else {
                path.lineTo(px, py);
            }
        }
        path.close();
    }

    /**
     * The shape in white on a transparent square of the given side, for the shape lists.
     */
    public static Bitmap thumbnail(int shape, int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFFFFFFF);
        new Canvas(bitmap).drawPath(shapePath(shape, size / 2f, size / 2f, 0.35f * size), paint);
        return bitmap;
    }
}
