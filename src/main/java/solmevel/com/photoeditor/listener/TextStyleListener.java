package solmevel.com.photoeditor.listener;

import android.support.annotation.ColorInt;

/**
 * Taps in the text panel's font and colour lists.
 */
public interface TextStyleListener {
    void onFontClick(String fontName);

    void onColorClick(@ColorInt int color);
}
