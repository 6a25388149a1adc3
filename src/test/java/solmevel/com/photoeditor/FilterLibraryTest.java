/*
 * Runs the filter library's filters on tiny ARGB pixel arrays under Robolectric and checks the
 * colours they produce for the values that FilterValues maps seek-bar positions to. Each filter
 * changes the array in place. run passes the width and takes the height from the array length, and
 * r, g and b pull out single channels for range checks. The tests cover the adjust filters,
 * sharpen and vignette, the order inside a group, and texture blends at several mix strengths.
 */
package solmevel.com.photoeditor;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import solmevel.com.lib_filter.filter.FilterValues;
import solmevel.com.lib_filter.filter.gpu.GPUFilter;
import solmevel.com.lib_filter.filter.gpu.GpuFilterType;
import solmevel.com.lib_filter.filter.gpu.adjust.BrightnessFilter;
import solmevel.com.lib_filter.filter.gpu.adjust.ContrastFilter;
import solmevel.com.lib_filter.filter.gpu.adjust.ExtraAdjustFilter;
import solmevel.com.lib_filter.filter.gpu.adjust.HueFilter;
import solmevel.com.lib_filter.filter.gpu.adjust.SaturationFilter;
import solmevel.com.lib_filter.filter.gpu.adjust.SharpenFilter;
import solmevel.com.lib_filter.filter.gpu.adjust.TemperatureFilter;
import solmevel.com.lib_filter.filter.gpu.blend.MixBlendFilter;
import solmevel.com.lib_filter.filter.gpu.core.BaseFilter;
import solmevel.com.lib_filter.filter.gpu.core.FilterGroup;
import solmevel.com.lib_filter.filter.gpu.effect.VignetteFilter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The CPU filters behind Adjust and Overlay, fed the values the seek bars map to.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterLibraryTest {

    /**
     * apply edits the array in place, so the same array is returned. Its length should be a
     * multiple of width, since the height is found by integer division.
     */
    private static int[] run(BaseFilter filter, int width, int... pixels) {
        filter.apply(pixels, width, pixels.length / width);
        return pixels;
    }

    /**
     * Because >> binds tighter than &, this reads as (p >> 16) & 0xFF, the red byte.
     */
    private static int r(int p) {
        return p >> 16 & 0xFF;
    }

    private static int g(int p) {
        return p >> 8 & 0xFF;
    }

    private static int b(int p) {
        return p & 0xFF;
    }

    @Test
    public void adjustToolsChangeTheColoursTheyName() {
        int colour = 0xFF3080C0;
        // Brightness position 50 leaves the colour unchanged, and position 75 lifts mid grey 0x80
        // to 0xC0.
        assertArrayEquals(new int[]{colour}, run(new BrightnessFilter(FilterValues.toBrightness(50)), 1, colour));
        assertEquals(0xFFC0C0C0, run(new BrightnessFilter(FilterValues.toBrightness(75)), 1, 0xFF808080)[0]);

        // A 2×1 pair of greys, 0x40 and 0xC0, is pushed further apart by contrast position 100.
        int[] contrast = run(new ContrastFilter(FilterValues.toContrast(100)), 2, 0xFF404040, 0xFFC0C0C0);
        assertTrue(r(contrast[0]) < 0x40 && r(contrast[1]) > 0xC0);

        int grey = run(new SaturationFilter(FilterValues.toSaturation(0)), 1, colour)[0];
        assertTrue(r(grey) == g(grey) && g(grey) == b(grey));

        assertArrayEquals(new int[]{colour}, run(new HueFilter(FilterValues.toHue(50)), 1, colour));
        // The constructor takes the angle directly, and 120 turns pure red into pure green.
        int green = run(new HueFilter(120), 1, 0xFFFF0000)[0];
        assertEquals(0xFF00FF00, green);

        // Position 50 warms grey by raising red, keeping green and lowering blue; position 25
        // leaves it unchanged.
        int warm = run(new TemperatureFilter(FilterValues.toTemperature(50), 1f, 1f), 1, 0xFF808080)[0];
        assertTrue(r(warm) > 0x80 && g(warm) == 0x80 && b(warm) < 0x80);
        assertEquals(0xFF808080, run(new TemperatureFilter(FilterValues.toTemperature(25), 1f, 1f), 1, 0xFF808080)[0]);

        // Position 75 lifts 0x40 to 0x80.
        assertEquals(0xFF808080, run(new ExtraAdjustFilter(FilterValues.toExtraAdjust(75)), 1, 0xFF404040)[0]);
        // alpha is kept by every tool
        assertEquals(0x80, run(new BrightnessFilter(0.5f), 1, 0x80404040)[0] >>> 24);
    }

    @Test
    public void sharpenRaisesEdgesAndVignetteDarkensCorners() {
        // A 4×1 row runs dark, dark, light, light. The end pixels stay put, while the two beside
        // the edge overshoot, below 0x28 and above 0xC8.
        int[] edge = run(new SharpenFilter(FilterValues.toSharpness(50), 1f), 4, 0xFF282828, 0xFF282828, 0xFFC8C8C8, 0xFFC8C8C8);
        assertEquals(0xFF282828, edge[0]);
        assertTrue(r(edge[1]) < 0x28 && r(edge[2]) > 0xC8);
        assertEquals(0xFFC8C8C8, edge[3]);

        // In a 9×9 image, index 40 is the centre (row 4, column 4), 0 and 80 are opposite corners,
        // and 4 is the middle of the top edge.
        int[] square = new int[81];
        Arrays.fill(square, 0xFFC8C8C8);
        VignetteFilter vignette = new VignetteFilter();
        vignette.setVignette(FilterValues.toVignette(75));
        run(vignette, 9, square);
        // Vignette 75 keeps the centre, darkens both corners equally below 0x64, and leaves the
        // top edge between the corners and the original.
        assertEquals(0xFFC8C8C8, square[40]);
        assertTrue(r(square[0]) < 0x64 && r(square[80]) == r(square[0]));
        assertTrue(r(square[4]) > r(square[0]) && r(square[4]) < 0xC8);
    }

    @Test
    public void groupAppliesItsFiltersInListOrder() {
        FilterGroup group = new FilterGroup(new ArrayList<BaseFilter>(Arrays.asList(new BrightnessFilter(0.25f))));
        // addFilter appends after brightness, so brightness runs first.
        group.addFilter(new ContrastFilter(2f));
        // brightness first: 0.19 -> 0.44 -> 0.38 (0x61); contrast first: 0.19 -> 0 -> 0.25 (0x40)
        assertEquals(0xFF616161, run(group, 1, 0xFF303030)[0]);
        // The same two filters in the opposite list order give a different result.
        FilterGroup reversed = new FilterGroup(Arrays.<BaseFilter>asList(new ContrastFilter(2f), new BrightnessFilter(0.25f)));
        assertEquals(0xFF404040, run(reversed, 1, 0xFF303030)[0]);
    }

    @Test
    public void blendStretchesTheTextureAndMixesWithThePhoto() {
        // left half grey, right half transparent: only the left half of the photo is blended
        Bitmap texture = Bitmap.createBitmap(new int[]{0xFF808080, 0x00000000}, 2, 1, Bitmap.Config.ARGB_8888);
        // The 2×1 texture is stretched over the 4×2 photo, so its grey pixel covers columns 0–1
        // and its transparent pixel covers columns 2–3 on both rows.
        MixBlendFilter multiply = GPUFilter.createFilterForType(null, GpuFilterType.BLEND_MULTIPLY, texture);
        int[] photo = new int[8];
        Arrays.fill(photo, 0xFFC8C8C8);

        // Each run gets a clone so that photo stays the unfiltered reference; at mix 0 the output
        // equals the input.
        multiply.setMix(0f);
        assertArrayEquals(photo, run(multiply, 4, photo.clone()));
        // A full multiply gives 200 × 128 / 255 ≈ 100 (0x64) under the grey texel, while columns
        // under the transparent texel keep 0xC8.
        multiply.setMix(1f);
        int[] blended = run(multiply, 4, photo.clone());
        assertArrayEquals(new int[]{0xFF646464, 0xFF646464, 0xFFC8C8C8, 0xFFC8C8C8,
                0xFF646464, 0xFF646464, 0xFFC8C8C8, 0xFFC8C8C8}, blended);
        // Half mix lands midway between 200 and 100, at 150 (0x96).
        multiply.setMix(0.5f);
        assertEquals(0xFF969696, run(multiply, 4, photo.clone())[0]);

        MixBlendFilter screen = GPUFilter.createFilterForType(null, GpuFilterType.BLEND_SCREEN, texture);
        // With no setMix call the result matches a full screen blend: 255 − (255 − 200)(255 −
        // 128)/255 ≈ 228 (0xE4).
        assertEquals(0xFFE4E4E4, run(screen, 4, photo.clone())[0]);
    }
}
