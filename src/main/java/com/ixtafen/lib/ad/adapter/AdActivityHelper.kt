/*
 * No-op activity hooks: wrapContext hands back the given context unchanged, and the resume and
 * pause hooks ignore their arguments.
 */
package com.ixtafen.lib.ad.adapter

import android.app.Activity
import android.content.Context

/** Activity hooks shared by the adapters; the platforms here need no per-activity work. */
internal object AdActivityHelper {
    fun wrapContext(adapter: AdAdapter<*>, context: Context, activity: Activity): Context = context

    fun onActivityResume(adapter: AdAdapter<*>, activity: Activity) {}

    fun onActivityPause(adapter: AdAdapter<*>, activity: Activity) {}
}
