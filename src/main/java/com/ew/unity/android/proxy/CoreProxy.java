/*
 * Collects the general calls Unity makes into the app: session timing, display and extra-info
 * updates, safe-area queries, generic numbered calls, and user actions such as rating, sharing and
 * saving. The session, display, extra-info and safe-area defaults pass through to CoreProxyStubs
 * with this instance, and the rest do nothing or return empty answers. The three unityCall
 * variants offer fire-and-forget, direct-return and callback styles for the same msgId and
 * NativeDataCreator input.
 */
package com.ew.unity.android.proxy;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ew.unity.android.NativeData;
import com.ew.unity.android.NativeDataCreator;
import com.ew.unity.android.ShareRectI;
import com.ew.unity.android.UnityAgent;

import unity.agent.stubs.CoreProxyStubs;

/** The app's general answers to Unity; the defaults do nothing. */
public interface CoreProxy {
    default void setSessionTime(Activity activity, int phase, long time) {
        CoreProxyStubs.setSessionTime(this, activity, phase, time);
    }

    default void refreshDisplay(Activity activity) {
        CoreProxyStubs.refreshDisplay(this, activity);
    }

    default void setExtraInfo(Activity activity, int infoId, String value) {
        CoreProxyStubs.setExtraInfo(this, activity, infoId, value);
    }

    @Deprecated
    @NonNull
    default ShareRectI getSafeArea(Activity activity, int w, int h) {
        return CoreProxyStubs.getSafeArea(this, activity, w, h);
    }

    default void feedback(Activity activity, @Nullable String s) {}

    default void returnHome(Activity activity, int reason, long time) {}

    @NonNull
    default String getOnlineParam(Activity activity, String key) {
        // Returns the empty string, never null, so a missing parameter is tested with isEmpty
        // rather than with a null check.
        return "";
    }

    default void unityCall(Activity activity, int msgId, NativeDataCreator data) {}

    @Nullable
    default NativeData unityCallReturn(Activity activity, int msgId, NativeDataCreator data) {
        return null;
    }

    default void unityCallCallback(Activity activity, int msgId, NativeDataCreator data, UnityAgent.Callback callback) {
        // Completes the pending request at once with null, so Unity is not left waiting when msgId
        // goes unhandled.
        callback.call(null);
    }

    default void rate(Activity activity, @Nullable String s) {}

    default void share(Activity activity, @Nullable String title, int type, int countdown, boolean checkExist) {}

    @Nullable
    @SuppressWarnings("deprecation")
    default ShareRectI getNotchScreenOffset(Activity activity, int width, int height) {
        // Routes through getSafeArea, so overriding getSafeArea also changes this result.
        return getSafeArea(activity, width, height);
    }

    default void agreement(Activity activity, int type, @Nullable String m) {}

    default void save(Activity activity, String opFileId, int type, boolean isUser) {}

    default void unityStarted(Activity activity) {}
}
