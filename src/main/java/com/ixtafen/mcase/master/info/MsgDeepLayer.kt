/*
 * Decodes a layer event from the native stream into eight fields. The reader must take them in the
 * sender's order: four strings, the before and after ints, then the two tool strings.
 */
package com.ixtafen.mcase.master.info

import com.ew.unity.android.NativeData
import com.ew.unity.android.NativeDataReader
import com.ew.unity.android.NativeDataWriter

class MsgDeepLayer: NativeData {

    var key: String? = null
    var layer: String? = null
    var target_id: String? = null
    var target_sub_id: String? = null
    var value_before: Int = 0
    var value_after: Int = 0
    var use_tools: String? = null
    var gain_tools: String? = null

    override fun reader(reader: NativeDataReader) {
        // Strings keep null when the reader returns null, with no fallback to "", so callers must
        // null-check every string field here.
        key = reader.readString()
        layer= reader.readString()
        target_id= reader.readString()
        target_sub_id= reader.readString()
        value_before= reader.readInt()
        value_after= reader.readInt()
        use_tools= reader.readString()
        gain_tools= reader.readString()
    }

    override fun writer(writer: NativeDataWriter) {
    }
}
