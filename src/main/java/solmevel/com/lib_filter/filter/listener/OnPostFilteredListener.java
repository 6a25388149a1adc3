/*
 * GPUFilter.asyncApplyFilter delivers its filtered bitmap here, on the main thread.
 */
package solmevel.com.lib_filter.filter.listener;

import android.graphics.Bitmap;

public interface OnPostFilteredListener {
    void postFiltered(Bitmap bitmap);
}
