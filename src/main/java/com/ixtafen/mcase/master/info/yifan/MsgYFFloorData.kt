/*
 * Decodes a floor event as three strings: event_name, target_id and flags, read in that order. Any
 * null from the reader is stored as "", so no field is null after reader.
 */
package com.ixtafen.mcase.master.info.yifan

import com.ew.unity.android.NativeData
import com.ew.unity.android.NativeDataReader
import com.ew.unity.android.NativeDataWriter

class MsgYFFloorData: NativeData {

    var event_name: String = ""
    var target_id: String = ""
    var flags: String = ""

    override fun reader(reader: NativeDataReader) {
        event_name = reader.readString() ?: ""
        target_id = reader.readString() ?: ""
        flags = reader.readString() ?: ""
    }

    override fun writer(writer: NativeDataWriter) {
    }
}
