// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config). It serves the values
// a run or a test puts in `values`; fetch and activate succeed later on the main looper.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

import stubs.StubRecorder;

public class FirebaseRemoteConfig {
    public static final int VALUE_SOURCE_STATIC = 0;
    public static final int VALUE_SOURCE_REMOTE = 2;
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    /** The remote values, as the console would publish them. */
    public final Map<String, String> values = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        StubRecorder.record("FirebaseRemoteConfig", "setConfigSettingsAsync", settings.minimumFetchIntervalInSeconds);
        return new Task<>(null);
    }

    public Task<Void> fetch() {
        StubRecorder.record("FirebaseRemoteConfig", "fetch");
        return new Task<>(null);
    }

    public Task<Boolean> activate() {
        StubRecorder.record("FirebaseRemoteConfig", "activate");
        return new Task<>(true);
    }

    public FirebaseRemoteConfigValue getValue(String key) {
        final String text = values.get(key);
        final String s = text == null ? "" : text;
        return new FirebaseRemoteConfigValue() {
            // Only "true" in any letter case gives true here, while the real value also accepts
            // forms such as "1", "yes" and "on".
            public boolean asBoolean() { return Boolean.parseBoolean(s.trim()); }
            public double asDouble() { return s.trim().isEmpty() ? 0 : Double.parseDouble(s.trim()); }
            public long asLong() { return s.trim().isEmpty() ? 0 : Long.parseLong(s.trim()); }
            public String asString() { return s; }
            public int getSource() { return text == null ? VALUE_SOURCE_STATIC : VALUE_SOURCE_REMOTE; }
        };
    }
}
