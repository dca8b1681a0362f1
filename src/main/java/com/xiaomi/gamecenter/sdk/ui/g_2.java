/*
 * A focus listener for MiVerifyActivity that only logs: when a view gains focus it writes the view
 * through Logger.e under the tag "focus". Losing focus does nothing.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class g_2 implements View.OnFocusChangeListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiVerifyActivity a;

    public g_2(MiVerifyActivity miVerifyActivity) {
        this.a = miVerifyActivity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The boolean goes into the argument array boxed as a Byte of 1 or 0, while the declared
        // parameter type stays Boolean.TYPE.
        Object[] params = {view, new Byte(hasFocus ? (byte) 1 : 0)};
        if (PatchProxy.a(params, this, changeQuickRedirect, false, 1043, new Class[]{View.class, Boolean.TYPE}, Void.TYPE).a) {
            return;
        }
        if (hasFocus) {
            Logger.e("focus", "onFocusChange: " + view);
        }
    }
}
