// Stand-in for the Xiaomi game center SDK (sign-in and exit). No account is signed in unless a
// test gives one with signIn; the exit dialog answers 10001 (the player chose to leave).
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import stubs.StubRecorder;

public class MiCommplatform {
    public static final int LOGIN_SUCCESS = 0;
    public static final int LOGIN_NOT_SIGNED_IN = -102;
    public static final int EXIT_CONFIRMED = 10001;

    private static boolean sCheckApplicationTrace = true;
    private static final MiCommplatform INSTANCE = new MiCommplatform();
    private MiAccountInfo account;
    private final MiAppInfo appInfo = new MiAppInfo();

    public interface LoginCallback {
        void finished(int code, MiAccountInfo account);
    }

    public interface ExitCallback {
        void finished(int code);
    }

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    /** A test's own sign-in; null signs out. */
    public void signIn(MiAccountInfo account) {
        this.account = account;
    }

    public MiAppInfo getMiAppInfo() {
        return appInfo;
    }

    public void onUserAgreed(Activity activity) {
        StubRecorder.record("MiGame", "onUserAgreed");
    }

    public void miLogin(Activity activity, LoginCallback callback) {
        StubRecorder.record("MiGame", "miLogin");
        final MiAccountInfo signedIn = account;
        // Unlike the real SDK, no sign-in screen appears; the answer depends only on signIn's
        // account.
        StubRecorder.post(() -> callback.finished(signedIn != null ? LOGIN_SUCCESS : LOGIN_NOT_SIGNED_IN, signedIn));
    }

    public void miAppExit(Activity activity, ExitCallback callback) {
        StubRecorder.record("MiGame", "miAppExit");
        // Unlike the real SDK, no exit dialog appears; exit is always confirmed.
        StubRecorder.post(() -> callback.finished(EXIT_CONFIRMED));
    }
}
