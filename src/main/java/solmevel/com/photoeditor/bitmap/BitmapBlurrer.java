package solmevel.com.photoeditor.bitmap;

import android.graphics.Bitmap;

/**
 * Blurs a bitmap with three passes of a box blur, which come close to a Gaussian blur.
 */
public class BitmapBlurrer {

    /**
     * Scales the bitmap by scale, then blurs it with the given radius. When canReuseInput is true
     * the input may be recycled or changed; otherwise it is left as it is. A radius under 1 gives
     * the scaled copy unblurred.
     */
    public static Bitmap blur(Bitmap input, float scale, int radius, boolean canReuseInput) {
        int width = Math.max(1, Math.round(input.getWidth() * scale));
        int height = Math.max(1, Math.round(input.getHeight() * scale));
        Bitmap bitmap = Bitmap.createScaledBitmap(input, width, height, true);
        if (bitmap == input) {
            bitmap = canReuseInput && input.isMutable() ? input : input.copy(Bitmap.Config.ARGB_8888, true);
        } else if (canReuseInput) {
            input.recycle();
        }
        if (!bitmap.isMutable() || bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            bitmap.recycle();
            bitmap = copy;
        }
        if (radius < 1) {
            return bitmap;
        }
        int[] pixels = new int[width * height];
        int[] buffer = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, width, height, radius, 1, width);
            boxBlur(buffer, pixels, height, width, radius, width, 1);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Averages each line of `count` pixels over a window of 2 * radius + 1, clamped at the ends.
     * step is the distance between neighbours in a line and lineStep between lines.
     */
    private static void boxBlur(int[] in, int[] out, int count, int lines, int radius, int step, int lineStep) {
        int window = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int c = in[start + clamp(i, count) * step];
                a += c >>> 24; r += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
            }
            for (int i = 0; i < count; i++) {
                out[start + i * step] = (a / window) << 24 | (r / window) << 16 | (g / window) << 8 | b / window;
                int add = in[start + clamp(i + radius + 1, count) * step];
                int remove = in[start + clamp(i - radius, count) * step];
                a += (add >>> 24) - (remove >>> 24);
                r += ((add >> 16) & 0xff) - ((remove >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((remove >> 8) & 0xff);
                b += (add & 0xff) - (remove & 0xff);
            }
        }
    }

    private static int clamp(int i, int count) {
        return i < 0 ? 0 : (i >= count ? count - 1 : i);
    }
}
