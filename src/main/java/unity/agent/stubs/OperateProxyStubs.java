/*
 * Event and status reporting calls that accept their arguments and return without doing anything,
 * so every event, user action and status value is discarded.
 */
package unity.agent.stubs;

import android.app.Activity;

import androidx.annotation.AnyThread;

import com.ew.unity.android.proxy.OperateProxy;

import java.util.Map;

public final class OperateProxyStubs {
    @AnyThread
    public static void onEvent(OperateProxy impl, Activity activity, String eventInfo) {
    }

    /**
     * params is a raw Map, so key and value types are not checked at compile time.
     */
    @AnyThread
    public static void reportEvent(OperateProxy impl, Activity activity,
                                   int typeId, String key, Map params) {
    }

    @AnyThread
    public static void reportUserAction(OperateProxy impl, Activity activity, String tag) {
    }

    @AnyThread
    public static void setOperateStatus(OperateProxy impl, Activity activity,
                                        int statusId, String value) {
    }
}
