/*
 * An OnRealNameVerifyProcessListener tied to a PayListActivity. onFailure calls PayListActivity.a
 * with code -1001 and a fixed message, and onSuccess calls the one-argument PayListActivity.a.
 * closeProgress does nothing. Both reporting methods return early when PatchProxy.a's result has a
 * set.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class k_2 implements OnRealNameVerifyProcessListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    public final PayListActivity a;

    public k_2(PayListActivity payListActivity) {
        this.a = payListActivity;
    }

    @Override
    public void closeProgress() {
    }

    @Override
    public void onFailure() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1069, new Class[0], Void.TYPE).a) {
            return;
        }
        PayListActivity.a(this.a, -1001, "认证未通过");
    }

    @Override
    public void onSuccess() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1070, new Class[0], Void.TYPE).a) {
            return;
        }
        PayListActivity.a(this.a);
    }
}
