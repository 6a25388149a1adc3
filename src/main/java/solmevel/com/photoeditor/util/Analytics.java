package solmevel.com.photoeditor.util;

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
    }

    public static void start() {
        prepareTextSettings();
    }
}
