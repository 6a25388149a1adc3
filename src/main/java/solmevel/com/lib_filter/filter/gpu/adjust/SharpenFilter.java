/*
 * Overrides filter instead of adjust because each result depends on neighbours. It reads from a
 * copy and writes into the array. BaseFilter then mixes the result with the input using the mix
 * given to the constructor.
 */
package solmevel.com.lib_filter.filter.gpu.adjust;

import solmevel.com.lib_filter.filter.gpu.core.BaseFilter;

/**
 * Unsharp mask over 3x3 neighbours: each channel moves away from its neighbourhood mean by
 * sharpness times the difference (0 unchanged). Edge pixels reuse the nearest row or column.
 */
public class SharpenFilter extends BaseFilter {

    private float sharpness;

    public SharpenFilter(float sharpness, float mix) {
        this.sharpness = sharpness;
        setMix(mix);
    }

    public void setSharpness(float sharpness) {
        this.sharpness = sharpness;
    }

    @Override
    protected void filter(int[] pixels, int width, int height) {
        // Neighbours must come from the unsharpened input; reading pixels in place would feed
        // already-sharpened values into later means.
        int[] input = pixels.clone();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float[] mean = new float[3];
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dx = -1; dx <= 1; dx++) {
                        // Clamped coordinates repeat edge pixels, so a corner's 3x3 window counts
                        // the corner pixel four times.
                        int p = input[Math.min(height - 1, Math.max(0, y + dy)) * width
                                + Math.min(width - 1, Math.max(0, x + dx))];
                        for (int c = 0; c < 3; c++) {
                            // The shift 16 - 8 * c selects red, green and blue for c = 0, 1 and 2.
                            // Each of the nine samples adds a ninth, so the mean stays within
                            // 0..1.
                            mean[c] += (p >> 16 - 8 * c & 0xFF) / (255f * 9);
                        }
                    }
                }
                int p = input[y * width + x];
                float[] rgb = new float[3];
                for (int c = 0; c < 3; c++) {
                    float value = (p >> 16 - 8 * c & 0xFF) / 255f;
                    // Example: a value of 0.6 with mean 0.5 and sharpness 2 gives 0.6 + 2 * 0.1 =
                    // 0.8; pack clamps any overshoot.
                    rgb[c] = value + sharpness * (value - mean[c]);
                }
                pixels[y * width + x] = pack(p, rgb[0], rgb[1], rgb[2]);
            }
        }
    }
}
