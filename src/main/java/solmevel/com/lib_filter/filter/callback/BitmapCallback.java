/*
 * Receives a filtered bitmap; FilterApplier calls it on the main thread.
 */
package solmevel.com.lib_filter.filter.callback;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapReady(Bitmap bitmap);
}
