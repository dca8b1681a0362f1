// Stand-in for AppLovin's SDK settings (com.applovin:applovin-sdk).
package com.applovin.sdk;

import android.content.Context;

import java.util.List;

public class AppLovinSdkSettings {
    private List<String> initializationAdUnitIds;

    public AppLovinSdkSettings(Context context) {}

    public List<String> getInitializationAdUnitIds() { return initializationAdUnitIds; }

    public void setInitializationAdUnitIds(List<String> ids) { initializationAdUnitIds = ids; }
}
