package solmevel.com.photoeditor.util;

import solmevel.com.photoeditor.custom.view.ShapeView;
import solmevel.com.photoeditor.custom.view.flares.FlareGroupProvider;
import solmevel.com.photoeditor.custom.view.splash.SplashShapeView.ShapeStyle;

import java.util.ArrayList;

/**
 * The editor's shared item lists and values. reset() clears them and start() builds them again.
 */
public class Analytics {
    /**
     * Start of the sticker opacity bar, which runs from 0 to 225.
     */
    public static final int DEFAULT_OPACITY = 225;
    public static int opacity = DEFAULT_OPACITY;

    /**
     * Font families the text panel offers: the names given to Typeface.create and the titles
     * shown for them. No font files are shipped; these are families the system has.
     */
    public static ArrayList<String> fontList = new ArrayList<>();
    public static ArrayList<String> patternFonts = new ArrayList<>();
    public static ArrayList<String> patternTitles = new ArrayList<>();

    private static final String[][] FONTS = {
            {"sans-serif", "Sans"},
            {"serif", "Serif"},
            {"monospace", "Mono"},
            {"sans-serif-condensed", "Condensed"},
            {"sans-serif-light", "Light"},
            {"serif-monospace", "Typewriter"},
    };

    /**
     * The style the splash shape list starts in, the one the splash view starts in too.
     */
    public static ShapeStyle currentMode;
    /**
     * The blur shapes' numbers, in list order.
     */
    public static ArrayList<Integer> blurItems = new ArrayList<>();
    /**
     * Each flare group's first image, an asset path, in the provider's order.
     */
    public static ArrayList<String> flareItems = new ArrayList<>();

    public static void initialize() {
        currentMode = ShapeStyle.COLOR_INSIDE;
    }

    public static void initBlur() {
        blurItems.clear();
        for (int shape = 1; shape <= ShapeView.SHAPE_COUNT; shape++) {
            blurItems.add(shape);
        }
    }

    public static void initFlares() {
        flareItems.clear();
        for (int group = 1; group <= FlareGroupProvider.COUNT; group++) {
            flareItems.add("flares/" + group + "/1.png");
        }
    }

    public static void prepareTextSettings() {
        fontList.clear();
        patternFonts.clear();
        patternTitles.clear();
        for (String[] font : FONTS) {
            fontList.add(font[0]);
            patternFonts.add(font[0]);
            patternTitles.add(font[1]);
        }
    }

    public static void reset() {
        opacity = DEFAULT_OPACITY;
        fontList.clear();
        patternFonts.clear();
        patternTitles.clear();
        currentMode = null;
        blurItems.clear();
        flareItems.clear();
    }

    public static void start() {
        prepareTextSettings();
        initialize();
        initBlur();
        initFlares();
    }
}
