/*
 * Wraps an existing Application so it can be handed out in its place, while the system-facing
 * lifecycle and callback calls are forwarded to the wrapped instance. The wrapped application is
 * attached as base context in the constructor, so Context lookups resolve through it.
 * getPackageManager is the one call changed: it returns a manager that adds an APP_STORE entry,
 * set to SdkX.channel, to the meta-data of any ApplicationInfo it returns.
 */
package com.ixtafen.ads

import android.annotation.SuppressLint
import android.app.Application
import android.content.ComponentCallbacks
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle

/**
 * The overrides deliberately skip super and delegate to base instead, which this suppression
 * allows.
 */
@SuppressLint("MissingSuperCall")
internal class ApplicationWrapper(application: Application): Application() {

  private val base: Application = application

  init {
    // Must run before any Context call, since super.getPackageManager and other ContextWrapper
    // methods read the base context and would fail without it.
    attachBaseContext(application)
  }

  /**
   * Builds a new wrapper on every call around the base context's manager.
   */
  override fun getPackageManager(): PackageManager = ChannelPackageManager(super.getPackageManager())

  override fun onConfigurationChanged(newConfig: Configuration) {
    base.onConfigurationChanged(newConfig)
  }

  override fun onCreate() {
    base.onCreate()
  }

  override fun onLowMemory() {
    base.onLowMemory()
  }

  override fun onTerminate() {
    base.onTerminate()
  }

  override fun onTrimMemory(level: Int) {
    base.onTrimMemory(level)
  }

  /**
   * Listeners end up on the wrapped application rather than on this instance, so they see the same
   * events as code registered there directly.
   */
  override fun registerActivityLifecycleCallbacks(callback: ActivityLifecycleCallbacks?) {
    base.registerActivityLifecycleCallbacks(callback)
  }

  override fun registerComponentCallbacks(callback: ComponentCallbacks?) {
    base.registerComponentCallbacks(callback)
  }

  override fun registerOnProvideAssistDataListener(callback: OnProvideAssistDataListener?) {
    base.registerOnProvideAssistDataListener(callback)
  }

  override fun unregisterActivityLifecycleCallbacks(callback: ActivityLifecycleCallbacks?) {
    base.unregisterActivityLifecycleCallbacks(callback)
  }

  override fun unregisterComponentCallbacks(callback: ComponentCallbacks?) {
    base.unregisterComponentCallbacks(callback)
  }

  override fun unregisterOnProvideAssistDataListener(callback: OnProvideAssistDataListener?) {
    base.unregisterOnProvideAssistDataListener(callback)
  }

  // Adds the store channel to every application's meta-data
  private class ChannelPackageManager(manager: PackageManager) : PackageManagerWrapper(manager) {

    /**
     * metaData is null when the manifest declares none, so a Bundle is created first; any existing
     * APP_STORE value is overwritten.
     */
    override fun getApplicationInfo(packageName: String, flags: Int): ApplicationInfo {
      return super.getApplicationInfo(packageName, flags).apply {
        if (metaData == null) {
          metaData = Bundle()
        }
        metaData.putString("APP_STORE", SdkX.channel)
      }
    }
  }

}
