// Stand-in for the Xiaomi game-center SDK internals (force-intercept screen), so that the SDK's own *_2 classes
// in src/main compile; it keeps and logs the action.
package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.content.Context;

import stubs.StubRecorder;

public class ForceInterceptActivity extends Activity {
    public static void a(ForceInterceptActivity activity, Context context, String action) {
        StubRecorder.record("MiIntercept", "action", action);
    }
}
