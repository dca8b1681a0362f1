/*
 * A PayResultCallback for PayListActivity that tracks a number under event type EVENT_PAY for each
 * outcome before passing the outcome on. Errors go to PayListActivity.a with the code and message,
 * and success goes to PayListActivity.a with the result string. Its numbers (3083 to 3085) differ
 * from those used by m_2.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.hy.dj.PayResultCallback;

public class l_2 implements PayResultCallback {

    public static ChangeQuickRedirect changeQuickRedirect;

    public final PayListActivity a;

    public l_2(PayListActivity payListActivity) {
        this.a = payListActivity;
    }

    @Override
    public void onError(int code, String message) {
        if (PatchProxy.a(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 1071, new Class[]{Integer.TYPE, String.class}, Void.TYPE).a) {
            return;
        }
        // Error code 185 is tracked as 3085 and every other code as 3084; the code itself is
        // forwarded unchanged in both cases.
        if (code == 185) {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3085).eventType("EVENT_PAY").build());
        } else {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3084).eventType("EVENT_PAY").build());
        }
        PayListActivity.a(this.a, code, message);
    }

    @Override
    public void onSuccess(String result) {
        if (PatchProxy.a(new Object[]{result}, this, changeQuickRedirect, false, 1072, new Class[]{String.class}, Void.TYPE).a) {
            return;
        }
        // Success is tracked as 3083 before the result string is forwarded.
        DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3083).eventType("EVENT_PAY").build());
        PayListActivity.a(this.a, result);
    }
}
