/*
 * Forwards the key and the map form of the params to the event SDK. params must not be null,
 * because toMap is called on it.
 */
package com.ixtafen.lib.message;

import analytics.EventParams;
import app.event.EventSdk;

/** Carries the ad module's events to the event SDK. */
public class MessageCenter {
    public static void send(String key, EventParams params) {
        EventSdk.logMapEvent(key, params.toMap());
    }
}
