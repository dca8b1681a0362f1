/*
 * Looks up optional classes by name and converts dp to pixels.
 */
package util;

import android.content.Context;

import androidx.annotation.Nullable;

public class ClassLoaderUtil {

    /** The class of that name, or null when the app does not carry it. */
    @Nullable
    public static Class<?> findClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    public static int toPx(Context context, int dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, truncated to 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
