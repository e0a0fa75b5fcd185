/*
 * Debug lines written to the Android log; the class cannot be instantiated.
 */
package privaza.android.baselib.utils;

import android.util.Log;

/**
 * The app's debug log.
 */
public final class Logger {
    private Logger() {
    }

    public static void log(String tag, String msg) {
        // String.valueOf turns a null msg into the text "null".
        Log.d(tag, String.valueOf(msg));
    }
}
