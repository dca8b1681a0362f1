// Stand-in for the Xiaomi game-center SDK internals (game-center log), so that the SDK's own *_2 classes
// in src/main compile; it writes to logcat.
package com.xiaomi.gamecenter.sdk.log;

import android.util.Log;

public class Logger {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
