// Stand-in for the Adjust OAID plug-in (com.adjust.sdk:adjust-android-oaid).
package com.adjust.sdk.oaid;

import stubs.StubRecorder;

public class AdjustOaid {
    public static void readOaid() {
        // Only records the call; unlike the plug-in, it enables no OAID reading.
        StubRecorder.record("Adjust", "readOaid");
    }
}
