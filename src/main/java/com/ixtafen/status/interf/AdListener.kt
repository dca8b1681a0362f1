/*
 * An ad event callback that takes nullable type and result codes plus an optional message.
 */
package com.ixtafen.status.interf

interface AdListener {

    fun onAdEvent(@ADType adType: Int?, @ADResult adResult: Int?, message: String?)

    @Retention(AnnotationRetention.RUNTIME)
    annotation class ADType

    @Retention(AnnotationRetention.RUNTIME)
    annotation class ADResult
}
