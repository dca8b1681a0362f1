/*
 * One AdUnits instance, built on first use and shared; Java reads it through a static getter.
 */
package com.ixtafen.easy

import analytics.tags.AdUnits

/** The mediation platform's ad units, as the ad adapters read them. */
object SDKEasy {
    @JvmStatic
    val sdkPlatformConfig: AdUnits = AdUnits()
}
