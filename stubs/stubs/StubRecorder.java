// Shared helper of the stand-ins in stubs/: each outside-SDK stand-in records here, in memory and
// in the log, every call it gets, so a run or a test can read what was sent.
package stubs;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StubRecorder {
    /** One call a stand-in received. Maps and Bundles are copied when recorded. */
    public static final class Call {
        public final String sdk;
        public final String method;
        public final Object[] args;

        Call(String sdk, String method, Object[] args) {
            this.sdk = sdk;
            this.method = method;
            this.args = args;
        }

        public Object arg(int i) {
            return args[i];
        }

        @Override
        public String toString() {
            return sdk + "." + method + Arrays.deepToString(args);
        }
    }

    private static final List<Call> CALLS = new ArrayList<>();

    private StubRecorder() {}

    public static synchronized Call record(String sdk, String method, Object... args) {
        Object[] copy = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            Object a = args[i];
            if (a instanceof Map) a = new HashMap<>((Map<?, ?>) a);
            else if (a instanceof Bundle) a = new Bundle((Bundle) a);
            copy[i] = a;
        }
        Call call = new Call(sdk, method, copy);
        CALLS.add(call);
        Log.i("Stub-" + sdk, call.toString());
        return call;
    }

    /** The calls of one SDK method, oldest first. */
    public static synchronized List<Call> calls(String sdk, String method) {
        List<Call> list = new ArrayList<>();
        for (Call c : CALLS) {
            if (c.sdk.equals(sdk) && c.method.equals(method)) list.add(c);
        }
        return list;
    }

    public static synchronized void clear() {
        CALLS.clear();
    }

    /** Runs an SDK callback later on the main looper, as the real SDKs answer asynchronously. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
