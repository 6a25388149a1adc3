package solmevel.com.lib_filter.filter.gpu.adjust;

import solmevel.com.lib_filter.filter.gpu.core.BaseFilter;

/**
 * Scales each channel's distance from mid grey by contrast (1 unchanged, 0 flat grey).
 */
public class ContrastFilter extends BaseFilter {

    private float contrast;

    public ContrastFilter(float contrast) {
        this.contrast = contrast;
    }

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }

    @Override
    protected void adjust(float[] rgb) {
        for (int i = 0; i < 3; i++) {
            rgb[i] = (rgb[i] - 0.5f) * contrast + 0.5f;
        }
    }
}
