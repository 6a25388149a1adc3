/*
 * Robolectric tests that host the blur, splash, square and flares fragments, drive them with taps
 * and seek-bar changes, and check what they draw and the bitmap left in BitmapHolder.resultBitmap
 * after save. Blur and splash read their photo from a JPEG whose path is stored under img_path in
 * shared preferences, while square and flares take BitmapHolder.sourceBitmap. Each fragment gets a
 * callback that sets saved[0], which save then checks along with the result's size.
 */
package solmevel.com.photoeditor.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import com.DevAp.photoeditor.R;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import solmevel.com.photoeditor.Screens;
import solmevel.com.photoeditor.bitmap.BitmapHolder;
import solmevel.com.photoeditor.custom.view.ShapeView;
import solmevel.com.photoeditor.custom.view.flares.FlareView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static solmevel.com.photoeditor.custom.view.ShapeViewsTest.drawn;

@RunWith(RobolectricTestRunner.class)
public class ToolScreensTest {
    /**
     * Set to true by the save callback each test hands its fragment; JUnit makes a new instance
     * per test, so every test starts at false.
     */
    private final boolean[] saved = {false};

    /**
     * 200x150, red and blue squares of 4 pixels.
     */
    private static Bitmap photo() {
        // The colour flips whenever x/4 + y/4 changes parity: (0,0) is red, (4,0) blue, (4,4) red
        // again.
        Bitmap photo = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 150; y++) {
                photo.setPixel(x, y, (x / 4 + y / 4) % 2 == 0 ? Color.RED : Color.BLUE);
            }
        }
        return photo;
    }

    private void save(AppCompatActivity activity, int button, int width, int height) {
        activity.findViewById(button).performClick();
        Screens.idle();
        assertTrue(saved[0]);
        assertEquals(width, BitmapHolder.resultBitmap.getWidth());
        assertEquals(height, BitmapHolder.resultBitmap.getHeight());
    }

    /**
     * Opens a shape screen on the photo stored under img_path; a tap on each given item of its
     * list changes what the shape view draws.
     */
    private AppCompatActivity shapeScreen(Fragment fragment, String name, int container, int list, int... items) throws Exception {
        Bitmap photo = photo();
        File file = File.createTempFile("photo", ".jpg");
        Screens.writeJpeg(photo, file);
        // Default shared preferences belong to the application, so the path written through this
        // throwaway activity is seen by the one Screens.host creates; commit writes it
        // synchronously before hosting.
        PreferenceManager.getDefaultSharedPreferences(Robolectric.setupActivity(AppCompatActivity.class)).edit()
                .putString("img_path", file.getPath()).commit();
        AppCompatActivity activity = Screens.host(R.id.container_main, fragment);
        List<String> texts = Screens.draw(activity, name);
        assertTrue(texts.toString(), texts.contains("Save"));
        ShapeView view = (ShapeView) ((ViewGroup) activity.findViewById(container)).getChildAt(0);
        // The drawing over the photo is captured before and after each row tap and must differ, so
        // every listed row has to change what the view draws.
        for (int item : items) {
            Bitmap before = drawn(view, photo);
            Screens.tapRow(activity, list, item);
            assertFalse(before.sameAs(drawn(view, photo)));
        }
        return activity;
    }

    @Test
    public void blurSavesThePhotoWithTheChosenShape() throws Exception {
        AppCompatActivity activity = shapeScreen(BlurFragment.newInstance(() -> saved[0] = true),
                "blur", R.id.blur_container, R.id.blur_recycler, 3);
        save(activity, R.id.btn_blur_save, 200, 150);
    }

    @Test
    public void splashSavesThePhotoWithTheChosenShapeAndStyle() throws Exception {
        AppCompatActivity activity = shapeScreen(SplashFragment.newInstance(() -> saved[0] = true),
                "splash", R.id.splash_container, R.id.splash_rview, 1, ShapeView.SHAPE_COUNT);
        save(activity, R.id.btn_splash_save, 200, 150);
    }

    @Test
    public void squareSavesTheSquare() throws Exception {
        // Unlike the shape screens, this one is given its photo directly through
        // BitmapHolder.sourceBitmap.
        BitmapHolder.sourceBitmap = photo();
        AppCompatActivity activity = Screens.host(R.id.container_main, SquareFragment.newInstance(() -> saved[0] = true));
        Screens.draw(activity, "square");
        int side = activity.findViewById(R.id.container_square).getWidth();
        assertEquals(side, activity.findViewById(R.id.container_square).getHeight());
        // Border mode on and off puts the photo back where it was.
        activity.findViewById(R.id.btn_square_border).performClick();
        activity.findViewById(R.id.btn_square_border).performClick();
        assertEquals(0f, activity.findViewById(R.id.img_square).getTranslationY(), 0f);
        save(activity, R.id.btn_square_save, side, side);
    }

    @Test
    public void flaresBlendTheChosenGroupAtItsAlpha() throws Exception {
        Bitmap photo = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(40, 40, 40));
        BitmapHolder.sourceBitmap = photo;
        AppCompatActivity activity = Screens.host(R.id.container_main, FlaresFragment.newInstance(() -> saved[0] = true));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Screens.tapRow(activity, R.id.flares_rview, 0);
        Screens.draw(activity, "flares");
        FlareView flares = activity.findViewById(R.id.flare_view);
        // The flare view keeps the photo's 4:3 shape: width * 150 / height must land within 1 of
        // 200.
        assertEquals(200, flares.getWidth() * 150 / flares.getHeight(), 1);
        // A quarter of the way in on each axis, which on the 200 by 150 result is (50, 37), the
        // pixel checked after saving.
        int x = flares.getWidth() / 4, y = flares.getHeight() / 4;
        assertEquals(200, Color.alpha(flares.getFlareBitmap().getPixel(x, y)));
        ((DiscreteSeekBar) activity.findViewById(R.id.flares_seekbar)).setProgress(50);
        int alpha = Color.alpha(flares.getFlareBitmap().getPixel(x, y));
        // Seek bar 50 takes the flare's alpha there from 200 to about 100.
        assertEquals(100, alpha, 2);

        save(activity, R.id.btn_flares_save, 200, 150);
        int pixel = BitmapHolder.resultBitmap.getPixel(50, 37);
        // Each channel is the flare colour 255, 170, 60 over grey 40 at that alpha: with alpha
        // 100, red 40 + 215 * 100 / 255 = 124, green 90, blue 47, each within 3.
        assertEquals(40 + (255 - 40) * alpha / 255, Color.red(pixel), 3);
        assertEquals(40 + (170 - 40) * alpha / 255, Color.green(pixel), 3);
        assertEquals(40 + (60 - 40) * alpha / 255, Color.blue(pixel), 3);
        // The top-right corner stays plain grey, so the flare does not cover the whole photo.
        assertEquals(Color.rgb(40, 40, 40), BitmapHolder.resultBitmap.getPixel(199, 0));
    }
}
