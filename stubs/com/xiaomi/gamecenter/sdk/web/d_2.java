// Stand-in for the Xiaomi game-center SDK internals (web verify callback), so that the SDK's own *_2 classes
// in src/main compile; an interface.
package com.xiaomi.gamecenter.sdk.web;

public interface d_2 {
    void a();

    void b();
}
