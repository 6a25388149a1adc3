/*
 * Reads the display metrics of the context's resources. Width and height are divided by density
 * and truncated to give dp, so 1080 px at density 2.625 gives 411 dp.
 */
package solmevel.com.photoeditor.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes: getScreenWidth and getScreenHeight in dp, getDisplayWidth in pixels.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (metrics.widthPixels / metrics.density);
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (metrics.heightPixels / metrics.density);
    }

    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 2.625 gives
        // 7.875 + 0.5 = 8.375, which becomes 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
