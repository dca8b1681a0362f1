/*
 * Holds item, number and price. @Keep keeps these names intact under shrinking, so they match the
 * keys of the Json example.
 */
package com.ixtafen.mcase.master.info

import androidx.annotation.Keep

/**
 * @description 道具使用内容
 * Json示例：{"item":"hamster_1","number":1,"price":0.5}
 */
@Keep
class MsgUmengUseInfo {
    val item: String = ""
    val number: Int = 1
    var price: Double = 0.0
        private set
}
