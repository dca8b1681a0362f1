// Stand-in for the AppLovin SDK (com.applovin:applovin-sdk): initialisation succeeds later on the
// main looper.
package com.applovin.sdk;

import android.content.Context;

import stubs.StubRecorder;

public class AppLovinSdk {
    private static final AppLovinSdk INSTANCE = new AppLovinSdk();
    private String mediationProvider;

    public interface SdkInitializationListener {
        void onSdkInitialized();
    }

    /**
     * The settings are ignored here, so ad unit ids set for initialization have no effect, unlike
     * AppLovin.
     */
    public static AppLovinSdk getInstance(AppLovinSdkSettings settings, Context context) {
        return INSTANCE;
    }

    public String getMediationProvider() { return mediationProvider; }

    public void setMediationProvider(String provider) { mediationProvider = provider; }

    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        StubRecorder.record("AppLovin", "initializeSdk");
        StubRecorder.post(listener::onSdkInitialized);
    }
}
