// Stand-in for the Adjust IMEI plug-in (com.adjust.sdk:adjust-android-imei).
package com.adjust.sdk.imei;

import stubs.StubRecorder;

public class AdjustImei {
    public static void readImei() {
        // Only records the call; unlike the plug-in, it enables no IMEI reading.
        StubRecorder.record("Adjust", "readImei");
    }
}
