/*
 * Shifts every channel by the same amount in 0..1 space. pack clamps the result afterwards, so 0.8
 * + 0.5 ends at 255, not 1.3.
 */
package solmevel.com.lib_filter.filter.gpu.adjust;

import solmevel.com.lib_filter.filter.gpu.core.BaseFilter;

/**
 * Adds brightness (-1..1, 0 unchanged) to every channel.
 */
public class BrightnessFilter extends BaseFilter {

    private float brightness;

    public BrightnessFilter(float brightness) {
        this.brightness = brightness;
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    @Override
    protected void adjust(float[] rgb) {
        for (int i = 0; i < 3; i++) {
            rgb[i] += brightness;
        }
    }
}
