package solmevel.com.lib_filter.filter.gpu;

import android.content.Context;
import android.graphics.Bitmap;

import solmevel.com.lib_filter.filter.callback.BitmapCallback;
import solmevel.com.lib_filter.filter.gpu.blend.MixBlendFilter;
import solmevel.com.lib_filter.filter.gpu.core.BaseFilter;
import solmevel.com.lib_filter.filter.listener.OnPostFilteredListener;

public class GPUFilter {

    /**
     * A blend of the texture over the photo by the given BLEND_* type.
     */
    public static MixBlendFilter createFilterForType(Context context, GpuFilterType type, Bitmap texture) {
        return new MixBlendFilter(type, texture);
    }

    /**
     * As FilterApplier.apply: rendered off the main thread, delivered on it.
     */
    public static void asyncApplyFilter(Bitmap bitmap, BaseFilter filter, final OnPostFilteredListener listener) {
        FilterApplier.apply(bitmap, filter, new BitmapCallback() {
            @Override
            public void onBitmapReady(Bitmap result) {
                listener.postFiltered(result);
            }
        });
    }
}
