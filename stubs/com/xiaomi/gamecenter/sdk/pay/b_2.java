// Stand-in for the Xiaomi game-center SDK internals (pay callback), so that the SDK's own *_2 classes
// in src/main compile; an interface.
package com.xiaomi.gamecenter.sdk.pay;

public interface b_2 {
    void a(int requestCode, String message);
}
