// Stand-in for Google's mediation test suite (com.google.android.ads:mediation-test-suite). It
// records the launch; the suite's own screens are not rebuilt.
package com.google.android.ads.mediationtestsuite;

import android.content.Context;

import stubs.StubRecorder;

public class MediationTestSuite {
    public static void launch(Context context) {
        // Opens no screen, unlike the real suite, which starts its own activity.
        StubRecorder.record("MediationTestSuite", "launch", context);
    }
}
