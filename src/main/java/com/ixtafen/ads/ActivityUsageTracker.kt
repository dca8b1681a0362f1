/*
 * Forwards each activity's pause and resume callbacks to Umeng's MobclickAgent so it can record
 * activity usage sessions.
 */
package com.ixtafen.ads

import android.app.Activity
import com.umeng.analytics.MobclickAgent

internal class ActivityUsageTracker: ActivityLifecycleAdapter() {

  override fun onActivityPaused(activity: Activity) {
    MobclickAgent.onPause(activity)
  }

  override fun onActivityResumed(activity: Activity) {
    MobclickAgent.onResume(activity)
  }

}
