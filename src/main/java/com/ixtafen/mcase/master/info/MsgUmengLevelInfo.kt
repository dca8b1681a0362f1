/*
 * Holds level, score and finishType for reporting; @Keep stops code shrinking from removing or
 * renaming it.
 */
package com.ixtafen.mcase.master.info

import androidx.annotation.Keep

@Keep
class MsgUmengLevelInfo {
    val level: String = ""
    var score: Int = 0
        private set
    var finishType: Int = 0
        private set
}
