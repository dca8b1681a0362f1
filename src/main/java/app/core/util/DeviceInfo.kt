/*
 * Exposes a fixed version name string, plus the OS release, manufacturer and model read from
 * android.os.Build.
 */
package app.core.util

import android.os.Build

object DeviceInfo {

    val versionName: String
        @JvmStatic get() = "1.5.5"

    val osVersion: String
        get() = Build.VERSION.RELEASE

    val manufacturer: String
        @JvmStatic get() = Build.MANUFACTURER

    val model: String
        @JvmStatic get() = Build.MODEL
}
