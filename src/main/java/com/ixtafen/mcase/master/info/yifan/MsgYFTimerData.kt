/*
 * Decodes a timer event: event_name as a string, with null mapped to "", then time_cost as the int
 * that follows it.
 */
package com.ixtafen.mcase.master.info.yifan

import com.ew.unity.android.NativeData
import com.ew.unity.android.NativeDataReader
import com.ew.unity.android.NativeDataWriter

class MsgYFTimerData: NativeData {

    var event_name: String = ""
    var time_cost: Int = 0

    override fun reader(reader: NativeDataReader) {
        event_name = reader.readString() ?: ""
        time_cost = reader.readInt()
    }

    override fun writer(writer: NativeDataWriter) {
    }
}
