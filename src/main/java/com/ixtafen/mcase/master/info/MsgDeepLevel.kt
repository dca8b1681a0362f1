/*
 * Decodes a level progress message. The companion gives integer codes for begin and stop states
 * and for pass types. reader takes its values in a wire order that differs from the field
 * declaration order.
 */
package com.ixtafen.mcase.master.info

import com.ew.unity.android.NativeData
import com.ew.unity.android.NativeDataReader
import com.ew.unity.android.NativeDataWriter
import com.ew.unity.android.data.StringNativeData

class MsgDeepLevel: NativeData {

    companion object {
        const val STATE_BEGIN = 1
        const val STATE_STOP = 2

        const val PASS_TYPE_BASE = 1
        const val PASS_TYPE_EXIT = 2
        const val PASS_TYPE_AD = 3
        const val PASS_TYPE_TOOLS = 4
        const val PASS_TYPE_FAIL = 5
        const val PASS_TYPE_REPLAY = 6
    }
    var level: String = ""
    var position: Int = 0
    var finishType: Int = 0
    var score: Int = 0
    var hints: Array<StringNativeData> = emptyArray()

    override fun reader(reader: NativeDataReader) {
        // A null level falls back to "def" rather than "", so level is non-empty after reading.
        level = reader.readString() ?: "def"
        finishType = reader.readInt()
        score = reader.readInt()
        // A null array from the reader becomes an empty array, so hints is never null.
        hints = reader.readNativeDataArray(StringNativeData::class.java) ?: emptyArray()
        // position is read last, after hints, though it is declared second; the reads must follow
        // the sender's layout, not the field order.
        position = reader.readInt()
    }

    override fun writer(writer: NativeDataWriter) {
    }

}
