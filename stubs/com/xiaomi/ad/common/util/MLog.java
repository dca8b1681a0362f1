// Stand-in for the Xiaomi game-center SDK internals (ad SDK log), so that the SDK's own *_2 classes
// in src/main compile; it writes to logcat.
package com.xiaomi.ad.common.util;

import android.util.Log;

public class MLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
