// Stand-in for the Xiaomi game-center SDK internals (pay anti-addiction screen), so that the SDK's own *_2 classes
// in src/main compile; its button closes it.
package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;

public class MiPayAntiActivity extends Activity {
    public static void b(MiPayAntiActivity activity) {
        activity.finish();
    }
}
