/*
 * Media playback settings calls that accept a video identifier and quality values and return
 * without doing anything.
 */
package unity.agent.stubs;

import android.app.Activity;

import androidx.annotation.WorkerThread;

import com.ew.unity.android.proxy.MediaProxy;

public final class MediaProxyStubs {
    /**
     * The annotation only documents which thread is expected to call this; nothing enforces it at
     * runtime.
     */
    @WorkerThread
    public static void setPlaybackQuality(MediaProxy impl, Activity activity,
                                          String videoIdentifier, int quality,
                                          int mode,
                                          boolean needDownloadAhead) {
    }

    @WorkerThread
    public static void setPlaybackEnabled(MediaProxy impl, Activity activity,
                                          String videoIdentifier,
                                          int quality, boolean enabled) {
    }
}
