/*
 * Hosts AdjustFragment and OverlayFragment in container_main through Screens.host, each working on
 * BitmapHolder.sourceBitmap. save clicks a save button and waits for the fragment's callback. The
 * test then compares BitmapHolder.resultBitmap pixel for pixel with the filters applied directly
 * to the same source. The last case leaves the screen during a render and checks that the callback
 * is never called.
 */
package solmevel.com.photoeditor.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.DevAp.photoeditor.R;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import solmevel.com.lib_filter.filter.gpu.GpuFilterType;
import solmevel.com.lib_filter.filter.gpu.OverlayFilterManager;
import solmevel.com.lib_filter.filter.gpu.adjust.BrightnessFilter;
import solmevel.com.lib_filter.filter.gpu.adjust.SaturationFilter;
import solmevel.com.lib_filter.filter.gpu.blend.MixBlendFilter;
import solmevel.com.lib_filter.filter.gpu.core.BaseFilter;
import solmevel.com.lib_filter.filter.gpu.core.FilterGroup;
import solmevel.com.photoeditor.Screens;
import solmevel.com.photoeditor.bitmap.BitmapHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The Adjust and Overlay screens as the editor opens them: over its host layout, on the shared
 * source photo, saving into BitmapHolder.resultBitmap.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterScreensTest {

    /**
     * A one-element array lets the callback lambdas set a flag from inside; save resets it before
     * each click.
     */
    private final boolean[] saved = new boolean[1];

    private static Bitmap photo() {
        Bitmap photo = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF3070C0);
        Paint paint = new Paint();
        paint.setColor(0xFFD04020);
        // A circle of radius 30 centred on a solid background gives the filters two colours to act
        // on.
        new Canvas(photo).drawCircle(60, 40, 30, paint);
        return photo;
    }

    /**
     * Saves, then runs the main looper until the background render has called back.
     */
    private void save(AppCompatActivity activity, int button) throws InterruptedException {
        saved[0] = false;
        activity.findViewById(button).performClick();
        // Waits up to 200 sleeps of 10 ms, idling each time so the render's callback can run on
        // the main thread.
        for (int i = 0; i < 200 && !saved[0]; i++) {
            Thread.sleep(10);
            Screens.idle();
        }
        assertTrue(saved[0]);
    }

    private static void assertSamePixels(Bitmap expected, Bitmap actual) {
        // sameAs compares size, config and every pixel.
        assertTrue(expected.sameAs(actual));
    }

    @Test
    public void adjustSavesTheToolsInTheOrderTheyWereUsed() throws Exception {
        BitmapHolder.sourceBitmap = photo();
        AppCompatActivity activity = Screens.host(R.id.container_main, AdjustFragment.newInstance(() -> saved[0] = true));
        DiscreteSeekBar bar = (DiscreteSeekBar) activity.findViewById(R.id.adjust_seekbar);
        // The starting tool takes the value 75, which the expected group below matches as
        // BrightnessFilter(0.25f).
        bar.setProgress(75);
        // Vignette starts at its slider's 0, which leaves the photo as it is.
        activity.findViewById(R.id.img_adjust_7).performClick();
        activity.findViewById(R.id.img_adjust_3).performClick();
        // After img_adjust_3 is picked, the value 0 sets saturation 0, so the photo turns grey.
        bar.setProgress(0);

        List<String> texts = Screens.draw(activity, "adjust");
        assertTrue(texts.containsAll(Arrays.asList("Cancel", "Save", "Brightness", "Saturation", "Vignette")));

        save(activity, R.id.btn_adjust_save);
        Bitmap result = BitmapHolder.resultBitmap;
        int pixel = result.getPixel(60, 40);
        // The centre pixel has equal red, green and blue, as zero saturation requires.
        assertTrue((pixel >> 16 & 0xFF) == (pixel & 0xFF) && (pixel & 0xFF) == (pixel >> 8 & 0xFF));
        // The expected group is brightness first, then saturation, the order the tools were used;
        // vignette is absent because it was left at 0.
        assertSamePixels(new FilterGroup(Arrays.<BaseFilter>asList(new BrightnessFilter(0.25f),
                new SaturationFilter(0f))).apply(BitmapHolder.sourceBitmap), result);
        // After saving, the fragment has removed itself from the container.
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.container_main));
    }

    @Test
    public void overlaySavesThePickedTextureAtTheSliderMix() throws Exception {
        BitmapHolder.sourceBitmap = photo();
        Bundle args = new Bundle();
        // The "overlay" argument chooses which texture set the screen shows.
        args.putString("overlay", "NOISE");
        AppCompatActivity activity = Screens.host(R.id.container_main, OverlayFragment.newInstance(args, () -> saved[0] = true));
        assertTrue(Screens.draw(activity, "overlay_noise").containsAll(Arrays.asList("Glow", "Dust")));
        // untouched: the first noise at the starting mix of 0.4
        save(activity, R.id.btn_overlay_save);
        // Expected result for the untouched screen: resource 0 of the manager built with 5,
        // screen-blended at mix 0.4.
        MixBlendFilter glow = new MixBlendFilter(GpuFilterType.BLEND_SCREEN,
                new OverlayFilterManager(activity, 5).getRes(0).getTextureBitmap());
        glow.setMix(0.4f);
        assertSamePixels(glow.apply(BitmapHolder.sourceBitmap), BitmapHolder.resultBitmap);

        args.putString("overlay", "TEXTURE");
        activity = Screens.host(R.id.container_main, OverlayFragment.newInstance(args, () -> saved[0] = true));
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.overlay_recycler);
        // Picks the second item, matched below by getRes(1) of the manager built with 6.
        recycler.getChildAt(1).performClick();
        ((DiscreteSeekBar) activity.findViewById(R.id.overlay_seekbar)).setProgress(100);
        List<String> texts = Screens.draw(activity, "overlay_texture");
        assertTrue(texts.containsAll(Arrays.asList("Cancel", "Save", "Paper", "Stone", "Rust")));

        save(activity, R.id.btn_overlay_save);
        Bitmap stone = new OverlayFilterManager(activity, 6).getRes(1).getTextureBitmap();
        // The expected filter is built without setMix, so a slider value of 100 must give that
        // filter's default mix.
        assertSamePixels(new MixBlendFilter(GpuFilterType.BLEND_OVERLAY, stone).apply(BitmapHolder.sourceBitmap),
                BitmapHolder.resultBitmap);
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.container_main));

        // Left while the render runs: the result is not handed on.
        activity = Screens.host(R.id.container_main, OverlayFragment.newInstance(args, () -> saved[0] = true));
        BitmapHolder.resultBitmap = null;
        saved[0] = false;
        // Exit is clicked straight after save, so the render finishes after the screen is gone.
        activity.findViewById(R.id.btn_overlay_save).performClick();
        activity.findViewById(R.id.btn_overlay_exit).performClick();
        // Waits up to about 2 s for the render to store a result, then checks that the callback
        // was never called.
        for (int i = 0; i < 200 && BitmapHolder.resultBitmap == null; i++) {
            Thread.sleep(10);
            Screens.idle();
        }
        assertFalse(saved[0]);
    }
}
