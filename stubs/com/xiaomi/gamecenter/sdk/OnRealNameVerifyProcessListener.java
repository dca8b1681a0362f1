// Stand-in for the Xiaomi game-center SDK internals (real-name verify listener), so that the SDK's own *_2 classes
// in src/main compile; an interface.
package com.xiaomi.gamecenter.sdk;

public interface OnRealNameVerifyProcessListener {
    void onFailure();

    void onSuccess();

    void closeProgress();
}
