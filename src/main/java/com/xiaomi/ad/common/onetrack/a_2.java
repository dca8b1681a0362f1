/*
 * A lazily created singleton that sets up a OneTrack instance and sends named events through it.
 * a(Context) must run before a(String, Map), because the tracking call dereferences field a, which
 * is null until setup. Setup uses the application context, enables network access, marks the
 * privacy policy as accepted and takes the debug flag from SdkConfig.
 */
package com.xiaomi.ad.common.onetrack;

import android.content.Context;

import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;

import java.util.Map;

import config.SdkConfig;

public class a_2 {

  public OneTrack a;

  public static volatile a_2 b;

  /**
   * Double-checked locking; because b is volatile, another thread never sees a half-built
   * instance.
   */
  public static a_2 a() {
    if (b == null) {
      synchronized (a_2.class) {
        if (b == null) {
          b = new a_2();
        }
      }
    }
    return b;
  }

  public void a(Context context) {
    OneTrack.setAccessNetworkEnable(context.getApplicationContext(), true);
    Configuration configuration =
        new Configuration.Builder()
            .setExceptionCatcherEnable(true)
            .setMode(OneTrack.Mode.SDK)
            .setChannel("cn")
            .setAutoTrackActivityAction(false)
            .setAppId("YOUR_ONETRACK_APP_ID")
            .build();
    a = OneTrack.createInstance(context.getApplicationContext(), configuration);
    a.setCustomPrivacyPolicyAccepted(true);
    OneTrack.setDebugMode(SdkConfig.getInstance().debug);
    OneTrack.setDisable(false);
    OneTrack.setTestMode(false);
    MLog.i("OneTracker", "Init oneTracker success");
  }

  public void a(String eventName, Map<String, Object> properties) {
    a.track(eventName, properties);
    MLog.i("OneTracker", "track " + eventName);
  }
}
