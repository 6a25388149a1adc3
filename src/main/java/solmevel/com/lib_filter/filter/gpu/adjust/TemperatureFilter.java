package solmevel.com.lib_filter.filter.gpu.adjust;

import solmevel.com.lib_filter.filter.gpu.core.BaseFilter;

/**
 * White balance. temperature -1..1 (0 unchanged) raises red and lowers blue by up to 20%
 * (negative is cooler); tint scales green (1 unchanged); mix as in BaseFilter.
 */
public class TemperatureFilter extends BaseFilter {

    private float temperature;
    private final float tint;

    public TemperatureFilter(float temperature, float tint, float mix) {
        this.temperature = temperature;
        this.tint = tint;
        setMix(mix);
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    @Override
    protected void adjust(float[] rgb) {
        rgb[0] *= 1 + 0.2f * temperature;
        rgb[1] *= tint;
        rgb[2] *= 1 - 0.2f * temperature;
    }
}
