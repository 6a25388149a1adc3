package solmevel.com.lib_filter.filter.gpu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * An overlay: a texture image from the assets and the BLEND_* type it is blended with.
 */
public class TextureFilterRes extends FilterRes {

    private final Context context;
    private final String texturePath;
    private final GpuFilterType filterType;

    public TextureFilterRes(Context context, String name, String texturePath, GpuFilterType filterType) {
        super(name);
        this.context = context;
        this.texturePath = texturePath;
        this.filterType = filterType;
    }

    /**
     * Decoded from the assets on each call; null when the asset can't be read.
     */
    public Bitmap getTextureBitmap() {
        try (InputStream in = context.getAssets().open(texturePath)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    public GpuFilterType getFilterType() {
        return filterType;
    }
}
