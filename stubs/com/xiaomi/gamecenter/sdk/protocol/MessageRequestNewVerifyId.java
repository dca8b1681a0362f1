// Stand-in for the Xiaomi game-center SDK internals (verify-id request), so that the SDK's own *_2 classes
// in src/main compile; the game-center server is not rebuilt, so a() gets no answer (null).
package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

import stubs.StubRecorder;

public class MessageRequestNewVerifyId {
    public MessageRequestNewVerifyId(Context context, String session, String appId, String uid, String idCard, String name) {
        StubRecorder.record("MiVerify", "request", appId, uid);
    }

    public String a() {
        return null;
    }
}
