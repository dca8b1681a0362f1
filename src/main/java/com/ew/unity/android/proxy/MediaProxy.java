/*
 * Receives per-video playback quality and on/off switches from Unity. Both defaults forward to
 * MediaProxyStubs with this instance and are marked @WorkerThread, so callers must keep them off
 * the main thread.
 */
package com.ew.unity.android.proxy;

import android.app.Activity;

import androidx.annotation.WorkerThread;

import unity.agent.stubs.MediaProxyStubs;

/** Video playback settings from Unity. */
public interface MediaProxy {
    @WorkerThread
    default void setPlaybackQuality(Activity activity, String videoIdentifier, int quality, int mode, boolean needDownloadAhead) {
        MediaProxyStubs.setPlaybackQuality(this, activity, videoIdentifier, quality, mode, needDownloadAhead);
    }

    @WorkerThread
    default void setPlaybackEnabled(Activity activity, String videoIdentifier, int quality, boolean enabled) {
        MediaProxyStubs.setPlaybackEnabled(this, activity, videoIdentifier, quality, enabled);
    }
}
