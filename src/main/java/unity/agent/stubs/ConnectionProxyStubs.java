/*
 * Default native-data proxy calls that use none of their proxy, activity, size or creator
 * arguments. getNativeData returns null, and loadNativeData immediately calls back with null, so
 * callers must handle a missing NativeData from both.
 */
package unity.agent.stubs;

import android.app.Activity;

import androidx.annotation.AnyThread;
import androidx.annotation.Nullable;

import com.ew.unity.android.NativeData;
import com.ew.unity.android.NativeDataCreator;
import com.ew.unity.android.UnityAgent;
import com.ew.unity.android.proxy.ConnectionProxy;

public final class ConnectionProxyStubs {
    @AnyThread
    public static void destroyNativeData(ConnectionProxy impl, Activity activity,
                                         int maxSize, NativeDataCreator creator) {
    }

    @AnyThread
    @Nullable
    public static NativeData getNativeData(ConnectionProxy impl, Activity activity,
                                           int maxSize, NativeDataCreator creator) {
        return null;
    }

    @AnyThread
    public static void loadNativeData(ConnectionProxy impl, Activity activity,
                                      int maxSize, NativeDataCreator creator,
                                      UnityAgent.Callback callback) {
        // Runs on the caller's thread before returning; a null callback throws
        // NullPointerException.
        callback.call(null);
    }
}
