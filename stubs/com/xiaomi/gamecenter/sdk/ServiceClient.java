// Stand-in for the Xiaomi game-center SDK internals (game-center service client), so that the SDK's own *_2 classes
// in src/main compile; it keeps and logs the call.
package com.xiaomi.gamecenter.sdk;

import stubs.StubRecorder;

public class ServiceClient {
    public static void c() {
        StubRecorder.record("MiService", "c");
    }
}
