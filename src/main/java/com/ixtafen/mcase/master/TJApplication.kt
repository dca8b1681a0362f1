/*
 * Application class: installs MultiDex before anything else, then initialises startup, app config
 * with debug off and the preferences cache.
 */
package com.ixtafen.mcase.master

import android.app.Application
import android.content.Context
import androidx.multidex.MultiDex
import config.AppConfig
import app.core.util.PrefsCache
import startup.AppStartup

class TJApplication : Application() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installing in attachBaseContext makes secondary dex classes loadable before onCreate
        // runs.
        MultiDex.install(base)
    }

    override fun onCreate() {
        AppStartup.init(this)
        super.onCreate()
        AppConfig.setDebug(false)
        AppConfig.init(this)
        PrefsCache.init(this)
    }

    companion object
}
