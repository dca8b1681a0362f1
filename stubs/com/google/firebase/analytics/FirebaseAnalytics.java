// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics): records each call.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import stubs.StubRecorder;

public class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Records any name, while Firebase drops event names that break its naming rules, such as
     * reserved prefixes.
     */
    public void logEvent(String name, Bundle params) {
        StubRecorder.record("Firebase", "logEvent", name, params);
    }

    public void setUserProperty(String name, String value) {
        StubRecorder.record("Firebase", "setUserProperty", name, value);
    }

    public void setDefaultEventParameters(Bundle params) {
        StubRecorder.record("Firebase", "setDefaultEventParameters", params);
    }
}
