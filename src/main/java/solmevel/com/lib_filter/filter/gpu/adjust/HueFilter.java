/*
 * Precomputes a 3x3 rotation matrix from the angle and applies it to each pixel.
 */
package solmevel.com.lib_filter.filter.gpu.adjust;

import solmevel.com.lib_filter.filter.gpu.core.BaseFilter;

/**
 * Rotates colours by hue degrees around the grey axis of RGB space; 120 turns red into green.
 */
public class HueFilter extends BaseFilter {

    /**
     * The matrix coefficients: same on the diagonal, plus and minus off it. setHue recomputes all
     * three.
     */
    private float same, plus, minus;

    public HueFilter(float hue) {
        setHue(hue);
    }

    public void setHue(float hue) {
        double angle = Math.toRadians(hue);
        // At 120 degrees, cos is -0.5, so third = 0.5, same = 0 and sin / sqrt(3) = 0.5. That
        // gives plus = 1 and minus = 0, so red (1,0,0) becomes (0,1,0). Because same + plus +
        // minus = 1, grey is unchanged.
        float cos = (float) Math.cos(angle), third = (1 - cos) / 3f;
        float sin = (float) (Math.sin(angle) / Math.sqrt(3));
        same = cos + third;
        plus = third + sin;
        minus = third - sin;
    }

    @Override
    protected void adjust(float[] rgb) {
        float r = rgb[0], g = rgb[1], b = rgb[2];
        rgb[0] = same * r + minus * g + plus * b;
        rgb[1] = plus * r + same * g + minus * b;
        rgb[2] = minus * r + plus * g + same * b;
    }
}
