/*
 * Forwards user properties and events straight to the FirebaseAnalytics instance of the given
 * context, with no readiness check.
 */
package tracker;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.firebase.analytics.FirebaseAnalytics;

/** Firebase Analytics, which starts by itself with the app. */
public class FirebaseTracker {
    public static void setUserProperty(Context context, String name, String value) {
        FirebaseAnalytics.getInstance(context).setUserProperty(name, value);
    }

    public static void logEvent(Context context, String event, @Nullable Bundle params) {
        // params may be null for an event that has no parameters.
        FirebaseAnalytics.getInstance(context).logEvent(event, params);
    }
}
