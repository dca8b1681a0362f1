/*
 * Captures context, property name and string value so setting one user property through EwEventSDK
 * can run later as a () -> Unit.
 */
package com.ixtafen.remote_config

import android.content.Context
import com.ixtafen.event.EwEventSDK

private class SetUserPropertyAction(private val context: Context, private val propertyName: String, private val propertyValue: String): () -> Unit {
    override fun invoke() {
        EwEventSDK.setUserPropertyString(context, propertyName, propertyValue)
    }
}
