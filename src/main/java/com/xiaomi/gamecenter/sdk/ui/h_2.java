/*
 * Two outcome handlers for MiVerifyActivity: a() reports failure and b() reports success. Each one
 * tracks a number through DataCollectFactory and tells every non-null listener from VerifyID.a()
 * the outcome. It then calls VerifyID.b() and finishes the activity. b() first calls
 * MiVerifyActivity.a on the activity.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.verifyid.VerifyID;

public class h_2 implements com.xiaomi.gamecenter.sdk.web.d_2 {

    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiVerifyActivity a;

    public h_2(MiVerifyActivity miVerifyActivity) {
        this.a = miVerifyActivity;
    }

    @Override
    public void a() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1044, new Class[0], Void.TYPE).a) {
            return;
        }
        DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(2028).build());
        // VerifyID.a() is called once for the null check and again for the loop; VerifyID.b() runs
        // only when the first call returned non-null.
        if (VerifyID.a() != null) {
            for (OnRealNameVerifyProcessListener listener : VerifyID.a()) {
                if (listener != null) {
                    listener.onFailure();
                }
            }
            VerifyID.b();
        }
        // finish runs even when there is no listener list, so the activity closes on both paths.
        this.a.finish();
    }

    @Override
    public void b() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1045, new Class[0], Void.TYPE).a) {
            return;
        }
        MiVerifyActivity.a(this.a);
        DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(2027).build());
        if (VerifyID.a() != null) {
            for (OnRealNameVerifyProcessListener listener : VerifyID.a()) {
                if (listener != null) {
                    listener.onSuccess();
                }
            }
            VerifyID.b();
        }
        this.a.finish();
    }
}
