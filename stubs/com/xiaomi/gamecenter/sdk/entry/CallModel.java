// Stand-in for the Xiaomi game-center SDK internals (pending pay calls), so that the SDK's own *_2 classes
// in src/main compile; it keeps and logs each removal.
package com.xiaomi.gamecenter.sdk.entry;

import stubs.StubRecorder;

public class CallModel {
    public static void remove(String orderId) {
        StubRecorder.record("MiPay", "remove", orderId);
    }
}
