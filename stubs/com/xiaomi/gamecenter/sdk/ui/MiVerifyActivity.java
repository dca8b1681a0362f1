// Stand-in for the Xiaomi game-center SDK internals (real-name verify screen), so that the SDK's own *_2 classes
// in src/main compile; it holds the entered identity.
package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;

import stubs.StubRecorder;

public class MiVerifyActivity extends Activity {
    public String session, uid, idCard, name;

    public static void a(MiVerifyActivity activity) {
        StubRecorder.record("MiVerify", "verified");
    }

    public static String b(MiVerifyActivity activity) { return activity.session; }
    public static String c(MiVerifyActivity activity) { return activity.uid; }
    public static String d(MiVerifyActivity activity) { return activity.idCard; }
    public static String e(MiVerifyActivity activity) { return activity.name; }
}
