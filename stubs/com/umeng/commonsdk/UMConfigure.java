// Stand-in for Umeng's common SDK set-up (com.umeng.umsdk:common): records each call.
package com.umeng.commonsdk;

import android.content.Context;

import stubs.StubRecorder;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void preInit(Context context, String appKey, String channel) {
        StubRecorder.record("UMConfigure", "preInit", appKey, channel);
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        StubRecorder.record("UMConfigure", "init", appKey, channel, deviceType, pushSecret);
    }

    public static void setLogEnabled(boolean enabled) {
        StubRecorder.record("UMConfigure", "setLogEnabled", enabled);
    }

    public static void submitPolicyGrantResult(Context context, boolean granted) {
        StubRecorder.record("UMConfigure", "submitPolicyGrantResult", granted);
    }
}
