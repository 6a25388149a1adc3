/*
 * One override guards onDraw, leaving the frame blank for a recycled bitmap and letting every
 * other drawable draw as usual.
 */
package solmevel.com.photoeditor.custom.view.square;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that skips drawing while its bitmap is recycled instead of failing.
 */
public class IgnoreRecycleImageView extends ImageView {

    public IgnoreRecycleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A null or non-bitmap drawable fails instanceof, so the cast and the isRecycled call run
        // only on a BitmapDrawable.
        if (getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) getDrawable()).getBitmap().isRecycled()) {
            return;
        }
        super.onDraw(canvas);
    }
}
