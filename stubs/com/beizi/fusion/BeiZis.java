// Stand-in for the Beizi ad SDK's entry point (com.beizi:fusion).
package com.beizi.fusion;

import android.content.Context;

import stubs.StubRecorder;

public class BeiZis {
    public static void init(Context context, String appId) {
        StubRecorder.record("Beizi", "init", appId);
    }

    public static String getSdkVersion() {
        // Fixed text, not the real SDK version.
        return "stand-in";
    }
}
