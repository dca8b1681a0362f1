/*
 * Turns a list of MsgYFValueData records into an event name plus a parameter map. Each record's
 * key decides where it goes, and its type decides which stored value enters the map.
 */
package com.ixtafen.mcase.master.info.yifan

import com.ew.unity.android.NativeData
import com.ew.unity.android.NativeDataReader
import com.ew.unity.android.NativeDataWriter

class MsgYFDictData: NativeData {

    var eventName: String = ""
    var map: MutableMap<String, Any> = mutableMapOf()

    override fun reader(reader: NativeDataReader) {
        val datas = reader.readNativeDataList(MsgYFValueData::class.java)
        datas.forEach {
            // "event_name" / "property_name" entries carry the event name, the rest are parameters
            if (it.key == "event_name" || it.key == "property_name") {
                // !! throws if a name record has a null strValue; if several name records arrive,
                // the last one wins.
                eventName = it.strValue!!
            } else {
                val value = it.getValue()
                // Records whose type getValue does not know yield null and are dropped, and a
                // repeated key overwrites the earlier value. Example: key "lv", type 1, intValue 3
                // stores map["lv"] = 3.
                if (value != null) map[it.key!!] = value
            }
        }
    }

    override fun writer(writer: NativeDataWriter) {
    }
}
