// Stand-in for the Xiaomi game-center SDK internals (pay result callback), so that the SDK's own *_2 classes
// in src/main compile; an interface.
package com.xiaomi.hy.dj;

public interface PayResultCallback {
    void onError(int code, String message);

    void onSuccess(String result);
}
