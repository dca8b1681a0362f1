/*
 * Default core proxy calls. Session time, extra info and display refresh do nothing, while
 * getSafeArea reads real display cutout insets. getSafeArea ignores its impl, activity, w and h
 * arguments, uses UnityPlayer.currentActivity instead, and returns an empty ShareRectI whenever
 * the insets cannot be read.
 */
package unity.agent.stubs;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import com.ew.unity.android.ShareRectI;
import com.ew.unity.android.proxy.CoreProxy;
import com.unity3d.player.UnityPlayer;

public final class CoreProxyStubs {
    @AnyThread
    public static void setSessionTime(CoreProxy impl, Activity activity, int phase,
                                      long time) {
    }

    public static void refreshDisplay(CoreProxy impl, Activity activity) {
    }

    @AnyThread
    public static void setExtraInfo(CoreProxy impl, Activity activity, int infoId, String value) {
    }

    @Deprecated
    @NonNull
    @AnyThread
    public static ShareRectI getSafeArea(final CoreProxy impl, Activity activity, int w, int h) {
        // Display cutouts exist only from API 28 (P), so older versions get the default rectangle.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return new ShareRectI();
        }

        // The activity parameter is not used; a null or finishing Unity activity gives the
        // default.
        final Activity act = UnityPlayer.currentActivity;
        if (act == null || act.isFinishing()) {
            return new ShareRectI();
        }

        try {
            // getRootWindowInsets returns null while the decor view is not attached to a window.
            final WindowInsets win = act.getWindow().getDecorView().getRootWindowInsets();
            if (win == null) {
                return new ShareRectI();
            }

            final DisplayCutout cutout = win.getDisplayCutout();

            // A screen without a cutout has no safe insets to report.
            if (cutout == null) {
                return new ShareRectI();
            }

            // Argument order is left, top, right, bottom, in pixels.
            return new ShareRectI(cutout.getSafeInsetLeft(),
                                  cutout.getSafeInsetTop(),
                                  cutout.getSafeInsetRight(),
                                  cutout.getSafeInsetBottom());
        } catch (Exception e) {
            // Failures are only logged and fall through to the default rectangle below.
            e.printStackTrace();
        }

        return new ShareRectI();
    }
}
