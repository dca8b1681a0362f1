/*
 * Decodes a resource event: one int type, then five strings taken in field order. The strings stay
 * null when the reader gives null.
 */
package com.ixtafen.mcase.master.info

import com.ew.unity.android.NativeData
import com.ew.unity.android.NativeDataReader
import com.ew.unity.android.NativeDataWriter

class MsgDeepRes: NativeData {

    var type:Int = 0
    var res_value: String? = null
    var res_keep: String? = null
    var key: String? = null
    var key_sub: String? = null
    var position: String? = null

    override fun reader(reader: NativeDataReader) {
        // type is the only int and comes first; position is read as a string here.
        type = reader.readInt()
        res_value = reader.readString()
        res_keep = reader.readString()
        key = reader.readString()
        key_sub = reader.readString()
        position = reader.readString()
    }

    override fun writer(writer: NativeDataWriter) {
    }

}
