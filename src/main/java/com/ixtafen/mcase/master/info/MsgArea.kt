/*
 * Carries a vertical area as two ints to the native side; the writer sends top first and then
 * bottom, so the receiving end must read them in that order.
 */
package com.ixtafen.mcase.master.info

import com.ew.unity.android.NativeData
import com.ew.unity.android.NativeDataReader
import com.ew.unity.android.NativeDataWriter

class MsgArea: NativeData {

    var bottom: Int = 0
    var top: Int = 0

    override fun reader(reader: NativeDataReader) {
    }

    override fun writer(writer: NativeDataWriter) {
        writer.write(top)
        writer.write(bottom)
    }
}
