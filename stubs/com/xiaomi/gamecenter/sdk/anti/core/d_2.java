// Stand-in for the Xiaomi game-center SDK internals (anti-addiction reporter), so that the SDK's own *_2 classes
// in src/main compile; it keeps and logs what it is given.
package com.xiaomi.gamecenter.sdk.anti.core;

import com.xiaomi.gamecenter.sdk.anti.core.reporter.ReportLimitCache;

import stubs.StubRecorder;

public class d_2 {
    private static final d_2 INSTANCE = new d_2();

    public static d_2 a() {
        return INSTANCE;
    }

    public void a(ReportLimitCache cache) {
        StubRecorder.record("MiAnti", "report", cache);
    }
}
