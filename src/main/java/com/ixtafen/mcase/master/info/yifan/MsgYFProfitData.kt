/*
 * Decodes a profit event as the event_name, get_evt_key and item_list strings, in that order. A
 * null from the reader becomes "", so each field is non-null after reading.
 */
package com.ixtafen.mcase.master.info.yifan

import com.ew.unity.android.NativeData
import com.ew.unity.android.NativeDataReader
import com.ew.unity.android.NativeDataWriter

class MsgYFProfitData: NativeData {

    var event_name: String = ""
    var get_evt_key: String = ""
    var item_list: String = ""

    override fun reader(reader: NativeDataReader) {
        event_name = reader.readString() ?: ""
        get_evt_key = reader.readString() ?: ""
        item_list = reader.readString() ?: ""
    }

    override fun writer(writer: NativeDataWriter) {
    }

}
