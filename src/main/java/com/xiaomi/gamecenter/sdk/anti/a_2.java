/*
 * A Runnable that holds an AppAntiStateChangeListener. When run, it returns at once if
 * PatchProxy.a's result has a set. Otherwise it checks the listener's state: if a() holds, it
 * calls d_2's instance with a null ReportLimitCache and stops. If not, it calls MiAntiSDK.g and
 * then kills the current process, so nothing runs after that.
 */
package com.xiaomi.gamecenter.sdk.anti;

import android.os.Process;

import com.xiaomi.gamecenter.sdk.anti.core.reporter.ReportLimitCache;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class a_2 implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;

    public final AppAntiStateChangeListener a;

    public a_2(AppAntiStateChangeListener listener) {
        this.a = listener;
    }

    @Override
    public void run() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 350, new Class[0], Void.TYPE).a) {
            return;
        }
        if (AppAntiStateChangeListener.a(this.a).a()) {
            com.xiaomi.gamecenter.sdk.anti.core.d_2.a().a((ReportLimitCache) null);
            return;
        }
        MiAntiSDK.g();
        Process.killProcess(Process.myPid());
    }
}
