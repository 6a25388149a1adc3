package solmevel.com.photoeditor.custom.view.flares;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that tells where its picture is drawn.
 */
public class TagImageView extends ImageView {

    public TagImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The picture's rectangle in the view's coordinates; empty without a picture.
     */
    public RectF getDrawImageRect() {
        RectF rect = new RectF();
        if (getDrawable() != null) {
            rect.set(getDrawable().getBounds());
            getImageMatrix().mapRect(rect);
            rect.offset(getPaddingLeft(), getPaddingTop());
        }
        return rect;
    }
}
