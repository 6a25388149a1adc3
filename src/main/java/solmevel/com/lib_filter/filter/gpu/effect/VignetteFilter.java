package solmevel.com.lib_filter.filter.gpu.effect;

import solmevel.com.lib_filter.filter.gpu.core.BaseFilter;

/**
 * Darkens towards the corners: a pixel keeps 1 - vignette * d * d of its colour, d being its
 * distance from the centre over the half diagonal (the corners lose vignette, the centre nothing).
 */
public class VignetteFilter extends BaseFilter {

    private float vignette;

    public void setVignette(float vignette) {
        this.vignette = vignette;
    }

    @Override
    protected void filter(int[] pixels, int width, int height) {
        float cx = width / 2f, cy = height / 2f, radius2 = cx * cx + cy * cy;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float dx = x + 0.5f - cx, dy = y + 0.5f - cy;
                float keep = (1 - vignette * (dx * dx + dy * dy) / radius2) / 255f;
                int p = pixels[y * width + x];
                pixels[y * width + x] = pack(p, (p >> 16 & 0xFF) * keep, (p >> 8 & 0xFF) * keep, (p & 0xFF) * keep);
            }
        }
    }
}
