/*
 * Mixes each pixel with its own grey level.
 */
package solmevel.com.lib_filter.filter.gpu.adjust;

import solmevel.com.lib_filter.filter.gpu.core.BaseFilter;

/**
 * Scales each channel's distance from the pixel's luminance by saturation (1 unchanged, 0 grey).
 */
public class SaturationFilter extends BaseFilter {

    private float saturation;

    public SaturationFilter(float saturation) {
        this.saturation = saturation;
    }

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }

    @Override
    protected void adjust(float[] rgb) {
        // The weights sum to 1, so a grey pixel's luminance equals its channels and the pixel
        // stays unchanged at any saturation. Saturation 2 doubles each channel's offset from the
        // luminance.
        float luminance = 0.2125f * rgb[0] + 0.7154f * rgb[1] + 0.0721f * rgb[2];
        for (int i = 0; i < 3; i++) {
            rgb[i] = luminance + (rgb[i] - luminance) * saturation;
        }
    }
}
