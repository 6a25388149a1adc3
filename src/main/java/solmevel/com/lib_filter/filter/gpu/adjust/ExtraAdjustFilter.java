package solmevel.com.lib_filter.filter.gpu.adjust;

import solmevel.com.lib_filter.filter.gpu.core.BaseFilter;

/**
 * Exposure: multiplies every channel by 2 to the power of value (in stops, 0 unchanged).
 */
public class ExtraAdjustFilter extends BaseFilter {

    private float value;

    public ExtraAdjustFilter(float value) {
        this.value = value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    @Override
    protected void adjust(float[] rgb) {
        float gain = (float) Math.pow(2, value);
        for (int i = 0; i < 3; i++) {
            rgb[i] *= gain;
        }
    }
}
