// Stand-in for the Xiaomi game-center SDK internals (force-intercept listener), so that the SDK's own *_2 classes
// in src/main compile; an interface.
package com.xiaomi.gamecenter.sdk;

public interface OnForceInterceptActionListenter {
    void action(String action);

    void onClose();
}
