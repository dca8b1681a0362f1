// Stand-in for the Xiaomi game-center SDK internals (payment screen), so that the SDK's own *_2 classes
// in src/main compile; it keeps and logs each result and closes.
package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;

import stubs.StubRecorder;

public class PayListActivity extends Activity {
    public String orderId;

    public static void a(PayListActivity activity, int code, String message) {
        StubRecorder.record("MiPay", "error", code, message);
        activity.finish();
    }

    public static void a(PayListActivity activity) {
        StubRecorder.record("MiPay", "verified");
    }

    public static void a(PayListActivity activity, String result) {
        StubRecorder.record("MiPay", "success", result);
        activity.finish();
    }

    public static String b(PayListActivity activity) {
        return activity.orderId;
    }
}
