/*
 * Logs every message at error level under the tag LogUtil; a null message prints as null.
 */
package analytics.prefs;

import android.util.Log;

import androidx.annotation.Nullable;

public class LogUtil {
    public static void log(@Nullable String msg) {
        Log.e("LogUtil", String.valueOf(msg));
    }
}
