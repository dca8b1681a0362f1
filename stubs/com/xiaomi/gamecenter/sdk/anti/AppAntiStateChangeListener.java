// Stand-in for the Xiaomi game-center SDK internals (anti-addiction state listener), so that the SDK's own *_2 classes
// in src/main compile; a(listener) hands back the listener whose a() tells whether play may go on.
package com.xiaomi.gamecenter.sdk.anti;

public abstract class AppAntiStateChangeListener {
    public static AppAntiStateChangeListener a(AppAntiStateChangeListener listener) {
        return listener;
    }

    public abstract boolean a();
}
