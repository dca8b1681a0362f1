/*
 * Decodes shared event context: hotel_stars and pos are ints, and the two string ids sit between
 * them. The reads run in declaration order.
 */
package com.ixtafen.mcase.master.info.yifan

import com.ew.unity.android.NativeData
import com.ew.unity.android.NativeDataReader
import com.ew.unity.android.NativeDataWriter

class MsgYFCommonData: NativeData {

    var hotel_stars: Int = 0
    var area_id: String = ""
    var scene_id: String = ""
    var pos: Int = 0

    override fun reader(reader: NativeDataReader) {
        hotel_stars = reader.readInt()
        // Null strings become "", so area_id and scene_id are non-null after reader.
        area_id = reader.readString() ?: ""
        scene_id = reader.readString() ?: ""
        pos = reader.readInt()
    }

    override fun writer(writer: NativeDataWriter) {
    }
}
