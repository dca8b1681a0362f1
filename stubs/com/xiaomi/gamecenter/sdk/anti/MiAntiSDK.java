// Stand-in for the Xiaomi game-center SDK internals (anti-addiction SDK), so that the SDK's own *_2 classes
// in src/main compile; it keeps and logs each call it gets.
package com.xiaomi.gamecenter.sdk.anti;

import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;

import stubs.StubRecorder;

public class MiAntiSDK {
    public static void g() {
        StubRecorder.record("MiAnti", "g");
    }

    public static void a(UserInfo userInfo) {
        StubRecorder.record("MiAnti", "userInfo", userInfo);
    }

    public static void a(String packageName) {
        StubRecorder.record("MiAnti", "packageName", packageName);
    }
}
