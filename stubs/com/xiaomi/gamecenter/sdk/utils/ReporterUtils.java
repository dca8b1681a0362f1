// Stand-in for the Xiaomi game-center SDK internals (game-center reporter), so that the SDK's own *_2 classes
// in src/main compile; it keeps and logs each report.
package com.xiaomi.gamecenter.sdk.utils;

import stubs.StubRecorder;

public class ReporterUtils {
    private static final ReporterUtils INSTANCE = new ReporterUtils();

    public static ReporterUtils getInstance() {
        return INSTANCE;
    }

    public void report(int code) {
        StubRecorder.record("MiReporter", "report", code);
    }
}
