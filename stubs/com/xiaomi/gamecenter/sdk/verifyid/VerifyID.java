// Stand-in for the Xiaomi game-center SDK internals (real-name verify listeners), so that the SDK's own *_2 classes
// in src/main compile; a(): the waiting listeners; b(): forget them.
package com.xiaomi.gamecenter.sdk.verifyid;

import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;

import java.util.ArrayList;
import java.util.List;

public class VerifyID {
    private static final List<OnRealNameVerifyProcessListener> LISTENERS = new ArrayList<>();

    public static List<OnRealNameVerifyProcessListener> a() {
        return LISTENERS;
    }

    public static void b() {
        LISTENERS.clear();
    }
}
