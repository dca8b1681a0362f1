/*
 * Writes logcat lines under tags built on TAG, and each method checks its switch in SdkLocalConfig
 * at call time, so turning debug or a logcat switch on or off takes effect on the next call.
 * Messages pass through String.valueOf, so a null message prints "null" instead of throwing.
 */
package com.ixtafen.lib.log;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import com.ixtafen.lib.core.config.SdkLocalConfig;

import java.util.Map;

import config.AppConfig;

/**
 * Logcat logger of the SDKs. Lib messages follow the live lib-log switch, event messages the
 * event-log switch, and the rest the debug switch of {@link SdkLocalConfig}.
 */
public class IxtafenLog {
    public static final String TAG = "IxtafenLog";

    /**
     * Read on every call rather than cached. AppConfig creates its SdkLocalConfig with the object,
     * so the config object exists before AppConfig.init, although it is attached only there.
     */
    private static SdkLocalConfig config() {
        return AppConfig.getLocalConfig();
    }

    /**
     * Writes into the shared config, so the change reaches every logEvent overload and any other
     * reader of that switch.
     */
    public static void setEventLog(boolean open) {
        config().getLogCatConfig().setEventLogEnabled(open);
    }

    public static void i(String msg) {
        if (config().isDebug()) Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        if (config().isDebug()) Log.e(TAG, String.valueOf(msg));
    }

    public static void logSdkInfo(String msg) {
        if (config().isDebug()) Log.i(TAG + "-Sdk", String.valueOf(msg));
    }

    public static void logSdkError(String msg) {
        // Errors of the SDK set-up are always shown.
        Log.e(TAG + "-Sdk", String.valueOf(msg));
    }

    public static void logAdInfo(String msg) {
        if (config().isDebug()) Log.i(TAG + "-Ad", String.valueOf(msg));
    }

    public static void logAdError(String msg) {
        if (config().isDebug()) Log.e(TAG + "-Ad", String.valueOf(msg));
    }

    /**
     * Lib messages keep the caller's tag instead of TAG, so each caller's lines can be filtered by
     * its own tag.
     */
    public static void logLibInfo(String tag, @Nullable String msg) {
        if (config().getLogCatConfig().isLibLogEnabled()) Log.i(tag, String.valueOf(msg));
    }

    public static void logLibError(String tag, @Nullable String msg) {
        if (config().getLogCatConfig().isLibLogEnabled()) Log.e(tag, String.valueOf(msg));
    }

    public static void logEvent(String platform, String event) {
        // A call with platform "umeng" and event "level_start" logs "[umeng]level_start" under the
        // tag "IxtafenLog-Event".
        if (config().getLogCatConfig().isEventLogEnabled()) Log.i(TAG + "-Event", "[" + platform + "]" + event);
    }

    public static void logEvent(String platform, String event, @Nullable Map<?, ?> params) {
        // The map is rendered by its toString, so a null map ends the line with ":null".
        if (config().getLogCatConfig().isEventLogEnabled()) Log.i(TAG + "-Event", "[" + platform + "]" + event + ":" + params);
    }

    public static void logEvent(String platform, String event, @Nullable Bundle params) {
        if (config().getLogCatConfig().isEventLogEnabled()) Log.i(TAG + "-Event", "[" + platform + "]" + event + ":" + params);
    }
}
