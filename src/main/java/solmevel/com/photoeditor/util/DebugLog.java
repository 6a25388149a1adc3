/*
 * Writes debug-level messages to the Android log under one fixed tag.
 */
package solmevel.com.photoeditor.util;

import android.util.Log;

/**
 * Debug logging under one tag.
 */
public class DebugLog {
    private static final String TAG = "PhotoEditor";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void log(String tag, String message) {
        // The caller's tag only prefixes the message text; the log tag stays the fixed one.
        Log.d(TAG, tag + message);
    }
}
