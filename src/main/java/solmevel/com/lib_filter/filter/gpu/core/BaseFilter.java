package solmevel.com.lib_filter.filter.gpu.core;

import android.graphics.Bitmap;

/**
 * A filter computed on the CPU over ARGB pixels. The result is mixed with the input by mix: 0
 * keeps the input, 1 (the default) gives the filtered pixels.
 */
public abstract class BaseFilter {

    private float mix = 1.0f;

    public void setMix(float mix) {
        this.mix = mix;
    }

    /**
     * Filters the pixels (width x height, row by row) in place. Alpha is kept.
     */
    public void apply(int[] pixels, int width, int height) {
        int[] input = mix < 1.0f ? pixels.clone() : null;
        filter(pixels, width, height);
        if (input == null) {
            return;
        }
        for (int i = 0; i < pixels.length; i++) {
            int a = input[i], b = pixels[i];
            pixels[i] = (a & 0xFF000000)
                    | lerp(a >> 16, b >> 16) << 16 | lerp(a >> 8, b >> 8) << 8 | lerp(a, b);
        }
    }

    private int lerp(int from, int to) {
        from &= 0xFF;
        return Math.round(from + ((to & 0xFF) - from) * mix);
    }

    /**
     * Returns a new bitmap with the filter applied; the input is left as it is.
     */
    public Bitmap apply(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        apply(pixels, w, h);
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * By default each pixel goes through adjust with its channels as 0..1 values. Filters that
     * need neighbours or positions override this instead.
     */
    protected void filter(int[] pixels, int width, int height) {
        float[] rgb = new float[3];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            rgb[0] = (p >> 16 & 0xFF) / 255f;
            rgb[1] = (p >> 8 & 0xFF) / 255f;
            rgb[2] = (p & 0xFF) / 255f;
            adjust(rgb);
            pixels[i] = pack(p, rgb[0], rgb[1], rgb[2]);
        }
    }

    protected void adjust(float[] rgb) {
    }

    /**
     * Packs 0..1 channels (clamped) with the alpha of the given pixel.
     */
    protected static int pack(int alphaOf, float r, float g, float b) {
        return (alphaOf & 0xFF000000) | channel(r) << 16 | channel(g) << 8 | channel(b);
    }

    private static int channel(float value) {
        return Math.round(Math.max(0f, Math.min(1f, value)) * 255f);
    }
}
