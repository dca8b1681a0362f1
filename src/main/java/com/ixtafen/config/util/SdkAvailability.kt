/*
 * Detects at class initialisation whether the Firebase Remote Config and Yifan SDK classes are on
 * the classpath, while the Umeng and custom sources are fixed as available. checkAvailable throws
 * EwAnalyticsException when a requested source was not detected. getRemoteSource picks a source by
 * the fixed priority Firebase, Umeng, Yifan, custom; because umengAvailable is always true, it
 * returns FIREBASE or UMENG.
 */
package com.ixtafen.config.util

import com.ixtafen.config.EwConfigSDK
import com.ixtafen.remote_config.exception.EwAnalyticsException
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import com.yifants.sdk.SDKAgent

object SdkAvailability {
    val firebaseAvailable: Boolean
    val umengAvailable: Boolean = true
    val yifanAvailable: Boolean
    val customAvailable: Boolean = true

    init {
        // Referencing a class that is missing from the classpath throws, marking the SDK as absent
        //Firebase
        firebaseAvailable = try {
            FirebaseRemoteConfig::class.java
            FirebaseRemoteConfigSettings::class.java
            FirebaseRemoteConfigValue::class.java
            true
        } catch (t: Throwable) {
            false
        }
        //YiFan
        yifanAvailable = try {
            SDKAgent::class.java
            true
        } catch (t: Throwable) {
            false
        }

    }

    fun checkAvailable(value: EwConfigSDK.RemoteSource) {
        when(value) {
            // Each message names the dependency that must be added for that source.
            EwConfigSDK.RemoteSource.FIREBASE -> if (!firebaseAvailable) throw EwAnalyticsException("未集成com.google.firebase:firebase-config依赖库")
            EwConfigSDK.RemoteSource.UMENG -> if (!umengAvailable) throw EwAnalyticsException("未集成com.umeng.umsdk:abtest依赖库")
            EwConfigSDK.RemoteSource.YIFAN -> if (!yifanAvailable) throw EwAnalyticsException("未集成com.fineboost.sdk:adu-sdk依赖库")
            else -> {}
        }
    }

    fun getRemoteSource(): EwConfigSDK.RemoteSource {
        return when {
            firebaseAvailable -> EwConfigSDK.RemoteSource.FIREBASE
            umengAvailable -> EwConfigSDK.RemoteSource.UMENG
            yifanAvailable -> EwConfigSDK.RemoteSource.YIFAN
            else -> EwConfigSDK.RemoteSource.CUSTOM
        }
    }
}
