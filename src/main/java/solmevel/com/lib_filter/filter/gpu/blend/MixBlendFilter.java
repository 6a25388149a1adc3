package solmevel.com.lib_filter.filter.gpu.blend;

import android.graphics.Bitmap;

import solmevel.com.lib_filter.filter.gpu.GpuFilterType;
import solmevel.com.lib_filter.filter.gpu.core.BaseFilter;

/**
 * The texture stretched over the photo and blended onto it by the type's mode (multiply, screen,
 * overlay, soft light or add; any other type lays the texture on top), weighted by the texture's
 * alpha. setMix then mixes that blend with the photo.
 */
public class MixBlendFilter extends BaseFilter {

    private final GpuFilterType type;
    private final int[] texture;
    private final int textureWidth, textureHeight;

    public MixBlendFilter(GpuFilterType type, Bitmap texture) {
        this.type = type;
        textureWidth = texture.getWidth();
        textureHeight = texture.getHeight();
        this.texture = new int[textureWidth * textureHeight];
        texture.getPixels(this.texture, 0, textureWidth, 0, 0, textureWidth, textureHeight);
    }

    @Override
    protected void filter(int[] pixels, int width, int height) {
        float[] rgb = new float[3];
        for (int y = 0; y < height; y++) {
            int row = y * textureHeight / height * textureWidth;
            for (int x = 0; x < width; x++) {
                int t = texture[row + x * textureWidth / width], p = pixels[y * width + x];
                float alpha = (t >>> 24) / 255f;
                for (int c = 0; c < 3; c++) {
                    float a = (p >> 16 - 8 * c & 0xFF) / 255f, b = (t >> 16 - 8 * c & 0xFF) / 255f;
                    rgb[c] = a + (blend(a, b) - a) * alpha;
                }
                pixels[y * width + x] = pack(p, rgb[0], rgb[1], rgb[2]);
            }
        }
    }

    private float blend(float a, float b) {
        switch (type) {
            case BLEND_MULTIPLY:
                return a * b;
            case BLEND_SCREEN:
                return 1 - (1 - a) * (1 - b);
            case BLEND_OVERLAY:
                return a < 0.5f ? 2 * a * b : 1 - 2 * (1 - a) * (1 - b);
            case BLEND_SOFT_LIGHT:
                return (1 - 2 * b) * a * a + 2 * b * a;
            case BLEND_ADD:
                return a + b;
            default:
                return b;
        }
    }
}
