// Stand-in for the Xiaomi game-center SDK internals (app info), so that the SDK's own *_2 classes
// in src/main compile; it holds the app id.
package com.xiaomi.gamecenter.sdk.entry;

public class MiAppInfo {
    public String appId;

    public String getAppId() {
        return appId;
    }
}
