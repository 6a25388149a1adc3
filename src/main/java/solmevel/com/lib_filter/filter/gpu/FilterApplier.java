package solmevel.com.lib_filter.filter.gpu;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import solmevel.com.lib_filter.filter.callback.BitmapCallback;
import solmevel.com.lib_filter.filter.gpu.core.BaseFilter;

public class FilterApplier {

    /**
     * Renders the filter onto a copy of the bitmap on a background thread and hands the copy to
     * the callback on the main thread.
     */
    public static void apply(final Bitmap bitmap, final BaseFilter filter, final BitmapCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap result = filter.apply(bitmap);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onBitmapReady(result);
                    }
                });
            }
        }).start();
    }
}
