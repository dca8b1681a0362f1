/*
 * An OnRealNameVerifyProcessListener built with a PayListActivity, an optional pay callback and a
 * request code. onFailure and onSuccess take the same steps. Each removes the CallModel entry
 * keyed by PayListActivity.b and passes the request code and a fixed message to the callback if it
 * is non-null. Each then finishes the activity with no transition animation.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.entry.CallModel;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class n_2 implements OnRealNameVerifyProcessListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    public final PayListActivity c;
    /**
     * May be null; both outcome methods skip the callback in that case.
     */
    public final com.xiaomi.gamecenter.sdk.pay.b_2 a;
    public final int b;

    public n_2(PayListActivity payListActivity, com.xiaomi.gamecenter.sdk.pay.b_2 payCallback, int requestCode) {
        this.c = payListActivity;
        this.a = payCallback;
        this.b = requestCode;
    }

    @Override
    public void closeProgress() {
    }

    @Override
    public void onFailure() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1076, new Class[0], Void.TYPE).a) {
            return;
        }
        CallModel.remove(PayListActivity.b(this.c));
        com.xiaomi.gamecenter.sdk.pay.b_2 callback = this.a;
        if (callback != null) {
            callback.a(this.b, "支付失败");
        }
        this.c.finish();
        // Calling overridePendingTransition(0, 0) right after finish suppresses the exit
        // animation.
        this.c.overridePendingTransition(0, 0);
    }

    @Override
    public void onSuccess() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1075, new Class[0], Void.TYPE).a) {
            return;
        }
        CallModel.remove(PayListActivity.b(this.c));
        com.xiaomi.gamecenter.sdk.pay.b_2 callback = this.a;
        if (callback != null) {
            callback.a(this.b, "支付失败");
        }
        this.c.finish();
        this.c.overridePendingTransition(0, 0);
    }
}
