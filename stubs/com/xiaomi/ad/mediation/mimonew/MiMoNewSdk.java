// Stand-in for the Xiaomi ad mediation SDK (MiMo): its init succeeds later on the main looper.
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;

import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

import stubs.StubRecorder;

public class MiMoNewSdk {
    public static void init(Context context, String appId, String appName, MIMOAdSdkConfig config,
                            IMediationConfigInitListener listener) {
        StubRecorder.record("MiMo", "init", appId, appName);
        StubRecorder.post(listener::onSuccess);
    }
}
