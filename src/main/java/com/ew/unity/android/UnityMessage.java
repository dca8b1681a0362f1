/*
 * Formats an id, a state and optional data into one pipe-separated string and passes it to
 * UnityPlayer.UnitySendMessage for a fixed receiver and method.
 */
package com.ew.unity.android;

import androidx.annotation.Nullable;

import com.unity3d.player.UnityPlayer;

/** Messages from the app to Unity: "id|state|data" to MessageFlow.OnNativeMessage. */
public class UnityMessage {
    public static final String RECEIVER = "MessageFlow";
    public static final String METHOD = "OnNativeMessage";

    public static void sendMessage(int msgId, int state) {
        sendMessage(msgId, state, null);
    }

    public static void sendMessage(int msgId, int state, @Nullable String data) {
        // Null data leaves the third field empty, so msgId 7 and state 1 give "7|1|".
        UnityPlayer.UnitySendMessage(RECEIVER, METHOD, msgId + "|" + state + "|" + (data == null ? "" : data));
    }
}
