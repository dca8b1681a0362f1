/*
 * A listener bound to one ForceInterceptActivity. action passes the action string and the
 * activity's application context to ForceInterceptActivity.a, and onClose calls ServiceClient.c.
 * Both methods return without that work when PatchProxy.a's result has its flag a set.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.OnForceInterceptActionListenter;
import com.xiaomi.gamecenter.sdk.ServiceClient;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class b_2 implements OnForceInterceptActionListenter {

    public static ChangeQuickRedirect changeQuickRedirect;

    public final ForceInterceptActivity a;

    public b_2(ForceInterceptActivity forceInterceptActivity) {
        this.a = forceInterceptActivity;
    }

    @Override
    public void action(String action) {
        Object[] params = {action};
        if (PatchProxy.a(params, this, changeQuickRedirect, false, 975, new Class[]{String.class}, Void.TYPE).a) {
            return;
        }
        ForceInterceptActivity.a(this.a, this.a.getApplicationContext(), action);
    }

    @Override
    public void onClose() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 974, new Class[0], Void.TYPE).a) {
            return;
        }
        ServiceClient.c();
    }
}
