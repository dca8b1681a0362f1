/*
 * A click listener that calls MiPayAntiActivity.b on the activity it was built with, unless
 * PatchProxy.a's result has a set. The clicked view is not used beyond the argument array.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.view.View;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class f_2 implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiPayAntiActivity a;

    public f_2(MiPayAntiActivity miPayAntiActivity) {
        this.a = miPayAntiActivity;
    }

    @Override
    public void onClick(View view) {
        Object[] params = {view};
        if (PatchProxy.a(params, this, changeQuickRedirect, false, 1014, new Class[]{View.class}, Void.TYPE).a) {
            return;
        }
        MiPayAntiActivity.b(this.a);
    }
}
