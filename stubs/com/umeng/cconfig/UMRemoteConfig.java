// Stand-in for Umeng remote config (com.umeng.umsdk:abtest). It serves the values a run or a test
// puts in `values`; a fetch completes, and an activation follows activeFetchConfig, later on the
// main looper.
package com.umeng.cconfig;

import com.umeng.cconfig.listener.OnConfigStatusChangedListener;

import java.util.HashMap;
import java.util.Map;

import stubs.StubRecorder;

public class UMRemoteConfig {
    private static final UMRemoteConfig INSTANCE = new UMRemoteConfig();

    /** The remote values, as the console would publish them. */
    public final Map<String, String> values = new HashMap<>();
    private OnConfigStatusChangedListener listener;

    public static UMRemoteConfig getInstance() {
        return INSTANCE;
    }

    public String getConfigValue(String key) {
        return values.get(key);
    }

    public void setConfigSettings(RemoteConfigSettings settings) {
        StubRecorder.record("UMRemoteConfig", "setConfigSettings", settings.autoUpdate);
    }

    public void setOnNewConfigfecthed(OnConfigStatusChangedListener listener) {
        this.listener = listener;
        StubRecorder.post(listener::onFetchComplete);
    }

    public void activeFetchConfig() {
        StubRecorder.record("UMRemoteConfig", "activeFetchConfig");
        final OnConfigStatusChangedListener l = listener;
        if (l != null) StubRecorder.post(l::onActiveComplete);
    }
}
