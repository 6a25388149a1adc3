package solmevel.com.lib_filter.filter;

/**
 * Maps the Adjust screen's seek bar progress to each filter's value. Bars run 0..100 except
 * temperature (25..50); where a bar starts at 50, 50 leaves the photo unchanged.
 */
public class FilterValues {

    /** -0.5..0.5 added to each channel. */
    public static float toBrightness(int progress) {
        return (progress - 50) / 100f;
    }

    /** 0.5..1.5. */
    public static float toContrast(int progress) {
        return 0.5f + progress / 100f;
    }

    /** 0 (grey)..2. */
    public static float toSaturation(int progress) {
        return progress / 50f;
    }

    /** -180..180 degrees. */
    public static float toHue(int progress) {
        return (progress - 50) * 3.6f;
    }

    /** Exposure, -2..2 stops. */
    public static float toExtraAdjust(int progress) {
        return (progress - 50) / 25f;
    }

    /** 25 unchanged, up to 1 (warmest) at 50. */
    public static float toTemperature(int progress) {
        return (progress - 25) / 25f;
    }

    /** 0 (unchanged)..2. */
    public static float toSharpness(int progress) {
        return progress / 50f;
    }

    /** 0 (unchanged)..1 (black corners). */
    public static float toVignette(int progress) {
        return progress / 100f;
    }
}
