/*
 * Renders the splash and blur shape views off screen through drawTo into a blank bitmap the size
 * of the photo, and checks which pixels keep their colour, turn grey or get blurred. It also
 * checks that SquareCropper.crop keeps the middle of a wide photo. touch sends single-pointer
 * events at a fixed y of 80, so every drag is horizontal.
 */
package solmevel.com.photoeditor.custom.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import solmevel.com.photoeditor.custom.view.blur.BlurShapeView;
import solmevel.com.photoeditor.custom.view.splash.SplashShapeView;
import solmevel.com.photoeditor.custom.view.square.SquareCropper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShapeViewsTest {

    /**
     * Only the photo's size is taken; the view paints its own content into the blank ARGB canvas.
     */
    public static Bitmap drawn(ShapeView view, Bitmap photo) {
        Bitmap out = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
        view.drawTo(new Canvas(out));
        return out;
    }

    private static boolean grey(int c) {
        // A pixel counts as grey when its red, green and blue are equal.
        return Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c);
    }

    private static void touch(ShapeView view, int action, float x) {
        // Events are built with zero times and no meta state; only the action and x change between
        // calls.
        view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, 80, 0));
    }

    @Test
    public void splashIsColourOnOneSideOfTheShapeAndGreyOnTheOtherAndTheShapeFollowsADrag() {
        Bitmap photo = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFFD03020);
        SplashShapeView view = new SplashShapeView(RuntimeEnvironment.getApplication());
        view.setShape(1);
        view.setImage(photo, 2f);
        Bitmap out = drawn(view, photo);
        // In the default style the shape keeps the colour and everything outside turns grey: the
        // centre stays coloured, while a corner and x=88 are grey.
        assertEquals(0xFFD03020, out.getPixel(50, 40));
        assertTrue(grey(out.getPixel(2, 2)));
        assertTrue(grey(out.getPixel(88, 40)));

        // GRAY_INSIDE swaps the two sides, so the centre turns grey and the corner keeps its
        // colour.
        view.setStyleMode(SplashShapeView.ShapeStyle.GRAY_INSIDE);
        out = drawn(view, photo);
        assertTrue(grey(out.getPixel(50, 40)));
        assertEquals(0xFFD03020, out.getPixel(2, 2));

        // The circle (radius 24) moves 40 view pixels, 20 photo pixels at scale 2, to centre 70.
        touch(view, MotionEvent.ACTION_DOWN, 100);
        touch(view, MotionEvent.ACTION_MOVE, 140);
        out = drawn(view, photo);
        // With the centre at 70, x=88 is 18 away, inside radius 24 and so grey, while x=40 is 30
        // away and keeps its colour.
        assertTrue(grey(out.getPixel(88, 40)));
        assertEquals(0xFFD03020, out.getPixel(40, 40));
    }

    @Test
    public void blurKeepsTheShapeSharpAndBlursOutsideUnlessItsSizeIsZero() {
        Bitmap photo = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 120; x++) {
            for (int y = 0; y < 120; y++) {
                // A checkerboard of 2×2 blocks, so any blur mixes black and white into mid values.
                photo.setPixel(x, y, (x / 2 + y / 2) % 2 == 0 ? Color.BLACK : Color.WHITE);
            }
        }
        BlurShapeView view = new BlurShapeView(RuntimeEnvironment.getApplication());
        view.setShape(2);
        view.setImage(photo, 1f);
        Bitmap out = drawn(view, photo);
        // Pixels along the diagonal from 30 to 89 fall inside the shape and must equal the source
        // exactly.
        for (int x = 30; x < 90; x += 7) {
            assertEquals(photo.getPixel(x, x), out.getPixel(x, x));
        }
        for (int x = 0; x < 20; x += 3) {
            int red = Color.red(out.getPixel(x, 100));
            // Outside the shape, red between 60 and 195 means the pixel is neither pure black (0)
            // nor pure white (255).
            assertTrue("blurred at " + x + ": " + red, red > 60 && red < 195);
        }

        view.setBlurSize(0, RuntimeEnvironment.getApplication());
        out = drawn(view, photo);
        assertEquals(photo.getPixel(5, 100), out.getPixel(5, 100));
        assertEquals(photo.getPixel(6, 100), out.getPixel(6, 100));
        // At size 0 nothing is blurred. At y=100, x=5 gives (2+50)%2=0, which is black, and x=6
        // gives 53, which is odd and white, so the two differ.
        assertNotEquals(out.getPixel(5, 100), out.getPixel(6, 100));
    }

    @Test
    public void squareCropKeepsTheCentre() {
        Bitmap photo = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
        int[] bands = {Color.RED, Color.GREEN, Color.BLUE};
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 100; y++) {
                // Three 100-pixel vertical bands, one colour per third of the width.
                photo.setPixel(x, y, bands[x / 100]);
            }
        }
        Bitmap crop = SquareCropper.crop(photo, 40, 40);
        assertEquals(40, crop.getWidth());
        assertEquals(40, crop.getHeight());
        for (int i = 0; i < 40; i += 3) {
            assertEquals(Color.GREEN, crop.getPixel(i, 0));
            // Both the top row and the reversed bottom row are all green, so the 40×40 square was
            // taken from the middle band.
            assertEquals(Color.GREEN, crop.getPixel(39 - i, 39));
        }
    }
}
