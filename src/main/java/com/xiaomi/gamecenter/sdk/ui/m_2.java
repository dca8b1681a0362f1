/*
 * Has the same shape as l_2: each PayListActivity pay outcome is tracked under EVENT_PAY and then
 * forwarded to PayListActivity.a. It uses its own numbers, 3080 to 3082, so the tracked data
 * differs depending on which of the two callbacks was used.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.hy.dj.PayResultCallback;

public class m_2 implements PayResultCallback {

    public static ChangeQuickRedirect changeQuickRedirect;

    public final PayListActivity a;

    public m_2(PayListActivity payListActivity) {
        this.a = payListActivity;
    }

    @Override
    public void onError(int code, String message) {
        if (PatchProxy.a(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 1073, new Class[]{Integer.TYPE, String.class}, Void.TYPE).a) {
            return;
        }
        // Code 185 is tracked as 3082 and any other code as 3081; the error is forwarded unchanged
        // either way.
        if (code == 185) {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3082).eventType("EVENT_PAY").build());
        } else {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3081).eventType("EVENT_PAY").build());
        }
        PayListActivity.a(this.a, code, message);
    }

    @Override
    public void onSuccess(String result) {
        if (PatchProxy.a(new Object[]{result}, this, changeQuickRedirect, false, 1074, new Class[]{String.class}, Void.TYPE).a) {
            return;
        }
        // Success is tracked as 3080 before the result string is forwarded.
        DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3080).eventType("EVENT_PAY").build());
        PayListActivity.a(this.a, result);
    }
}
