/*
 * Decodes one typed key/value record used by MsgYFDictData. Every record carries all value slots
 * on the wire, and type chooses which one getValue returns.
 */
package com.ixtafen.mcase.master.info.yifan

import com.ew.unity.android.NativeData
import com.ew.unity.android.NativeDataReader
import com.ew.unity.android.NativeDataWriter

class MsgYFValueData: NativeData {

    var key: String? = null
    /**
     * Stays -1 until read, so getValue on an unread record returns null.
     */
    var type: Int = -1
    var strValue: String? = null
    var intValue: Int = 0
    var floatValue: Int = 0

    override fun reader(reader: NativeDataReader) {
        // All five fields are read whatever type is, so the record layout on the wire is fixed.
        key = reader.readString()
        type = reader.readInt()
        strValue = reader.readString()
        intValue = reader.readInt()
        floatValue = reader.readInt()
    }

    override fun writer(writer: NativeDataWriter) {
    }

    // type selects the stored value: 0 string, 1 int, 2 float slot
    fun getValue(): Any? {
        // Example: type 1 with intValue 7 returns 7 as an Int, while type 5 returns null, which
        // MsgYFDictData skips.
        return when(type) {
            0 -> strValue
            1 -> intValue
            2 -> floatValue
            else -> null
        }
    }
}
